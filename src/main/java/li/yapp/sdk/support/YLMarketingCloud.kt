/*
 * Connects the app to the Marketing Cloud push SDK. initialize configures SFMCSdk from string
 * resources, and the other methods reach the SDK through SFMCSdk.requestSdk callbacks to pass on
 * incoming messages, push tokens, profile attributes and the contact key. Tokens arrive when
 * onNewToken asks Firebase Messaging for the current token and hands the finished task to
 * handleNewTokenTask. Notification taps are read back out of launch intents, either to redirect to
 * a "url" custom key or to copy the raw message extra into a Bundle.
 */
package li.yapp.sdk.support

import android.app.Application
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.messages.push.PushMessageManager
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions
import com.salesforce.marketingcloud.notifications.NotificationManager
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkModuleConfig
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.view.YLMainActivity
import li.yapp.sdk.model.YLRedirectConfig
import timber.log.Timber

object YLMarketingCloud {
    private val logTag = YLMarketingCloud::class.java.simpleName

    /**
     * Nothing happens when the intent is null, holds no Marketing Cloud message, or the message
     * has no "url" custom key. Otherwise the URL is wrapped as an entry and redirected from the
     * activity.
     */
    fun fetchDeepLink(activity: YLMainActivity, intent : Intent?) {
        Timber.tag(logTag).d(intent?.toString())
        intent?.let {
            NotificationManager.extractMessage(it)?.customKeys?.get("url")?.let { url ->
                YLRedirectConfig.from(activity).fakeEntry(url).redirect()
            }
        }
    }

    fun getDeepLink(intent : Intent?): Bundle? {
        Timber.tag(logTag).d(intent?.toString())

        // Returns null for a null intent or one without the message extra. Otherwise it returns a
        // new Bundle holding only that byte array under the same key.
        return intent?.let { intent ->
            if (intent.hasExtra("com.salesforce.marketingcloud.notifications.EXTRA_MESSAGE")) {
                val bundle = Bundle()
                bundle.putByteArray(
                    "com.salesforce.marketingcloud.notifications.EXTRA_MESSAGE",
                    intent.getByteArrayExtra("com.salesforce.marketingcloud.notifications.EXTRA_MESSAGE")
                )
                return@let bundle
            } else {
                return@let null
            }
        }
    }

    fun handleMessage(message: RemoteMessage) {
        SFMCSdk.requestSdk { sfmcSdk ->
            sfmcSdk.mp {
                it.pushMessageManager.handleMessage(message)
            }
        }
    }

    fun handleNewTokenTask(task: Task<String>) {
        // A failed token fetch is dropped with no log and no retry.
        if (task.isSuccessful) {
            SFMCSdk.requestSdk {
                it.mp {
                    it.pushMessageManager.setPushToken(task.result)
                }
            }
        }
    }

    fun initialize(application: Application) {
        Timber.tag(logTag).d(application.toString())

        val sfmc_app_id = application.getString(R.string.marketing_cloud_app_id)
        val sfmc_access_token = application.getString(R.string.marketing_cloud_access_token)
        val sfmc_server_url = application.getString(R.string.marketing_cloud_server_url)
        val sfmc_mid = application.getString(R.string.marketing_cloud_mid)

        // Only the exact string "1" turns this on; any other resource value leaves registration
        // undelayed. When it is on, the SDK holds registration until a contact key is set, which
        // setContactKey supplies through setProfileId.
        val delayRegistrationEnabled = application.getString(R.string.marketing_cloud_delay_registration_enabled) == "1"

        // If any of the four resources is empty, SFMCSdk is not configured by this method at all.
        if (sfmc_app_id.isNotEmpty() && sfmc_access_token.isNotEmpty() && sfmc_server_url.isNotEmpty() && sfmc_mid.isNotEmpty()) {
            SFMCSdk.configure(application, SFMCSdkModuleConfig.Builder().apply {
                val pushModuleConfig = MarketingCloudConfig.builder().apply {
                    setApplicationId(sfmc_app_id)
                    setAccessToken(sfmc_access_token)
                    setAnalyticsEnabled(true)
                    setPiAnalyticsEnabled(true)
                    setMarketingCloudServerUrl(sfmc_server_url)
                    setMid(sfmc_mid)
                    setDelayRegistrationUntilContactKeyIsSet(delayRegistrationEnabled)
                    setNotificationCustomizationOptions(
                        NotificationCustomizationOptions.create(
                            R.drawable.notification_small,
                            null
                        ) { context, _ ->
                            NotificationManager.createDefaultNotificationChannel(context)
                        }
                    )

                    // A tapped notification URL opens as a plain ACTION_VIEW intent resolved by
                    // the system, not through YLRedirectConfig as in fetchDeepLink. It uses
                    // request code 0 and FLAG_IMMUTABLE.
                    setUrlHandler { context, url, _ ->
                        Timber.tag(logTag).d("setUrlHandler: getPushUrlHandler $url")
                        PendingIntent.getActivity(
                            context,
                            0,
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(url)
                            ),
                            FLAG_IMMUTABLE
                        )
                    }
                }.build(application)
                setPushModuleConfig(pushModuleConfig)
            }.build()) { status ->
                Timber.tag(logTag).d(status.toString())
                // 1: success, -1: failure
                when (status.status) {
                    // Other status values match no branch and show up only in the raw status log
                    // above.
                    1 -> {
                        Timber.tag(logTag).d("SUCCESS")
                    }
                    -1 -> {
                        Timber.tag(logTag).d("FAILED")
                    }
                }
            }
        }
    }

    fun isMarketingCloudPush(message: RemoteMessage) : Boolean = PushMessageManager.isMarketingCloudPush(message)

    /**
     * The token is fetched asynchronously, so it reaches the SDK only after the Firebase task
     * completes.
     */
    fun onNewToken() {
        FirebaseMessaging
            .getInstance()
            .token
            .addOnCompleteListener { task ->
                handleNewTokenTask(task)
            }
    }

    fun setAttributes(attributes: Map<String, String>) {
        SFMCSdk.requestSdk { sfmcSdk ->
            sfmcSdk.identity.setProfileAttributes(attributes)
        }
    }

    fun setContactKey(key: String) {
        SFMCSdk.requestSdk { sfmcSdk ->
            sfmcSdk.identity.setProfileId(key)
        }
    }
}
