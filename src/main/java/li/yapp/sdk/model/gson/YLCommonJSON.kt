package li.yapp.sdk.model.gson

import okhttp3.Response

/** Base of the JSON documents the server sends; Gsonizer hands it the raw HTTP response. */
open class YLCommonJSON {
    @Transient
    var response: Response? = null

    /** Text that changes whenever the document changes; RequestObservable2 compares it. */
    open fun signature(): String = ""
}
