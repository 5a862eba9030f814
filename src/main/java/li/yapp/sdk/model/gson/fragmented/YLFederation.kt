/*
 * Moshi model of one Name and Id pair, with an enum holding the string karte as a known name.
 */
package li.yapp.sdk.model.gson.fragmented

import com.squareup.moshi.Json

data class YLFederation(
        @Json(name = "Name")    val name: String    = "",
        @Json(name = "Id")      val id: String      = ""
) {
    enum class Name(val value: String) {
        KARTE("karte")
    }
}
