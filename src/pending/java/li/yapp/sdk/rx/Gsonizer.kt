/*
 * Turns an HTTP response into an object of the given class, using one shared Gson that parses
 * dates as yyyy-MM-dd'T'HH:mm:ssZ. The URL and raw body text are passed to YLCrashlytics before
 * parsing.
 */
package li.yapp.sdk.rx

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import io.reactivex.functions.Function

import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.support.YLCrashlytics

import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class Gsonizer<T>(private val clazz: Class<T>) : Function<Response, T> {

    companion object {
        private val gson: Gson

        init {
            val gsonBuilder = GsonBuilder()
            gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            gson = gsonBuilder.create()
        }
    }

    override fun apply(r: Response): T {
        val request: Request? = r.request
        val body: ResponseBody? = r.body

        if (body != null) {
            val url: String = request?.url?.toUrl()?.toString() ?: ""
            // string() reads the body once, so the same text is used for both logging and parsing.
            val json = body.string()
            YLCrashlytics.setLatestConnection(url, json)

            // Gson yields null for empty input. An empty body therefore becomes a fresh instance
            // from the no-argument constructor, as a missing body does below.
            val decoded: T = gson.fromJson(json, clazz) ?: clazz.newInstance()
            if (YLCommonJSON::class.java.isAssignableFrom(clazz)) {
                val common: YLCommonJSON = decoded as YLCommonJSON
                common.response = r
            }
            return decoded

        } else {
            return clazz.newInstance()
        }
    }
}
