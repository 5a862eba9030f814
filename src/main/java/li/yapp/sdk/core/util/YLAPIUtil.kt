/*
 * Decides which API server the SDK talks to, and builds URLs and identifiers from it. The choice
 * comes from shared preferences. A debug host string wins when it is set and YLUri accepts it.
 * Otherwise a stored index picks from a fixed list of endpoints, built once on demand. The chosen
 * list entry is kept in memory, so the setters that change these preferences also clear the cache,
 * and the next endpoint() call re-reads them.
 */
package li.yapp.sdk.core.util

import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.widget.Toast
import androidx.preference.PreferenceManager
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.R
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.model.api.YLRetrofitModule
import okhttp3.HttpUrl

object YLAPIUtil {
    /**
     * Each number in these ranges becomes the suffix of one review host name in getEndpoints,
     * which gives 70 + 6 + 4 + 1 = 81 such hosts.
     */
    private val portRanges = listOf(1..70, 100..105, 199..202, 301..301)
    private val endpoints = ArrayList<Endpoint>()

    private var cachedEndpoint: Endpoint? = null

    @JvmStatic
    fun getApplicationUniqueIdentifier(context: Context): String {
        val apiVersionId = context.resources.getInteger(R.integer.api_version)
        val appId = context.getString(R.string.ua_app_name)
        val code = YLActivationCodeManager.getInstance(context).activationCode
        // For example, app name "a", activation code "x" and API version 3 give "a/x.3".
        return "${appId}/${code}.${apiVersionId}"
    }

    @JvmStatic
    fun getEndpointIndex(context: Context): Int {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("DEBUG_ENDPOINT_INDEX", 0)
    }

    @JvmStatic
    fun getAbsoluteUrl(context: Context, relativeUrl: String): String {
        // Both http and https URLs start with this prefix and pass through unchanged. Anything
        // else is joined onto the current endpoint as encoded path segments.
        if (relativeUrl.startsWith("http")) {
            return relativeUrl
        }
        val endpoint = endpoint(context)
        val endpointBuilder = HttpUrl.Builder()
            .scheme(endpoint.scheme)
            .host(endpoint.host)
            .port(endpoint.port)
            .addEncodedPathSegments(relativeUrl)
        return endpointBuilder.build().toString()
    }

    @JvmStatic
    fun getUserAgent(context: Context): String {
        return getApplicationUniqueIdentifier(context) + " (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " Build/" + Build.MODEL + ')'
    }

    @JvmStatic
    fun setEndpointIndex(context: Context, index: Int) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("DEBUG_ENDPOINT_INDEX", index).apply()
        // Clearing the list as well as the cache makes the next lookup rebuild the list before
        // indexing into it.
        endpoints.clear()
        cachedEndpoint = null
    }

    @JvmStatic
    fun setHostToSharedPreferences(context: Context, host: String) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        if (TextUtils.isEmpty(host)) {
            preferences.edit().putString("DEBUG_API_HOST", "").apply()
        } else {
            preferences.edit().putString("DEBUG_API_HOST", "https://$host").apply()
        }
        // The next endpoint() call reads the new host.
        cachedEndpoint = null
        // When an application instance is available, the YLService is provided again after the
        // host change. When none is available, this step is skipped.
        BaseApplication.getApplication()?.let {
            YLRetrofitModule.provideYLService(it, true)
        }
    }

    @JvmStatic
    fun endpoint(context: Context): Endpoint {
        if (cachedEndpoint == null) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            val baseUrl = preferences.getString("DEBUG_API_HOST", "") ?: ""
            if (!TextUtils.isEmpty(baseUrl)) {
                val uri = YLUri(context, baseUrl)
                // An accepted debug host is returned fresh on every call and never cached. A
                // rejected one shows an error toast and falls back to the list. The list entry is
                // then cached, so the toast does not repeat until the cache is cleared.
                if (uri.isYappli)
                    return Endpoint.url(baseUrl)
                Toast.makeText(context, R.string.app_launch_error_message, Toast.LENGTH_LONG).show()
            }
            getEndpoints(context)
            var endpointIndex = getEndpointIndex(context)
            // A stored index past the end of the list, that is any index above 83, falls back to
            // 0, the default endpoint.
            if (endpointIndex >= endpoints.size) {
                endpointIndex = 0
            }
            cachedEndpoint = endpoints[endpointIndex]
        }
        return cachedEndpoint!!
    }

    @JvmStatic
    fun getEndpoints(context: Context) : List<Endpoint> {
        if (endpoints.isEmpty()) {
            // デバッグAPIエンドポイント
            val intRangePorts: List<List<Endpoint>> = portRanges.map { intRange ->
                intRange.map { Endpoint.url("https://pfdev-review${it}.platform.example/") }
            }
            val otherEndpoints = arrayOf(
                Endpoint.default(context),
                Endpoint.url("https://stg.platform.example/"),
            )
            val previousEndpoint = arrayOf(
                Endpoint.url("https://pfdev-main3.platform.example/")
            )
            // The order fixes the indexes: 0 is the resource default, 1 is the stg host, 2 to 82
            // are the review hosts and 83 is the last entry, 84 in all.
            endpoints.addAll(otherEndpoints + intRangePorts.flatten() + previousEndpoint)
        }
        return endpoints
    }

    fun getYappliAnalyticsUrl(context: Context): String {
        val host = endpoint(context).host
        // Only the two exact hosts map to their own analytics URL. A debug or review host, or a
        // resource default with any other host, gets the third URL.
        return if (host == "platform.example") "https://pfprod-beppu-input.platform.example/"
        else if (host == "stg.platform.example") "https://pfstg-beppu-input.platform.example/"
        else "https://pfdev-beppu-input.platform.example/"
    }

    data class Endpoint(
        val displayName: String,
        val scheme: String,
        val host: String,
        val port: Int) {

        companion object {
            fun url(urlString: String): Endpoint {
                val uri = Uri.parse(urlString)
                val scheme = uri.scheme ?: ""
                val host = uri.host ?: ""
                var port = uri.port
                if (port == -1) {
                    // Without an explicit port the scheme's default is used, so an https URL gets
                    // 443 and any other scheme gets 80.
                    port = if (uri.scheme == "https") 443 else 80
                }
                return Endpoint(urlString, scheme, host, port)
            }

            fun default(context: Context): Endpoint {
                val res = context.resources
                val scheme = res.getString(R.string.api_scheme)
                val host = res.getString(R.string.api_host)
                val port = res.getInteger(R.integer.api_port)
                return Endpoint("- Default -", scheme, host, port)
            }
        }
    }
}
