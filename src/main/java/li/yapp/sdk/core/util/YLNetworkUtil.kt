/*
 * Provides networking helpers: a connectivity check, an OkHttp client with a user-agent
 * interceptor and fixed timeouts, and a GET request builder that copies WebView cookies for the
 * URL. downloadPDF uses that request builder on a client passed in by the caller and writes the
 * response body to a temp file in the cache directory. It hands the file to the OnDownloadPDF
 * callback through a coroutine. Failures and unusable responses show a toast via a main-looper
 * Handler, because OkHttp calls its callbacks on a worker thread.
 */
package li.yapp.sdk.core.util

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.di.ApplicationEntryPoint
import li.yapp.sdk.di.OkHttpClientModule
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

@Instrumented
object YLNetworkUtil {
    fun isOnline(context:Context): Boolean {
        val cm = ContextCompat.getSystemService(context, ConnectivityManager::class.java)
        // Returns false when the ConnectivityManager service or the active network is null.
        return cm?.activeNetworkInfo?.isConnectedOrConnecting ?: false
    }

    /**
     * The builder sets no cache, and the user-agent interceptor is the only interceptor; connect
     * and write time out after 9 seconds, read after 15.
     */
    fun noCacheClient(context:Context):OkHttpClient{
        val adIdManager = EntryPointAccessors.fromApplication(context, ApplicationEntryPoint::class.java).ylAdIdManager()
        val builder = OkHttpClient.Builder()
        builder.addInterceptor(OkHttpClientModule.UserAgentInterceptor(context,adIdManager))
        val timeunit = TimeUnit.SECONDS
        builder.connectTimeout(9L,timeunit)
        builder.writeTimeout(9L, timeunit)
        builder.readTimeout(15L, timeunit)
        return builder.build()
    }

    fun requestOnlyBuilder(url: String): Request.Builder {
        val builder = Request.Builder()
        builder.url(url)
        builder.get()
        val cookie = CookieManager.getInstance().getCookie(url)
        // When CookieManager has no cookie for this URL, getCookie gives null and no Cookie header
        // is sent.
        cookie?.apply {builder.header("Cookie",this)}
        return builder
    }
    interface OnDownloadPDF{
        fun onDownload(pdfFile: File)
    }
    @JvmOverloads
    fun downloadPDF(context: Context, client: OkHttpClient, url: String, onDownloadPDF: OnDownloadPDF, callbackScope: CoroutineScope =GlobalScope, callbackDispatchers: CoroutineDispatcher =Dispatchers.Main){
        val request=OkHttp3Instrumentation.build(requestOnlyBuilder(url))
        OkHttp3Instrumentation.newCall(client, request).enqueue(object: Callback {
            override fun onFailure(call: Call, e: IOException) {
                // コールバックはワーカースレッドで呼ばれるため、トーストはメインスレッドで表示する
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(context, R.string.no_data_found, Toast.LENGTH_LONG).show()
                }
            }
            override fun onResponse(call: Call, response: Response) {
                // The temp file is named after the last path segment, or the current time plus
                // ".pdf" when the URL ends in "/", padded with "_" to the three characters that
                // createTempFile needs; it appends ".tmp". A null body or an error status shows the
                // same toast as a failed request.
                response.use {
                response.body?.takeIf { response.isSuccessful }?.also {body->
                    val file = File.createTempFile((response.request.url.pathSegments.last().ifEmpty { null } ?: "${Date().time}.pdf").padEnd(3, '_'),null,context.cacheDir)
                    FileOutputStream(file).use { output ->
                        body.byteStream().apply {
                            val data = ByteArray(1024)
                            var count: Int
                            // read returns -1 at end of stream; each pass copies up to 1024 bytes,
                            // writing only the count actually read.
                            while (read(data).also { count = it } >= 0) {
                                output.write(data, 0, count)
                            }
                        }
                    }
                    // The launch happens after the output stream is closed, so the callback
                    // receives a fully written file; the response is closed by the surrounding use
                    // afterwards.
                    callbackScope.launch(callbackDispatchers) {
                        onDownloadPDF.onDownload(file)
                    }
                } ?: Handler(Looper.getMainLooper()).post {
                    Toast.makeText(context, R.string.no_data_found, Toast.LENGTH_LONG).show()
                }
                }
            }
        })
    }
}
