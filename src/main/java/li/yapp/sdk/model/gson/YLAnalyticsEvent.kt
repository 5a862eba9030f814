package li.yapp.sdk.model.gson

/** Analytics names the server gives a screen or item. */
open class YLAnalyticsEvent {
    var screenName: String? = null
    var category: String? = null
    var action: String? = null
    var label: String? = null
}
