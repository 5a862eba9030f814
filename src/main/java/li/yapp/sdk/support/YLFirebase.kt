/*
 * Starts Firebase and registers the device's messaging token with the app's server. sendToken asks
 * FirebaseMessaging for the token asynchronously. When that task completes, handleTokenTask checks
 * the token and an activation code, builds a GET URL from the configured endpoint, and runs it
 * through RequestCacheObservable on an IO thread. A failed task, an empty token, no activation
 * code or an empty host each end the flow without a request. setup must initialize the default
 * FirebaseApp first.
 */
package li.yapp.sdk.support

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.core.util.YLAPIUtil
import okhttp3.HttpUrl
import okhttp3.Request

object YLFirebase {

    private const val TAG = "YLFirebase"

    /** Starts Firebase from the app's google-services values (res/values/google_services.xml). */
    fun setup(context: Context) {
        FirebaseApp.initializeApp(context)
    }

    /**
     * Empty string when the options carry no sender ID; FirebaseApp.getInstance throws if the
     * default app was never initialized.
     */
    val senderId: String
        get() {
            // google-services.jsonから送信者IDを取得
            val app = FirebaseApp.getInstance()

            return app.options.gcmSenderId ?: ""
        }

    fun sendToken(
            context: Context,
            requestCacheObservable: RequestCacheObservable,
            activationCode: String? = null
    ) {
        // The listener runs only when the task completes, so this returns before any request is
        // made.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            handleTokenTask(activationCode, context, requestCacheObservable, task)
        }
    }

    private fun handleTokenTask(
            activationCode: String?,
            context: Context,
            requestCacheObservable: RequestCacheObservable,
            task: Task<String>
    ) {
        // A failed token task is dropped without retry or logging.
        if (task.isSuccessful) {
            // The token.
            val token: String? = task.result

            if (!token.isNullOrEmpty()) {

                // The activation code.
                val activationCode: String? = if (activationCode.isNullOrEmpty())
                    YLActivationCodeManager.getInstance(context).activationCode
                else
                    activationCode

                // The code only decides whether to register; it is not added to the URL.
                if (!activationCode.isNullOrEmpty()) {
                    // The endpoint URL components.
                    val components: YLAPIUtil.Endpoint =
                            YLAPIUtil.endpoint(context)

                    // An URL string for sending to the server.
                    var url: String? = null

                    // A null or empty host skips building, which leaves url null so nothing is
                    // sent.
                    if (!(components.host?.isEmpty() ?: true) && !(token?.isEmpty() ?: true)) {
                        val builder = HttpUrl.Builder()

                        builder
                                .scheme(components.scheme)
                                .host(components.host!!)
                                .port(components.port)

                        // With token T and sender S the path and query become
                        // /api/device/register?token=T&fcm_token=T&type=fcm&sender_id=S, the same
                        // token under both names.
                        builder
                                .addPathSegment("api")
                                .addPathSegment("device")
                                .addPathSegment("register")
                                .addQueryParameter("token", token!!)
                                .addQueryParameter("fcm_token", token!!)
                                .addQueryParameter("type", "fcm")
                                .addQueryParameter("sender_id", senderId)

                        val urlObj: HttpUrl? = builder.build()

                        if (urlObj != null) {
                            // The target URL string.
                            val urlString: String = urlObj.toString()
                            if (!urlString.isNullOrEmpty()) url = urlString
                        }
                    }

                    if (!url.isNullOrEmpty()) {
                        val builder = Request.Builder()
                        /**
                         * FCMトークン送信
                         */
                        builder.url(url!!).get()

                        // Subscribing starts the request; results arrive on the main thread, and
                        // both the response and any error are discarded.
                        requestCacheObservable.create(builder)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                // Nothing to do with the response.
                            }, {
                                // A failed send is ignored.
                            })
                    }

                }
            }
        }
    }
}
