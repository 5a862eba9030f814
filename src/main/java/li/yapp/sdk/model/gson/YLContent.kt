package li.yapp.sdk.model.gson

import com.google.gson.annotations.SerializedName

/** Atom content: a source URL (an icon or image), its type and how an icon is tinted. */
open class YLContent {
    @SerializedName("_src") var src: String = ""
    @SerializedName("_type") var type: String = ""
    @SerializedName("_filter") var filterType: Filter = Filter.COLOR

    val _src: String get() = src

    enum class Filter {
        @SerializedName("color") COLOR,
        @SerializedName("none") NONE
    }
}
