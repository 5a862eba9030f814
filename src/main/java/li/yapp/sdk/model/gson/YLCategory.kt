/*
 * Atom category that Gson fills from underscore-prefixed keys; label may be absent.
 */
package li.yapp.sdk.model.gson

import com.google.gson.annotations.SerializedName

open class YLCategory(
    @SerializedName("_scheme") var scheme: String = "",
    @SerializedName("_term") var term: String = "",
    @SerializedName("_label") var label: String? = null
)
