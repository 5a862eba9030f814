package li.yapp.sdk.support

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.core.rx.request.RequestCacheObservable
import li.yapp.sdk.core.util.YLAPIUtil
import okhttp3.HttpUrl
import okhttp3.Request

object YLFirebase {

    private const val TAG = "YLFirebase"

    val senderId: String
        get() {
            // google-services.jsonから送信者IDを取得
            val app = FirebaseApp.b()
            app.a()

            // Returns an empty string when the nested value is null.
            return app.c?.e ?: ""
        }

    /**
     * Nothing is sent unless both the token and an activation code are non-empty.
     */
    fun sendToken(
            context: Context,
            requestCacheObservable: RequestCacheObservable,
            activationCode: String? = null
    ) {
        FirebaseMessaging.getInstance().c().b { task ->
            handleTokenTask(activationCode, context, requestCacheObservable, task)
        }
    }

    private fun handleTokenTask(
            activationCode: String?,
            context: Context,
            requestCacheObservable: RequestCacheObservable,
            task: Task<String>
    ) {
        // A request is made only when the task succeeds; on failure nothing is sent.
        if (task.o()) {
            // The token.
            val token: String? = task.k()

            if (!token.isNullOrEmpty()) {

                // The activation code.
                val activationCode: String? = if (activationCode.isNullOrEmpty())
                    YLActivationCodeManager.getInstance(context).activationCode
                else
                    activationCode

                if (!activationCode.isNullOrEmpty()) {
                    // The endpoint URL components.
                    val components: YLAPIUtil.Endpoint =
                            YLAPIUtil.endpoint(context)

                    // An URL string for sending to the server.
                    var url: String? = null

                    // With a null or empty host, url stays null and the request below is skipped.
                    if (!(components.host?.isEmpty() ?: true) && !(token?.isEmpty() ?: true)) {
                        val builder = HttpUrl.Builder()

                        builder
                                .l(components.scheme)
                                .g(components.host!!)
                                .i(components.port)

                        // The same token value goes under both "token" and "fcm_token".
                        builder
                                .b("api")
                                .b("device")
                                .b("register")
                                .c("token", token!!)
                                .c("fcm_token", token!!)
                                .c("type", "fcm")
                                .c("sender_id", senderId)

                        val urlObj: HttpUrl? = builder.d()

                        if (urlObj != null) {
                            // The target URL string.
                            val urlString: String = urlObj.i
                            // An empty string leaves url null, so no request goes out.
                            if (!urlString.isNullOrEmpty()) url = urlString
                        }
                    }

                    if (!url.isNullOrEmpty()) {
                        val builder = Request.Builder()
                        /**
                         * FCMトークン送信
                         */
                        builder.h(url!!).d()

                        // The returned subscription is not kept and the response is not used.
                        requestCacheObservable.create(builder)
                            .m(Schedulers.b)
                            .j(AndroidSchedulers.a())
                            .k({
                                // Nothing to do with the response.
                            }, {
                                it?.message
                            })
                    }

                }
            }

        } else {
            task.j()?.message
        }
    }
}
