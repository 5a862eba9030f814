package li.yapp.sdk.features.atom.presentation.view.builder.util

import android.content.Context
import android.net.Uri
import android.view.View
import coil.ImageLoader
import coil.request.ImageRequest
import li.yapp.sdk.features.atom.domain.entity.appearance.Background

/** Puts a node's background on its view: the colour at once, the image (if any) once it is loaded. */
class BackgroundLoader(private val context: Context, private val imageLoader: ImageLoader) {
    fun load(view: View, background: Background) {
        view.setBackgroundColor(background.color)
        if (background.imageUri != Uri.EMPTY) {
            imageLoader.enqueue(ImageRequest.Builder(context).data(background.imageUri).target { view.background = it }.build())
        }
    }
}
