package li.yapp.sdk.features.valvilia.presentation.util

import android.widget.ImageView
import com.bumptech.glide.Glide
import javax.inject.Inject

/** Loads the store's product images into their views. */
class ValviLiaImageLoader @Inject constructor() {
    fun load(imageView: ImageView, url: String) {
        if (url.isEmpty()) imageView.setImageDrawable(null) else Glide.with(imageView).load(url).into(imageView)
    }
}
