// Stand-in for Salesforce Marketing Cloud's NotificationCustomizationOptions (com.salesforce.marketingcloud.notifications): how pushed notifications look and where they go.
package com.salesforce.marketingcloud.notifications

import androidx.annotation.DrawableRes

class NotificationCustomizationOptions private constructor(
    @DrawableRes val smallIconResId: Int,
    val launchIntentProvider: NotificationManager.NotificationLaunchIntentProvider?,
    val channelIdProvider: NotificationManager.NotificationChannelIdProvider?,
) {
    companion object {
        /**
         * Only the three-argument form exists here; the SDK also offers create with just the icon.
         */
        fun create(
            @DrawableRes smallIconResId: Int,
            launchIntentProvider: NotificationManager.NotificationLaunchIntentProvider?,
            channelIdProvider: NotificationManager.NotificationChannelIdProvider?,
        ) = NotificationCustomizationOptions(smallIconResId, launchIntentProvider, channelIdProvider)
    }
}
