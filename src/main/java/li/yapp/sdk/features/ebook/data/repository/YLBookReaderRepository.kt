/*
 * Fetches an ebook's page layout feed and its page images through YLService, decoding each image
 * response into a Bitmap.
 */
package li.yapp.sdk.features.ebook.data.repository

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import li.yapp.sdk.features.ebook.data.api.YLBookDetailJSON
import li.yapp.sdk.model.api.YLService

class YLBookReaderRepository(private val service: YLService) {
    suspend fun fetchBookPages(url: String): YLBookDetailJSON = service.requestBookLayout(url)

    /**
     * The use block closes the response stream even when decoding throws, and decodeStream returns
     * null for bytes it cannot decode.
     */
    suspend fun fetchPageImage(url: String): Bitmap? =
        service.requestBookPage(url).byteStream().use { BitmapFactory.decodeStream(it) }
}
