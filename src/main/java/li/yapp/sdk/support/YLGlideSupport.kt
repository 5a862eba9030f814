package li.yapp.sdk.support

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import li.yapp.sdk.core.util.YLImageUtil

/**
 * 画像読み込み(Glide)の窓口。読み込みは呼び出した画面の寿命に結ばれる。
 */
class YLGlideSupport private constructor(private val requestManager: RequestManager) {

    companion object {
        fun with(activity: FragmentActivity) = YLGlideSupport(Glide.with(activity))

        fun with(context: Context) = YLGlideSupport(Glide.with(context))

        fun with(fragment: Fragment) = YLGlideSupport(Glide.with(fragment))
    }

    /** Shows the image at [url] in [imageView] as it comes, without scaling it to the view. */
    fun loadWithDontTransform(url: String, imageView: ImageView) {
        requestManager.load(url).dontTransform().into(imageView)
    }

    /** The target may declare its bitmap nullable; Glide hands it a loaded one. Returns [target]. */
    fun <T : CustomTarget<in Bitmap>> load(url: String, target: T): T {
        requestManager.asBitmap().load(url).into(target.asBitmapTarget())
        return target
    }

    /** Hands the image at [url] to [onLoaded] once it is loaded. */
    fun load(url: String, onLoaded: (Drawable) -> Unit) {
        requestManager.load(url).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) = onLoaded(resource)

            override fun onLoadCleared(placeholder: Drawable?) = Unit
        })
    }

    fun fitCenter(url: String, target: CustomTarget<in Bitmap>) {
        requestManager.asBitmap().load(url).fitCenter().into(target.asBitmapTarget())
    }

    /** Shows [url] fitted into [imageView], loaded at [size] when one is given, faded in when [fade]. */
    fun fitCenter(url: String, imageView: ImageView, size: YLImageUtil.Size? = null, fade: Boolean = false) {
        var request = requestManager.load(url).fitCenter()
        if (size != null && !size.isEmpty) request = request.override(size.width, size.height)
        if (fade) request = request.transition(DrawableTransitionOptions.withCrossFade())
        request.into(imageView)
    }

    /** Shows [url] cropped to fill [imageView]. */
    fun centerCrop(url: String, imageView: ImageView) {
        requestManager.load(url).centerCrop().into(imageView)
    }

    /** Shows [url] cropped to the (square) view when [square], else fitted in at [size]; faded in when [fade]. */
    fun loadChoosedRectangleSquare(url: String, imageView: ImageView, size: YLImageUtil.Size?, fade: Boolean, square: Boolean) {
        if (!square) return fitCenter(url, imageView, size, fade)
        var request = requestManager.load(url).centerCrop()
        if (fade) request = request.transition(DrawableTransitionOptions.withCrossFade())
        request.into(imageView)
    }

    /** Loads [url] as a bitmap, waiting for it (not on the main thread). */
    fun getBitmap(url: String): Bitmap = requestManager.asBitmap().load(url).submit().get()

    fun centerInside(url: String, imageView: ImageView) {
        requestManager.load(url).centerInside().into(imageView)
    }

    /** As [fitCenter], with [listener] told when the bitmap is loaded or fails. */
    fun fitCenter(url: String, imageView: ImageView, size: YLImageUtil.Size?, listener: RequestListener<Bitmap>) {
        var request = requestManager.asBitmap().load(url).fitCenter().listener(listener)
        if (size != null && !size.isEmpty) request = request.override(size.width, size.height)
        request.into(imageView)
    }

    @Suppress("UNCHECKED_CAST")
    private fun CustomTarget<in Bitmap>.asBitmapTarget() = this as CustomTarget<Bitmap>
}
