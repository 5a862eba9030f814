// Stand-in for Salesforce Marketing Cloud's UrlHandler (com.salesforce.marketingcloud): turns a message's URL into the intent to open.
package com.salesforce.marketingcloud

import android.app.PendingIntent
import android.content.Context

fun interface UrlHandler {
    fun handleUrl(context: Context, url: String, urlSource: String): PendingIntent?
}
