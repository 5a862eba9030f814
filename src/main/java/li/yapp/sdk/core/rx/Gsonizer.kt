/*
 * Maps an OkHttp Response to an instance of clazz through one shared Gson, storing the URL and raw
 * body for crash reports before parsing.
 */
package li.yapp.sdk.core.rx

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.newrelic.agent.android.instrumentation.Instrumented
import io.reactivex.functions.Function
import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.support.YLCrashlytics
import okhttp3.Response

@Instrumented
internal class Gsonizer<T>(private val clazz: Class<T>) : Function<Response, T> {

    override fun apply(r: Response): T {

        if (r.body != null) {
            val responseBody = r.body!!

            var baseUrl = ""

            val request = r.request
            if (request != null && request.url != null) {
                baseUrl = request.url.toUrl().toString()
            }

            // string() reads the body fully and can be called only once, so the same text feeds
            // both the crash log and the parser.
            val jsonString = responseBody.string()

            // クラッシュ時の調査用に直前の通信結果を保存
            YLCrashlytics.setLatestConnection(baseUrl, jsonString)

            // Gson returns null for an empty string, so newInstance() supplies a default; this and
            // the no-body branch need a no-argument constructor.
            val model = gson.fromJson(jsonString, clazz) ?: clazz.newInstance()
            if (YLCommonJSON::class.java.isAssignableFrom(clazz)) {
                (model as YLCommonJSON).response = r
            }

            return model
        } else {
            return clazz.newInstance()
        }
    }

    companion object {

        private val gson: Gson

        init {
            val gsonBuilder = GsonBuilder()
            gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            gson = gsonBuilder.create()
        }
    }

}
