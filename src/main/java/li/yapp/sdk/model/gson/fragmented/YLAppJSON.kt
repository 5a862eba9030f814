/*
 * Holds a feed of entries whose content field carries Base64 text, which an entry turns into a
 * Bitmap by decoding it to bytes and passing the whole array to the bitmap decoder.
 */
package li.yapp.sdk.model.gson.fragmented

import android.graphics.Bitmap
import android.util.Base64

import androidx.annotation.Keep

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLCommonFeed

@Keep
class YLAppJSON{

    @Keep
    class Feed : YLCommonFeed<Entry>()

    @Keep
    @Instrumented
    class Entry : YLCommonEntry() {
        var sku: String = ""
        var content: String = ""

        private fun decodeBase64Content(): ByteArray?{
            // Empty content gives null instead of an empty array, so getBitmapContent returns null
            // without calling the decoder.
            return if(content.isNotEmpty()) Base64.decode(content, Base64.DEFAULT) else null
        }

        fun getBitmapContent(): Bitmap?{
            val bytes = decodeBase64Content()
            return bytes?.let {
                BitmapFactoryInstrumentation.decodeByteArray(it, 0, it.size)
            }
        }
    }

    var feed = Feed()
}
