/*
 * Forwards the app's analytics calls to the AppsFlyer SDK. setup reads a dev key from string
 * resources, initializes and starts the SDK with the stored external member ID as customer user
 * ID, then registers a listener that forwards later changes to that ID. Each send method turns one
 * event into an AppsFlyer logEvent call with its own event name and parameter map, and dispose
 * unregisters the listener.
 */
package li.yapp.appsflyer

import android.app.Application
import android.content.Context
import android.net.Uri
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import li.yapp.sdk.R
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.support.YLAppsFlyer
import org.json.JSONObject

class YLAppsFlyerModule : YLAppsFlyer() {

    /**
     * Supplied to init; all four callbacks ignore their data, so conversion and attribution
     * results are dropped.
     */
    private val conversionDataListener = object : AppsFlyerConversionListener {
        override fun onConversionDataSuccess(conversionData: Map<String, Any>) {
        }

        override fun onConversionDataFail(error: String?) {
        }

        override fun onAppOpenAttribution(attributionData: Map<String, String>) {
        }

        override fun onAttributionFailure(error: String?) {
        }
    }

    /**
     * Reacts only to ExternalMemberId updates and passes the value on unchanged, null included.
     */
    private val externalMemberIdUpdateListener = object : YLDefaultManager.ValueUpdateListener {
        override fun onValueUpdate(name: YLDefaultManager.Item, value: String?) {
            if (name == YLDefaultManager.Item.ExternalMemberId) {
                AppsFlyerLib.getInstance().setCustomerUserId(value)
            }
        }
    }

    override fun setup(application: Application) {
        val appsflyerDevKey = application.getString(R.string.appsflyer_dev_key)

        // With an empty key the SDK is never initialized and the ID listener is never registered.
        if (appsflyerDevKey.isEmpty()) {
            return
        }

        AppsFlyerLib.getInstance().apply {
            init(appsflyerDevKey, conversionDataListener, application)

            // Set app user ID the same way you do for other analytics tools, and the same ID across all your app's platforms/devices to have crossplatform reports for your users.
            val externalMemberId = YLDefaultManager.getInstance(application).externalMemberId
            setCustomerUserId(externalMemberId)

            start(application)
        }

        // Registered after start so later member ID changes keep AppsFlyer in step; dispose
        // removes this same instance.
        YLDefaultManager
            .getInstance(application)
            .valueUpdateListeners
            .add(externalMemberIdUpdateListener)
    }

    override fun sendEvent(context: Context, category: String, action: String, label: String, value: String) {
        AppsFlyerLib.getInstance().logEvent(context, "yl_event", mapOf(
            "yl_event_category" to category,
            "yl_event_action" to action,
            "yl_event_label" to label,
            "yl_event_value" to value)
        )
    }

    override fun sendScreenEvent(context: Context, screenName: String) {
        AppsFlyerLib.getInstance().logEvent(context, "yl_screen_view", mapOf(
            "yl_screen_name" to screenName
        ))
    }

    // 購入
    override fun sendPurchaseEvent(
        context: Context,
        revenue: String?,
        contentId: String?,
        currency: String?,
        description: String?
    ) {
        // Only non-null arguments become parameters: revenue "100", currency "JPY" and the rest
        // null log af_revenue and af_currency only, with revenue kept as a String.
        val purchaseEventContent = mutableMapOf<String, Any>()

        revenue?.let { purchaseEventContent["af_revenue"] = it } //いくら使ったか
        contentId?.let { purchaseEventContent["af_content_id"] = it } // 何を購入したか
        currency?.let { purchaseEventContent["af_currency"] = it } // どの通貨ですか
        description?.let { purchaseEventContent["af_description"] = it }

        AppsFlyerLib.getInstance().logEvent(context, "af_purchase", purchaseEventContent)

    }

    override fun sendWebViewEvent(context: Context, url: String?) {
        if (url.isNullOrEmpty()) return

        // The scheme check ignores case, and any other URL is dropped silently.
        if (url.startsWith("appsflyerevent://", ignoreCase = true)) {
            val uri = Uri.parse(url)
            // Without an eventName nothing is logged.
            val eventName = uri.getQueryParameter("eventName") ?: return
            val eventValue = runCatching {
                // A missing eventValue still logs the event, with an empty map.
                val json = uri.getQueryParameter("eventValue") ?: return@runCatching emptyMap<String, Any>()

                JSONObject(json).run {
                    val ret = mutableMapOf<String, Any>()
                    val keys = keys()

                    while (keys.hasNext()){
                        val key = keys.next()

                        // Values keep their JSON types, so eventValue={"id":3} maps id to the
                        // integer 3.
                        ret[key] = get(key)
                    }

                    ret.toMap()
                }
            }
                .getOrElse {
                    // Malformed JSON cancels the whole event rather than logging it without
                    // parameters.
                    return
                }

            AppsFlyerLib.getInstance().logEvent(context, eventName, eventValue)
        }
    }

    override fun dispose(application: Application) {
        YLDefaultManager
            .getInstance(application)
            .valueUpdateListeners
            .remove(externalMemberIdUpdateListener)
    }
}
