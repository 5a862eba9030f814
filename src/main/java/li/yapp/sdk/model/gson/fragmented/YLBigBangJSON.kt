/*
 * Moshi model that reads the JSON key ADID into adid.
 */
package li.yapp.sdk.model.gson.fragmented

import com.squareup.moshi.Json

data class YLBigBangJSON(
        @Json(name = "ADID") val adid: String = ""
)
