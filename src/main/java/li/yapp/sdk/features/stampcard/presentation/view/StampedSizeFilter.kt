/*
 * Predicate that accepts a stamp-card entry only when its stamp image type starts with "image/"
 * and its source is non-empty; null entries fail.
 */
package li.yapp.sdk.features.stampcard.presentation.view

import li.yapp.sdk.model.gson.fragmented.YLStampcardJSON

internal object StampedSizeFilter : (YLStampcardJSON.Entry?)->Boolean {
    override fun invoke(e: YLStampcardJSON.Entry?): Boolean {
        return if (e != null) e.image.stamp.type.startsWith("image/") && e.image.stamp.src.isNotEmpty() else false
    }
}
