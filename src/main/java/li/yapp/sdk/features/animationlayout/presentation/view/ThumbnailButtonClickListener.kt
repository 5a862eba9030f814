/*
 * Forwards a click to the fragment's thumbnail button callback with this fixed position, and does
 * nothing when no callback is set.
 */
package li.yapp.sdk.features.animationlayout.presentation.view

import android.view.View

class ThumbnailButtonClickListener(private val fragment: YLHomeThumbnailFragment, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.thumbnailButtonClickListener?.onThumbnailButtonClick(v, position)
    }
}
