/*
 * Holds one shared Moshi that reads and writes JSON, with the date adapter and the YLCategoryList
 * adapter registered ahead of KotlinJsonAdapterFactory so that those two take precedence over
 * reflection. The fromJson and toJson overloads all go through that instance and take either a
 * Class or a reflected Type such as a parameterized list. getJsonAdapter and getListJsonAdapter
 * instead build a fresh Moshi with only the reflection factory, so their adapters lack the custom
 * date and category handling.
 */
package li.yapp.sdk.core.util

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.Types
import li.yapp.sdk.model.gson.YLCategory
import li.yapp.sdk.model.gson.YLCategoryList
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object YLMoshiUtil {
    /**
     * Replacing this instance changes what every fromJson and toJson overload uses.
     */
    var moshi: Moshi = Moshi.Builder().add(DateTimeAdapter())
            .add(YLCategoryListAdapter())
            .add(KotlinJsonAdapterFactory())
            .build()

    @JvmStatic
    fun <T : Any> fromJson(value: String, type: Class<T>): T? {
        // A JSON null literal yields null.
        return moshi.adapter(type).fromJson(value)
    }

    @JvmStatic
    fun <T> toJson(value: T, type: Class<T>): String {
        return moshi.adapter(type).toJson(value)
    }


    fun <T : Any> getJsonAdapter(type: Class<T>) : JsonAdapter<T> {
        val tmpMoshi = Moshi.Builder().add(KotlinJsonAdapterFactory())
                .build()
        return tmpMoshi.adapter(type)
    }

    fun <T : Any> getListJsonAdapter(type: Class<T>) : JsonAdapter<List<T>> {
        // Wraps type as List<type> so that Moshi supplies a collection adapter.
        val listMyData = Types.newParameterizedType( List::class.java, type )
        val tmpMoshi = Moshi.Builder().add(KotlinJsonAdapterFactory())
                .build()
        return tmpMoshi.adapter(listMyData)
    }

    @JvmStatic
    fun <T : Any> fromJson(value: String, type: Type): T? {
        return moshi.adapter<T>(type).fromJson(value)
    }

    @JvmStatic
    fun <T> toJson(value: T, type: Type): String {
        return moshi.adapter<T>(type).toJson(value)
    }

    /**
     * SimpleDateFormat is not thread-safe, so both methods are synchronized on the adapter that
     * owns the shared formatter.
     */
    class DateTimeAdapter {
        // Human readable ISO8601
        var sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.ENGLISH)

        /**
         * [JSON] texts are iso8601 format string
         * [Kotlin] dataClass has a java.util.Date property
         *
         * --- json ---
         * { "date" : "2016-12-21T01:09:03+09:00" }
         * --- kotlin dataClass---
         * data class MyData(val date : Date?)
         */
        @Synchronized @FromJson fun fromJson(dateString: String): Date? {
            try {
                return sdf.parse(dateString)
            } catch (e: ParseException) {
                // an unparseable date is read as null
            }
            return null
        }

        @Synchronized @ToJson fun toJson(date: Date): String {
            return sdf.format(date)
        }
    }


    /**
     * Moshi reads a JSON array as List<YLCategory> and copies it into a YLCategoryList; writing
     * copies it back into a plain ArrayList, which emits the same elements as an array.
     */
    class YLCategoryListAdapter {
        @FromJson
        fun listFromJson(category: List<YLCategory>): YLCategoryList {
            val categoryList = YLCategoryList()
            categoryList.addAll(category)
            return categoryList
        }

        @ToJson
        fun listToJson(list: YLCategoryList) : List<YLCategory> {
            val newData = ArrayList<YLCategory>()
            newData.addAll(list)
            return newData
        }
    }

}
