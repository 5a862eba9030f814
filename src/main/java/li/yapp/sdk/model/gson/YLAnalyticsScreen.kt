/*
 * Screen analytics names; adds nothing to the fields of YLAnalyticsEvent.
 */
package li.yapp.sdk.model.gson

class YLAnalyticsScreen : YLAnalyticsEvent()
