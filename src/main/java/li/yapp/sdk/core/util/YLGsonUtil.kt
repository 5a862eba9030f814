/*
 * Supplies Gson instances that read and write Date through one shared YLDateTypeAdapter, created
 * once in init. Each gson() call builds a new Gson.
 */
package li.yapp.sdk.core.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.YLDateTypeAdapter
import java.util.Date

object YLGsonUtil {
    @JvmField
    var DEFAULT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZZ"
    @JvmField
    var dateTypeAdapter: YLDateTypeAdapter

    @JvmStatic
    fun gson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(Date::class.java, dateTypeAdapter)
            .create()
    }

    init {
        dateTypeAdapter = YLDateTypeAdapter()
    }
}
