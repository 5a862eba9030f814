/*
 * Maps an image component to its imageUrl, which is empty when missing or JSON null.
 */
package li.yapp.sdk.features.form2.data.api.mapper

import android.app.Application
import com.google.gson.JsonObject
import li.yapp.sdk.features.form2.domain.entity.components.ImageComponentInfo

/** An "image" component: {imageUrl}. */
class ImageParamsMapper(private val application: Application) {
    fun map(json: JsonObject) = ImageComponentInfo(json.string("imageUrl"))
}
