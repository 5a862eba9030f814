package li.yapp.sdk.core.presentation.view.util.binding

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Shows the image at [url]; an empty or null url clears the view. */
fun ImageView.loadImage(url: String?) {
    if (url.isNullOrEmpty()) {
        Glide.with(this).clear(this)
        setImageDrawable(null)
    } else {
        Glide.with(this).load(url).into(this)
    }
}

/** Shows the drawable [resourceId]; 0 clears the view. */
fun ImageView.setImageResourceId(resourceId: Int) = setImageResource(resourceId)
