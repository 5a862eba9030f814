/*
 * Click handler for one pager image: it passes the view, the adapter's image list and the stored
 * position to the adapter's callback.
 */
package li.yapp.sdk.features.valvilia.presentation.view

import android.view.View
import android.widget.ImageView

class ImageClickListener(val adapter: YLValviLiaDetailFragment.ImagePagerAdapter, val imageView: ImageView, val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.callback.onImageClick(imageView, adapter.images, position)
    }
}
