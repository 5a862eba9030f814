/*
 * Converts Date fields to and from JSON strings for Gson, mapping JSON null to null in both
 * directions.
 */
package com.google.gson

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.core.util.YLISO8601Date

/** Reads the server's ISO 8601 dates ("+09:00" offsets too) and writes YLGsonUtil's date format. */
class YLDateTypeAdapter : TypeAdapter<Date>() {
    override fun write(out: JsonWriter, value: Date?) {
        // Locale.US keeps the written digits and names the same whatever the device language.
        if (value == null) out.nullValue()
        else out.value(SimpleDateFormat(YLGsonUtil.DEFAULT_DATE_FORMAT, Locale.US).format(value))
    }

    override fun read(reader: JsonReader): Date? {
        if (reader.peek() == JsonToken.NULL) {
            // The null token must be consumed, or the reader would still sit on it when the next
            // value is read.
            reader.nextNull()
            return null
        }
        return YLISO8601Date.parse(reader.nextString()).date
    }
}
