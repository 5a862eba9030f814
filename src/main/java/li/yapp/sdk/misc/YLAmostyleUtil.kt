/*
 * Sends the stored UUID and the device's udid as query parameters of a GET request, but only when
 * the sku string resource equals a fixed value and a UUID preference exists. The request runs off
 * the main thread and its outcome is ignored.
 */
package li.yapp.sdk.misc

import android.annotation.SuppressLint
import android.content.Context
import androidx.preference.PreferenceManager
import com.newrelic.agent.android.instrumentation.Instrumented
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import li.yapp.sdk.R
import li.yapp.sdk.config.YLDefaultManager

@Instrumented
object YLAmostyleUtil {
    private val TAG = YLAmostyleUtil::class.simpleName

    @SuppressLint("CheckResult")
    fun sendUuid(context: Context) {
        if (context.getString(R.string.sku) != "14EA0758") {
            return
        }

        // Without a stored UUID nothing is sent, so getString below reads a key that exists.
        if (!PreferenceManager.getDefaultSharedPreferences(context).contains("UUID")) {
            return
        }

        val udid = YLDefaultManager(context).udid
        val uuid = PreferenceManager.getDefaultSharedPreferences(context).getString("UUID", null)
        val url = "https://uuid-endpoint.example/" + "14EA0758".lowercase(Locale.US) +
            "?udid=" + udid + "&uuid=" + uuid
        Completable.create { emitter ->
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                // Reading responseCode performs the request, and any status, including 404 or 500,
                // completes the Completable. Only a thrown exception makes retry subscribe again.
                connection.responseCode
                emitter.onComplete()
            } finally {
                connection.disconnect()
            }
        }
            // retried until the request succeeds
            .retry()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { _ -> })
    }

}
