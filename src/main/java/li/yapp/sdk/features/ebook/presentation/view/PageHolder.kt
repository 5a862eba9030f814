package li.yapp.sdk.features.ebook.presentation.view

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import li.yapp.sdk.core.presentation.view.customview.YLImageViewTouch

/** One page of the reader's pager ([adapter]): shows the page image once it has loaded. */
class PageHolder(
    val imageView: YLImageViewTouch,
    val progressBar: ProgressBar,
    val root: View,
    val adapter: PagerAdapter
) : Observer<Bitmap?> {
    override fun onChanged(value: Bitmap?) {
        value ?: return
        imageView.setImageDrawable(BitmapDrawable(root.resources, value), null, 1f, 4f)
        progressBar.visibility = View.GONE
    }
}
