/*
 * Builds the app's OkHttpClient and defines the interceptors and cookie jar it uses. A GET passes
 * first through AssetCacheInterceptor, then ResponseCacheInterceptor, since application
 * interceptors run in the order they were added, then OkHttp's disk cache. Only when a request
 * really reaches the network do UserAgentInterceptor and the Stetho interceptor run. Failures
 * travel back outward: ResponseCacheInterceptor falls back to cache and turns anything left into
 * an "ERROR" response, which AssetCacheInterceptor treats as unsuccessful and replaces with a
 * bundled asset when one exists. Cookies live in the WebView CookieManager, so the client and
 * WebViews share them.
 */
package li.yapp.sdk.di

import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import android.webkit.CookieManager
import androidx.preference.PreferenceManager
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import java.util.concurrent.TimeUnit
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.R
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.core.util.YLAPIUtil
import li.yapp.sdk.core.util.YLAppcapsuleUtil
import li.yapp.sdk.core.util.YLStringUtil
import li.yapp.sdk.core.util.YLUri
import li.yapp.sdk.model.YLAdIDManager
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

@Module
class OkHttpClientModule {

    /**
     * Holds the app id from the last provideOkHttpClient call on this module instance. A new Cache
     * is created only on a call whose id differs from it, and is reused on later calls.
     */
    private var cachedAppId: String? = null

    /**
     * Null when the app id was empty. In that case the client built on that call has no disk
     * cache.
     */
    private var cache: Cache? = null

    /**
     * Each call builds a new client, but it reuses the module's Cache while the app id is
     * unchanged. Because AssetCacheInterceptor is added before ResponseCacheInterceptor, it wraps
     * it and sees the error responses that interceptor makes.
     */
    @Provides
    fun provideOkHttpClient(@ApplicationContext context: Context, ylAdIDManager: YLAdIDManager): OkHttpClient {
        val builder = OkHttpClient.Builder()

        // キャッシュ初期化
        // アプリIDごとにキャッシュを区別する
        val appId = YLAPIUtil.getApplicationUniqueIdentifier(context)
        // On the first call cachedAppId is null, so a Cache is set up here.
        if(appId != cachedAppId) {
            cachedAppId = appId
            cache = null
            val cacheDirectory: File? = context.cacheDir
            var cachePath: File? = null
            // Example: app id "abc" gives <cacheDir>/request_cache/abc. An empty id leaves
            // cachePath null, so no Cache is created.
            if (appId.isNotEmpty() && cacheDirectory != null) {
                val rootDir = File(cacheDirectory, "request_cache")
                cachePath = File(rootDir, appId)
            }
            if (cachePath != null) {
                // Size limit 10L * 1024 * 1024 = 10,485,760 bytes. The Long literal keeps the
                // product a Long.
                cache = Cache(cachePath, 10L * 1024 * 1024)
            }
        }
        cache?.let { builder.cache(it) }

        // A new jar is made per client, but all cookie state sits in the shared WebView
        // CookieManager.
        val WebViewCookiesManager = this.WebviewCookieHandler()
        builder.cookieJar(WebViewCookiesManager)

        val interceptor = UserAgentInterceptor(context, ylAdIDManager)
        // As a network interceptor it runs only for requests sent to the network, so responses
        // served from the disk cache never pass through it.
        builder.addNetworkInterceptor(interceptor)

        // XXX: debug
        builder.addNetworkInterceptor(StethoInterceptor())

        // The run blocks only scope the reused local name interceptor2.
        run {
            val interceptor2 = AssetCacheInterceptor(context)
            builder.addInterceptor(interceptor2)
        }

        run {
            val interceptor2 = ResponseCacheInterceptor(context)
            builder.addInterceptor(interceptor2)
        }

        // タイムアウト
        builder.connectTimeout(3, TimeUnit.SECONDS)
        // Connect and write give up after 3 seconds, while reads may wait 30 seconds.
        builder.writeTimeout(3, TimeUnit.SECONDS)
        builder.readTimeout(30, TimeUnit.SECONDS)

        return builder.build()
    }

    /**
     * Reads every identity value fresh from YLDefaultManager, YLAPIUtil and ylAdIDManager on each
     * request, so a changed value shows up on the next request.
     */
    @Instrumented
    open class UserAgentInterceptor(private val context: Context, private val ylAdIDManager: YLAdIDManager) : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()

            val uuid        = udid()
            val applicationDeviceId = applicationDeviceId()
            val userAgent   = userAgent()
            val oldUuid     = oldUdid()
            val advertisingId = advertisingId()
            // A null ANDROID_ID becomes "", so X-ANDROIDID is always added, possibly with an empty
            // value.
            val androidId   = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

            val builder     = request.newBuilder()
            // Removing first leaves exactly one User-Agent. The other headers use addHeader
            // without removing, so a value already on the request stays and a second one is
            // appended.
            builder.removeHeader("User-Agent")
            builder.addHeader("User-Agent", userAgent)
            builder.addHeader("X-UDID", uuid)
            builder.addHeader("X-ANDROIDID", androidId)

            val locale = Locale.getDefault()
            builder.addHeader("Accept-Language", this.localeToBcp47Language(locale))

            builder.addHeader("X-PLATFORM-TYPE", "Google")

            if(!TextUtils.isEmpty(applicationDeviceId)) {
                if (!request.url.toString().contains("api/app")) {
                    // api/appにない場合にはヘッダーを付加
                    builder.addHeader("X-ADID", applicationDeviceId)
                }
            }
            // X-UDID-OLD is sent only when the value is non-null and non-empty. X-IDFA below is
            // sent only when non-empty.
            if (oldUuid != null && oldUuid.isNotEmpty()) {
                builder.addHeader("X-UDID-OLD", oldUuid)
            }
            if (advertisingId.isNotEmpty()) {
                builder.addHeader("X-IDFA", advertisingId)
            }
            // The value comes from the string resource api_level, not from the device.
            val apiLevel = context.getString(R.string.api_level)
            builder.addHeader("X-API-VERSION", apiLevel)

            // UDID Version
            builder.addHeader("X-UDID-VERSION", "3")

            // Appcapsule ID
            YLAppcapsuleUtil.addAppcapsuleIdToHeader(builder, context)

            return chain.proceed(OkHttp3Instrumentation.build(builder))
        }

        /**
         * Builds language[-region][-variant] from the Locale fields and drops any part not in BCP
         * 47 form. Examples: en/US gives "en-US", iw/IL gives "he-IL", no/NO/NY gives "nn-NO",
         * es/419 gives "es-419", and an empty language gives "und".
         */
        private fun localeToBcp47Language(locale: Locale): String {
            var language = locale.language
            var region = locale.country
            var variant = locale.variant

            // special case for Norwegian Nynorsk since "NY" cannot be a variant as per BCP 47
            if (language == "no" && region == "NO" && variant == "NY") {
                language = "nn"
                region = "NO"
                variant = ""
            }
            // matches needs the whole string to be 2 to 8 letters, so "x" or "e1" become "und".
            // The legacy codes iw, in and ji are mapped to he, id and yi.
            if (language.isEmpty() || !language.matches("\\p{Alpha}{2,8}".toRegex())) {
                language = "und"
            } else if (language == "iw") {
                language = "he"
            } else if (language == "in") {
                language = "id"
            } else if (language == "ji") {
                language = "yi"
            }

            // The region must be exactly two letters or three digits, otherwise it is dropped:
            // "US" is kept and "USA" is removed.
            if (!region.matches("\\p{Alpha}{2}|\\p{Digit}{3}".toRegex())) {
                region = ""
            }
            // The variant must be 5 to 8 alphanumerics, or a digit followed by 3 alphanumerics.
            // "POSIX" is kept and "NY" is dropped.
            if (!variant.matches("\\p{Alnum}{5,8}|\\p{Digit}\\p{Alnum}{3}".toRegex())) {
                variant = ""
            }

            val bcp47Tag = StringBuilder(language)
            if (region.isNotEmpty()) {
                bcp47Tag.append('-').append(region)
            }
            if (variant.isNotEmpty()) {
                bcp47Tag.append('-').append(variant)
            }
            return bcp47Tag.toString()
        }

        /**
         * This is the only overridable member, so a subclass can supply a different X-IDFA value.
         */
        open fun advertisingId(): String {
            return ylAdIDManager.getAndRefreshIfNone(context)
        }

        /**
         * The ADID is looked up with the sku held in YLDefaultManager.
         */
        fun applicationDeviceId(): String {
            val defaultManager = YLDefaultManager.getInstance(context)
            val applicationId = defaultManager.sku
            return defaultManager.getADID(applicationId)
        }

        fun oldUdid(): String? {
            return YLDefaultManager.getInstance(context).oldUDID
        }

        fun udid(): String {
            return YLDefaultManager.getInstance(context).udid
        }

        fun userAgent(): String {
            return YLAPIUtil.getUserAgent(context)
        }
    }

    /**
     * Serves bundled files from assets/request_cache when a GET fails, or in place of the network
     * when skipRealRequest returns true. Other methods pass straight through.
     */
    @Instrumented
    class AssetCacheInterceptor(private val context: Context) : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {

            val request = chain.request()

            // The comparison is case-sensitive, so only exactly "GET" is handled.
            if (!request.method.equals("GET")) {
                return chain.proceed(request)
            }

            // 0 means no HTTP status was obtained (request skipped or an exception was thrown). It
            // becomes 500 at the end.
            var statusCode = 0

            val skipRealRequest = skipRealRequest(context)

            // プレビュー起動時かつdebugでrequest_cache内のファイルを参照するモードに設定されていたらリクエストをとばす
            if (!skipRealRequest) {
                try {
                    val response = chain.proceed(request)

                    if (response.isSuccessful) {
                        return response
                    }
                    statusCode = response.code
                    // Closing the unread response releases its connection before falling back.
                    response.close()
                } catch (e: IOException) {
                    statusCode = 0
                } catch (e: NullPointerException) {
                    statusCode = 0
                }
            }

            val url = request.url.toString()
            // The file name is makeHex of the full URL, query included, so any change to the query
            // misses the asset.
            val fileName = makeHex(url)
            var stream: InputStream?
            val assetManager = context.assets
            try {
                stream = assetManager.open(File("request_cache", fileName).path)
            } catch (e: IOException) {
                // IOExceptionが発生したときはHTTPSかHTTPかを切り替えてみる.
                var targetURL = url
                if (url.startsWith("https://")) {
                    targetURL = url.replaceFirst("https".toRegex(), "http")
                } else if (url.startsWith("http://")) {
                    targetURL = url.replaceFirst("http".toRegex(), "https")
                }
                val targetFileName = makeHex(targetURL)
                stream = null
                try {
                    stream = assetManager.open(File("request_cache", targetFileName).path)
                } catch (e2: IOException) {
                    // 見つからない場合はエラーレスポンスを返す
                }
            }

            if (stream != null) {
                try {
                    // use closes the stream even if readbyte throws.
                    val bytes = stream.use { inputStream -> readbyte(inputStream) }
                    val body = bytes.toResponseBody("application/*".toMediaTypeOrNull())
                    return OkHttp3Instrumentation.body(Response.Builder(), body)
                            .code(200).message("OK")
                            .protocol(Protocol.HTTP_1_1)
                            .request(request).build()
                } catch (e: IOException) {
                    // 読み込めない場合はエラーレスポンスを返す
                }
            }

            val errorBody = "".toResponseBody("application/*".toMediaTypeOrNull())
            // Example: a server 404 with no asset gives 404 "ERROR", while an IOException or a
            // skipped request gives 500.
            return OkHttp3Instrumentation.body(Response.Builder().code(if (statusCode == 0) 500 else statusCode), errorBody)
                    .message("ERROR")
                    .protocol(Protocol.HTTP_1_1)
                    .request(request).build()
        }

        fun skipRealRequest(context: Context): Boolean {
            // プレビュー起動時かつdebugでrequest_cache内のファイルを参照するモードに設定されていたらリクエストをとばす
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
            val useLocalFile = sharedPref.getBoolean("debug_use_request_cache_only", false)
            val isPreview = BaseApplication.isPreview(context)
            // This is true only when both the preview check and the preference
            // "debug_use_request_cache_only" (default false) are true.
            return isPreview && useLocalFile
        }

        fun makeHex(str: String): String {
            return YLStringUtil.md5Hex(str)
        }

        @Throws(IOException::class)
        fun readbyte(inputStream: InputStream): ByteArray {
            val buf = ByteArrayOutputStream()

            val buffer = ByteArray(1024)

            while (true) {
                val len = inputStream.read(buffer)
                if (len < 0) {
                    return buf.toByteArray()
                }
                buf.write(buffer, 0, len)
            }
        }
    }

    /**
     * For GET requests, tries up to three fetches, and the first successful one wins. First,
     * isYappliAsset URLs with CacheControl.FORCE_CACHE. Then the network with the request's cache policy.
     * Then again with CacheControl.FORCE_CACHE.
     */
    @Instrumented
    class ResponseCacheInterceptor(private val context: Context) : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            var cacheControl = request.cacheControl

            // GET以外は処理しない
            if (request.method != "GET") return chain.proceed(request)

            val uri = YLUri(context, request.url.toString())

            // With FORCE_CACHE and no stored entry, OkHttp's cache answers 504, which falls
            // through to the network attempt. Each failed response is closed before the next
            // proceed so its resources are released.
            if (uri.isYappliAsset) {
                val requestBuilder = request.newBuilder()
                requestBuilder.cacheControl(CacheControl.FORCE_CACHE)
                val response = chain.proceed(OkHttp3Instrumentation.build(requestBuilder))
                if (response.isSuccessful) {
                    return response
                } else {
                    response.close()
                }
            }

            // Only the network attempt sets this, so the last cache attempt's code is never
            // reported.
            var statusCode = 0

            // ネットワークがあれば取得
            try {
                // toString is empty when the request carries no directives. max-age=0 then makes
                // OkHttp's cache check any stored entry with the server rather than serve it as
                // is.
                if (cacheControl.toString().isEmpty()) {
                    val builder = CacheControl.Builder()
                    builder.maxAge(0, TimeUnit.SECONDS)

                    cacheControl = builder.build()
                }

                val requestBuilder = request.newBuilder()
                requestBuilder.cacheControl(cacheControl)

                val response = chain.proceed(OkHttp3Instrumentation.build(requestBuilder))
                if (response.isSuccessful) {
                    return response
                } else {
                    statusCode = response.code

                    response.close()
                }
            } catch (e: IOException) {
                // 何もしない
            }

            val requestBuilder = request.newBuilder()
            requestBuilder.cacheControl(CacheControl.FORCE_CACHE)

            // FORCE_CACHE is only-if-cached with unlimited staleness, so any stored response is
            // returned whatever its age, and a missing one yields 504.
            val response = chain.proceed(OkHttp3Instrumentation.build(requestBuilder))

            if (response.isSuccessful) {
                return response
            }
            else
            {
                response.close()
            }

            // どうにもできない時はエラーレスポンス
            val errorBody = "".toResponseBody("application/*".toMediaTypeOrNull())
            // If the network never answered, the result is 500. Otherwise it is the status the
            // network returned.
            return OkHttp3Instrumentation.body(Response.Builder().code(if (statusCode == 0) 500 else statusCode), errorBody)
                    .message("ERROR")
                    .protocol(Protocol.HTTP_1_1)
                    .request(request).build()
        }
    }

    /**
     * Cookie
     * WebViewのCookieManagerとCookieを共有する
     */
    inner class WebviewCookieHandler : CookieJar {

        /**
         * A process-wide singleton, shared with every WebView in the app.
         */
        private val cookieManager = CookieManager.getInstance()

        // Save Cookies
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {

            for (cookie in cookies) {
                // toString gives the Set-Cookie form, with attributes such as path and expires,
                // which setCookie stores for this URL.
                val set = cookie.toString()
                cookieManager.setCookie(url.toString(), set)
            }
            // flush writes the stored cookies to persistent storage.
            cookieManager.flush()
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            val urlString = url.toString()
            val cookieString = cookieManager.getCookie(urlString)
            if (cookieString != null && cookieString.isNotEmpty()) {
                // Example: "a=1; b=2" splits into "a=1" and " b=2". Each piece is parsed against
                // the URL, and null results are skipped.
                val cookieHeaders = cookieString.split(";".toRegex()).toTypedArray()
                val cookies: MutableList<Cookie> = ArrayList(cookieHeaders.size)
                for (header in cookieHeaders) {

                    val cookie = Cookie.parse(url, header)
                    if (cookie != null) cookies.add(cookie)
                }
                return cookies
            } else {
                return emptyList()
            }
        }
    }

    /**
     * TAG holds the simple class name "OkHttpClientModule".
     */
    companion object {
        val TAG: String = OkHttpClientModule::class.java.simpleName
    }
}
