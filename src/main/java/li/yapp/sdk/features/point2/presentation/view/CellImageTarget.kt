package li.yapp.sdk.features.point2.presentation.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import li.yapp.sdk.databinding.CellPointCardBinding

/** A cell's image beside its text: as high as the cell, as wide as its aspect ratio makes it. */
class CellImageTarget(private val binding: CellPointCardBinding) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val image = binding.image
        image.setImageBitmap(resource)
        image.post {
            if (image.height > 0 && resource.height > 0) {
                image.layoutParams = image.layoutParams.apply { width = image.height * resource.width / resource.height }
            }
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        binding.image.setImageDrawable(placeholder)
    }
}
