/*
 * Holds one shared Moshi instance, built once in init. It is configured with a date adapter, a
 * category-list adapter and the Kotlin reflection factory, and fromJson and toJson use it by Class
 * or Type. getJsonAdapter and getListJsonAdapter instead build fresh Moshi instances with only the
 * Kotlin factory, so their adapters do not apply the date or category-list conversions.
 */
package li.yapp.sdk.util

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.Types

import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import li.yapp.sdk.model.gson.YLCategory
import li.yapp.sdk.model.gson.YLCategoryList

object YLMoshiUtil {
    private var moshi: Moshi

    
    class DateTimeAdapter {
        /**
         * SimpleDateFormat is not thread-safe, so both directions synchronize on this adapter
         * while using the shared instance.
         */
        var sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.ENGLISH)
    
        // デシリアライズ時の処理を追加する。
        @FromJson
        fun fromJson(dateString: String): Date? {
            // 日時文字列をDate型に変換する。
            try {
                return synchronized(this) { sdf.parse(dateString) }
            } catch (e: ParseException) {
                // A date string that cannot be parsed becomes null instead of failing the whole
                // document.
                return null
            }
    
        }
    
        // シリアライズ時の処理を追加する。
        @ToJson
        fun toJson(date: Date): String {
            // Date型を日時文字列に変換する。
            return synchronized(this) { sdf.format(date) }
        }
    }

    class YLCategoryListAdapter {
        @FromJson
        fun listFromJson(category:List<YLCategory>): YLCategoryList {
            var list = YLCategoryList()
            list.addAll(category)
            return list
        }
        @ToJson
        fun listToJson(list:YLCategoryList):List<YLCategory>{
            var categories = ArrayList<YLCategory>()
            categories.addAll(list)
            return categories
        }
    }

    /**
     * Moshi consults adapters in the order they are added, so the two custom adapters take
     * precedence over the reflection factory.
     */
    init{

        val builder = Moshi.Builder()
        builder.add(DateTimeAdapter())
        builder.add(YLCategoryListAdapter())
        builder.add(KotlinJsonAdapterFactory())
        moshi = builder.build()

    }


    @JvmStatic
    fun <T> fromJson(value:String, type:Class<T>): T?{
        // A JSON null yields null. Malformed input throws from Moshi rather than returning null.
        return moshi.adapter(type).fromJson(value)
    }

    @JvmStatic
    fun <T> fromJson(value:String, type:Type): T?{
        return moshi.adapter<T>(type).fromJson(value)
    }

    @JvmStatic
    fun <T> toJson(value:T, type:Class<T>): String{
        return moshi.adapter(type).toJson(value)
    }

    @JvmStatic
    fun <T> toJson(value:T, type:Type): String{
        return moshi.adapter<T>(type).toJson(value)
    }

    fun<T> getJsonAdapter(type: Class<T>): JsonAdapter<T>{

        val builder = Moshi.Builder()

        builder.add(KotlinJsonAdapterFactory())
        val moshi = builder.build()
        return moshi.adapter(type)
    }

    fun<T> getListJsonAdapter(type: Class<T>): JsonAdapter<List<T>>{
        // Builds the parameterized type List<type> so that Moshi can create an adapter for the
        // whole list.
        val MyData = Types.newParameterizedType(List::class.java,type)

        val builder = Moshi.Builder()
        builder.add(KotlinJsonAdapterFactory())
        val moshi = builder.build()
        return moshi.adapter(MyData)
    }
}
