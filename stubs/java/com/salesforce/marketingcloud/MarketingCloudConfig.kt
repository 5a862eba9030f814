// Stand-in for Salesforce Marketing Cloud's MarketingCloudConfig (com.salesforce.marketingcloud): the push module's settings, kept as given.
package com.salesforce.marketingcloud

import android.content.Context
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions

class MarketingCloudConfig private constructor(builder: Builder) {
    val applicationId: String = requireNotNull(builder.applicationId) { "applicationId is not set" }
    val accessToken: String = requireNotNull(builder.accessToken) { "accessToken is not set" }
    val marketingCloudServerUrl: String? = builder.marketingCloudServerUrl
    val mid: String? = builder.mid
    val analyticsEnabled = builder.analyticsEnabled
    val piAnalyticsEnabled = builder.piAnalyticsEnabled
    val delayRegistrationUntilContactKeyIsSet = builder.delayRegistrationUntilContactKeyIsSet
    val notificationCustomizationOptions = builder.notificationCustomizationOptions
    val urlHandler = builder.urlHandler

    class Builder internal constructor() {
        internal var applicationId: String? = null
        internal var accessToken: String? = null
        internal var marketingCloudServerUrl: String? = null
        internal var mid: String? = null
        internal var analyticsEnabled = false
        internal var piAnalyticsEnabled = false
        internal var delayRegistrationUntilContactKeyIsSet = false
        internal var notificationCustomizationOptions: NotificationCustomizationOptions? = null
        internal var urlHandler: UrlHandler? = null

        fun setApplicationId(id: String) = apply { applicationId = id }
        fun setAccessToken(token: String) = apply { accessToken = token }
        fun setMarketingCloudServerUrl(url: String) = apply { marketingCloudServerUrl = url }
        fun setMid(mid: String) = apply { this.mid = mid }
        fun setAnalyticsEnabled(enabled: Boolean) = apply { analyticsEnabled = enabled }
        fun setPiAnalyticsEnabled(enabled: Boolean) = apply { piAnalyticsEnabled = enabled }
        fun setDelayRegistrationUntilContactKeyIsSet(delay: Boolean) = apply { delayRegistrationUntilContactKeyIsSet = delay }
        fun setNotificationCustomizationOptions(options: NotificationCustomizationOptions) =
            apply { notificationCustomizationOptions = options }
        fun setUrlHandler(handler: UrlHandler) = apply { urlHandler = handler }

        /** Throws IllegalArgumentException when the application id or access token is missing. */
        fun build(context: Context): MarketingCloudConfig = MarketingCloudConfig(this)
    }

    companion object {
        fun builder() = Builder()
    }
}
