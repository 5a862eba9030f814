/*
 * Loads images into views, clears view trees, and plays or pauses video players across a view
 * hierarchy. setImageWithUri blanks the view, stores a fresh token for it in latestLoads and
 * starts a load through YLGlideSupport. When the bitmap arrives it is shown only if that token is
 * still the view's latest, so a slower older request cannot overwrite a newer one. cleanupImage,
 * startVideo and stopVideo each recurse through every child of a ViewGroup, and
 * parseImageUrlToSize derives a display size from numbers in an asset's file name.
 */
package li.yapp.sdk.core.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import androidx.media3.ui.PlayerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import li.yapp.sdk.features.freelayout.view.customview.YLBorderLayout
import li.yapp.sdk.support.YLGlideSupport
import java.util.WeakHashMap

object YLImageUtil {

    // Latest load token per view; a result whose token is no longer current is dropped. The token
    // must not reference the view, or the weak key would be held by its own value.
    private val latestLoads = WeakHashMap<ImageView, Any>()

    /**
     * Splits the last path segment on "."; only a name with exactly eight parts counts, with parts
     * 3, 4 and 5 read as div, baseSize and width. For example, 2, 3 and 400 give Size(400, 3 * 400
     * / 2 = 600), using integer division. A null URL, a non-asset URL or any other name gives
     * null, and a non-numeric part makes toInt throw.
     */
    @JvmStatic
    fun parseImageUrlToSize(context: Context, url: String?): Size? {

        url?.let{
            val yappliUri = YLUri(context, it)
            if (yappliUri.isYappliAsset) {
                yappliUri.httpUrl?.let{ httpUrl ->
                    val fileName = httpUrl.pathSegments[httpUrl.pathSegments.size - 1].split(".")
                    if (fileName.size == 8) {
                        val div = fileName[3].toInt()
                        val baseSize = fileName[4].toInt()
                        val width = fileName[5].toInt()
                        return Size(width, baseSize * width / div)
                    }
                }
            }
        }
        return null
    }

    @JvmStatic
    fun setImageWithUri(context: Context, imageView: ImageView, imageUrlString: String?) {
        imageUrlString?. let{
            if (imageUrlString != "") {
                // Blanking first keeps the previous image from showing while this one loads; a
                // null or empty URL leaves the view untouched.
                imageView.setImageDrawable(null)

                val token = Any()
                latestLoads[imageView] = token
                YLGlideSupport.with(context)
                        .load(imageUrlString, object : CustomTarget<Bitmap>() {
                            override fun onLoadCleared(placeholder: Drawable?) {

                            }

                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                // Identity comparison against this call's own token.
                                if (latestLoads[imageView] !== token) return
                                imageView.setImageBitmap(resource)
                                // Fades the new bitmap in from fully transparent over 300 ms.
                                val animation = AlphaAnimation(0.0f, 1.0f)
                                animation.duration = 300
                                imageView.startAnimation(animation)
                            }
                        })
            }
        }
    }

    /**
     * Drops backgrounds, images and players from the view and all its descendants; a released
     * player is also detached from its view so it is not used again.
     */
    fun cleanupImage(view: View) {
        view.background = null
        if (view is ImageView) {
            view.setImageDrawable(null)
        } else if (view is YLBorderLayout) {
            view.setRepeatBackground(null)
        } else if (view is PlayerView) {
            view.player?.release()
            view.player = null
        }

        val context: Context? = view.context
        when (context) {
            is Activity -> {
                // Glide.with rejects a destroyed Activity, so the Glide request is cleared only
                // while it is alive; any other context skips this step.
                if (!context.isDestroyed) {
                    Glide.with(context).clear(view)
                }
            }
        }

        if (view is ViewGroup) {
            val cnt = view.childCount
            for (i in 0 until cnt) {
                cleanupImage(view.getChildAt(i))
            }
        }

    }

    /**
     * imageAlpha runs from 0 (transparent) to 255 (opaque).
     */
    fun getImageAlpha(imageView: ImageView): Int {
        return imageView.imageAlpha
    }

    fun setImageAlpha(imageView: ImageView, alpha: Int) {
        imageView.imageAlpha = alpha
    }

    /**
     * Sets playWhenReady on every PlayerView in the tree; a null view, or a PlayerView without a
     * player, is skipped.
     */
    fun startVideo(view: View?) {
        when (view) {
            is PlayerView -> {
                val playerView = view
                playerView.player?.let {
                    it.playWhenReady = true
                }
            }
        }

        if (view is ViewGroup) {
            val cnt = view.childCount
            for (i in 0 until cnt) {
                val child = view.getChildAt(i)
                startVideo(child)
            }
        }
    }

    /**
     * Pauses players the same way that startVideo starts them.
     */
    fun stopVideo(view: View?) {

        when (view) {
            is PlayerView -> {
                val playerView = view
                playerView.player?.let {
                    it.playWhenReady = false
                }
            }
        }

        if (view is ViewGroup) {
            val cnt = view.childCount
            for (i in 0 until cnt) {
                val child = view.getChildAt(i)
                stopVideo(child)
            }
        }
    }

    class Size(var width : Int, var height : Int) {

        /**
         * True when either side is zero or negative.
         */
        val isEmpty : Boolean
            get() = width <= 0 || height <= 0
    }

}
