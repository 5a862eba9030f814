// Stand-in for Salesforce Marketing Cloud's PushMessageManager (com.salesforce.marketingcloud.messages.push): keeps the push token; shows nothing.
package com.salesforce.marketingcloud.messages.push

import com.google.firebase.messaging.RemoteMessage

class PushMessageManager internal constructor() {

    var pushToken: String? = null
        private set

    fun setPushToken(token: String) {
        pushToken = token
    }

    /** Takes a Marketing Cloud push; the stand-in posts no notification for it. */
    fun handleMessage(message: RemoteMessage): Boolean = isMarketingCloudPush(message)

    companion object {
        /** The stand-in's rule: a Marketing Cloud push carries the data pair "_sid" = "SFMC". */
        fun isMarketingCloudPush(message: RemoteMessage): Boolean = message.data["_sid"] == "SFMC"
    }
}
