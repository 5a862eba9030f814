/*
 * Gson model of the legal response: a top-level "feed" object carrying rights text and a logo,
 * with the id and entries taken from its YLFeed base.
 */
package li.yapp.sdk.features.legal.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLFeed

@Keep
data class YLLegalJSON constructor(
  @SerializedName("feed")
  val feed : Feed
) {
  @Keep
  data class Feed constructor(
    @SerializedName("rights")
    val rights : String,
    @SerializedName("logo")
    val logo : String
  ) : YLFeed<Entry>()

  @Keep
  class Entry : YLEntry()
}
