package li.yapp.sdk.model.api

import android.app.Application
import java.lang.reflect.Type
import li.yapp.sdk.core.util.YLAPIUtil
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.di.OkHttpClientModule
import li.yapp.sdk.model.YLAdIDManager
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds [YLService] against the current endpoint (YLAPIUtil.endpoint) with the app's OkHttp
 * client (identity headers, cookies shared with WebView, request cache).
 */
object YLRetrofitModule {
    private var service: YLService? = null
    private var client: OkHttpClient? = null

    /** The shared service; [reset] rebuilds it, e.g. after the API host changed. */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun provideYLService(application: Application, reset: Boolean = false): YLService {
        if (reset) service = null
        return service ?: createYLService(application, true).also { service = it }
    }

    /** A new service; with [followRedirects] false a redirect comes back as the 3xx response. */
    @JvmStatic
    fun createYLService(application: Application, followRedirects: Boolean): YLService {
        val base = client ?: OkHttpClientModule().provideOkHttpClient(application, YLAdIDManager())
            .also { client = it }
        // Not following redirects means reading the 302 itself, so the cache fallbacks (application
        // interceptors, which answer a non-2xx without its headers) stay out.
        val httpClient = if (followRedirects) base else base.newBuilder().apply { interceptors().clear() }.followRedirects(false).build()
        return Retrofit.Builder()
            .baseUrl(YLAPIUtil.getAbsoluteUrl(application, ""))
            .client(httpClient)
            .addConverterFactory(StringConverterFactory)
            .addConverterFactory(GsonConverterFactory.create(YLGsonUtil.gson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(YLService::class.java)
    }

    /** Reads String bodies as plain text (Response<String>). */
    private object StringConverterFactory : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
        ): Converter<ResponseBody, *>? =
            if (type == String::class.java) Converter<ResponseBody, String> { it.string() } else null
    }
}
