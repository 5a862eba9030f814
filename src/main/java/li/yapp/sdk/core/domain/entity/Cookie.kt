package li.yapp.sdk.core.domain.entity

/** A cookie the server set, to be put into the WebView's cookie store for [url]. */
data class Cookie(val url: String, val value: String)
