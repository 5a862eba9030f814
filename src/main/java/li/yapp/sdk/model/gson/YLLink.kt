package li.yapp.sdk.model.gson

import com.google.gson.annotations.SerializedName

/** Atom link; the JSON keys carry a leading underscore, which older screens also use as names. */
open class YLLink() {
    @SerializedName("_href") var href: String = ""
    @SerializedName("_type") var type: String = ""
    @SerializedName("_rel") var rel: String = ""
    @SerializedName("_title") var title: String = ""

    constructor(href: String, type: String, rel: String, title: String) : this() {
        this.href = href
        this.type = type
        this.rel = rel
        this.title = title
    }

    var _href: String
        get() = href
        set(value) { href = value }
    var _type: String
        get() = type
        set(value) { type = value }
    val _title: String get() = title

    /** A link with no href has nothing to open. */
    fun canLoadUrl() = href.isNotEmpty()
}
