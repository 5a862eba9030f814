/*
 * Wraps a URL string as an OkHttp HttpUrl and answers questions about it: which host family it
 * belongs to, whether its path targets API, asset or action routes, and whether it matches another
 * URL's origin and path. The parsed httpUrl is computed once at construction, and every property
 * and comparison reads it and returns false when it is null. URLs with the app's own scheme or
 * "native" are rewritten onto the API endpoint from YLAPIUtil.endpoint. The companion builds and
 * recognises the endpoint's custom-tab wrapper URL, which carries a target URL in its url query
 * parameter.
 */
package li.yapp.sdk.core.util

import android.content.Context
import android.net.Uri
import li.yapp.sdk.R
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

class YLUri(
    private val context: Context,
    originalUrl: String
) {
    /**
     * Comparison strategy passed to isSameOriginAndPath; r receives this instance's URL and l the
     * other one.
     */
    interface HttpUrlFilter {
        fun action(r: HttpUrl, l: HttpUrl): Boolean
    }

    companion object {
        fun from(context: Context, url: Uri) = YLUri(context, url.toString())

        fun from(context: Context, urlString: String) = YLUri(context, urlString)

        /**
         * Equality that is false when either side is null, so two null values never count as
         * equal.
         */
        private fun sameString(first: String?, second: String?): Boolean =
            first != null && second != null && first == second

        /**
         * Case-insensitive match on the domain itself or any subdomain; the leading dot in the
         * suffix keeps a host like xb.c from matching domain b.c, while a.b.c does match.
         */
        private fun isDomainOrSubdomain(host: String, domain: String): Boolean =
            host.equals(domain, ignoreCase = true) || host.endsWith(".$domain", ignoreCase = true)

        fun isFakeCustom(context: Context, url: String?): Boolean {
            // A null input, or a string that toHttpUrl rejects with IllegalArgumentException, both
            // end up as a false result.
            val httpUrl = url?.let {
                try {
                    it.toHttpUrl()
                } catch (e: IllegalArgumentException) {
                    null
                }
            } ?: return false
            val (_, apiScheme, apiHost) = YLAPIUtil.endpoint(context)
            // Scheme and host must equal the endpoint's, and the path must be exactly the wrapper
            // path; a url parameter that is missing or empty rejects the URL.
            return (
                httpUrl.scheme == apiScheme &&
                httpUrl.host == apiHost &&
                httpUrl.encodedPath == "/api/tab/custom/_custom_" &&
                !httpUrl.queryParameter("url").isNullOrEmpty()
            )
        }

        // /api/tab/custom/_custom_?url=https://example.com/path のような形式のURLを生成する
        fun getFakeCustomUrl(context: Context, url: String?): HttpUrl {
            val (_, apiScheme, apiHost, apiPort) = YLAPIUtil.endpoint(context)
            // The target goes through addQueryParameter, so the builder percent-encodes it as a
            // single query value.
            return HttpUrl.Builder()
                .scheme(apiScheme)
                .port(apiPort)
                .host(apiHost)
                .encodedPath("/api/tab/custom/_custom_")
                .addQueryParameter("url", url)
                .build()
        }
    }

    /**
     * Null means the string was neither an app-scheme URL nor a URL that OkHttp could parse as
     * http or https.
     */
    val httpUrl: HttpUrl? = run {
        val uri = Uri.parse(originalUrl)
        val scheme = uri.scheme
        // A missing or empty scheme falls through to plain parsing.
        if (!scheme.isNullOrEmpty() && (scheme == context.getString(R.string.app_scheme) || scheme == "native")) {
            // アプリ独自スキームのURLはAPIエンドポイントのURLに変換する
            val (_, apiScheme, apiHost, apiPort) = YLAPIUtil.endpoint(context)
            HttpUrl.Builder()
                .scheme(apiScheme)
                .port(apiPort)
                .host(apiHost)
                .encodedPath("/api" + uri.encodedPath)
                .query(uri.query)
                .fragment(uri.fragment)
                .build()
        } else {
            try {
                originalUrl.toHttpUrl()
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }

    val isApi: Boolean
        get() {
            val url = httpUrl ?: return false
            val segments = url.encodedPathSegments
            // True when the host is in the isYappli family and the first encoded path segment is
            // asset or api.
            return isYappli && segments.isNotEmpty() && (segments[0] == "asset" || segments[0] == "api")
        }

    val isAction: Boolean
        get() {
            val url = httpUrl ?: return false
            val segments = url.encodedPathSegments
            // Needs at least two segments, api followed by action, as in /api/action/....
            return isYappli && segments.size > 1 && segments[0] == "api" && segments[1] == "action"
        }

    val isYappliAsset: Boolean
        get() {
            val url = httpUrl ?: return false
            val segments = url.encodedPathSegments
            return isYappli && segments.isNotEmpty() && segments[0] == "asset"
        }

    val isHttpOrHttps: Boolean
        get() {
            val url = httpUrl ?: return false
            val scheme = url.scheme
            // HttpUrl stores the scheme in lowercase, so this is an exact comparison against the
            // two lowercase names.
            return (scheme.isNotEmpty() && (scheme == "http" || scheme == "https"))
        }

    val isYappli: Boolean
        get() {
            val url = httpUrl ?: return false
            // Matches either of two fixed domains or any of their subdomains.
            val host = url.host
            // in-app.website のURLも処理対象とする
            return (host.isNotEmpty() && (isDomainOrSubdomain(host, "yapp.li") || isDomainOrSubdomain(host, "in-app.website")))
        }

    val isApiHost: Boolean
        get() {
            val url = httpUrl ?: return false
            // Exact host comparison with the current API endpoint; subdomains do not match, and
            // the scheme and port are not checked.
            val (_, _, apiHost) = YLAPIUtil.endpoint(context)
            return url.host == apiHost
        }

    /** 例外ドメインであるかどうか */
    val isExceptionHost: Boolean
        get() {
            val url = httpUrl ?: return false
            val host = url.host
            // Checked against a fixed list of domains, each also matched by its subdomains; an
            // empty host is never an exception host.
            return (
                host.isNotEmpty() &&
                (
                    isDomainOrSubdomain(host, "in-app.website") ||
                    isDomainOrSubdomain(host, "yappli.plus") ||
                    isDomainOrSubdomain(host, "yappli.download") ||
                    isDomainOrSubdomain(host, "yappli.net") ||
                    isDomainOrSubdomain(host, "yappli.io")
                )
            )
        }

    /**
     * Both sides must parse to an HttpUrl before the filter runs; if either is null, the result is
     * false and the filter is not called.
     */
    fun isSameOriginAndPath(anotherUrl: YLUri, filter: HttpUrlFilter): Boolean {
        val target = httpUrl ?: return false
        val reference = anotherUrl.httpUrl ?: return false

        return filter.action(target, reference)
    }

    fun isSameOriginAndPathOnToken(anotherUrl: YLUri) = isSameOriginAndPath(anotherUrl, object : HttpUrlFilter {
        override fun action(r: HttpUrl, l: HttpUrl): Boolean =
            sameString(r.scheme, l.scheme) &&
                sameString(r.host, l.host) &&
                r.port == l.port &&
                sameString(r.encodedPath, l.encodedPath)
    })

    /**
     * Wraps the string in a YLUri with the same context, so app-scheme strings are rewritten to
     * the endpoint before the comparison.
     */
    fun isSameOriginAndPathOnToken(anotherUrl: String) = isSameOriginAndPathOnToken(YLUri(context, anotherUrl))

    /**
     * Applies the same scheme, host, port and encoded path test as isSameOriginAndPathOnToken.
     */
    fun isSameOriginAndPathOnAccountType(anotherUrl: String) = isSameOriginAndPath(YLUri(context, anotherUrl), object : HttpUrlFilter {
        override fun action(r: HttpUrl, l: HttpUrl): Boolean =
            sameString(r.scheme, l.scheme) &&
                sameString(r.host, l.host) &&
                r.port == l.port &&
                sameString(r.encodedPath, l.encodedPath)
    })

    override fun toString(): String {
        // Returns the normalised HttpUrl form rather than the original string, and an empty string
        // when parsing failed.
        return httpUrl?.toString() ?: ""
    }
}
