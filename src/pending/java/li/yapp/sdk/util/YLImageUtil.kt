/*
 * Helpers for image and video views. They read an image size encoded in an uploaded file name,
 * load a URL into an ImageView with a fade, and recursively clear images, backgrounds, Glide
 * requests and players from a view tree. Other helpers start or stop every PlayerView in a tree.
 * setImageWithUri keeps a per-view token so that only the most recent load may set the bitmap.
 */
package li.yapp.sdk.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import java.util.WeakHashMap

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.ui.PlayerView

import li.yapp.sdk.features.freelayout.view.customview.YLBorderLayout
import li.yapp.sdk.support.YLGlideSupport

/**
 * 画像に関する挙動を集めたユーティリティクラス
 */
object YLImageUtil {

    public class Size(public var width:Int, public var height:Int){
        fun isEmpty() : Boolean {
            // Zero or negative in either dimension counts as empty.
            return width <=0 || height <=0
        }
    }

    /**
     * アプリ内でアップロードされた画像用のURLから画像サイズを取得する
     */
    @JvmStatic
    fun parseImageUrlToSize(context: Context, url: String?): Size? {
        if (url == null) {
            return null
        }

        val yuri = YLUri(context, url)

        if (yuri.isYappliAsset) {
            val httpUrl = yuri.httpUrl

            if (httpUrl != null) {

                // The last path segment is split on "." and must have exactly 8 parts. Parts 3, 4
                // and 5 give scale, height and width, and the height is returned as height × width
                // / scale in integer math. For example, 100, 50 and 200 give a Size of 200 × 100.
                // Non-numeric parts throw NumberFormatException, and a scale of 0 throws
                // ArithmeticException.
                val fileuri = httpUrl.pathSegments.get(httpUrl.pathSegments.size - 1)
                val filedate = fileuri.split(".").toTypedArray()
                if (filedate.size == 8) {
                    val scale = Integer.parseInt(filedate[3])
                    val height = Integer.parseInt(filedate[4])
                    val width = Integer.parseInt(filedate[5])
                    return Size(width, height * width / scale)
                }
            }
        }
        return null

    }

    // Latest load token per view; a result whose token is no longer current is dropped.
    private val latestLoads = WeakHashMap<ImageView, Any>()

    @JvmStatic
    fun setImageWithUri(context: Context, imageView: ImageView, imageUrlString: String?) {
        // A null or empty URL returns before clearing, so the current image stays.
        if (imageUrlString==null || imageUrlString is String && imageUrlString == "") return
        // The old image is cleared and the new token registered before the request starts, so a
        // slower earlier request finds a different token and is dropped.
        imageView.setImageDrawable(null)
        val token = Any()
        latestLoads[imageView] = token
        YLGlideSupport.with(context)
                .load(imageUrlString, object:CustomTarget<Bitmap>(){
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        if (latestLoads[imageView] !== token) return
                        imageView.setImageBitmap(resource)
                        // Fades the new bitmap in from transparent to opaque over 300 ms.
                        val effect = AlphaAnimation(0.0f, 1.0f)
                        effect.duration = 300
                        imageView.startAnimation(effect)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        // CustomTarget declares onLoadCleared() as abstract,
                        // but it may not be necessary to do something
                    }
                })
    }

    /**
     * Recurses through ViewGroup children. Each player is released and detached, and Glide
     * requests are cleared only while the view's context is an Activity that is not destroyed.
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

        val context = view.context
        if (context is Activity) {
            if (!context.isDestroyed) {
                Glide.with(context).clear(view)
            }
        }

        if (view is ViewGroup) {
            val count = view.childCount
            for (i in 0 until count) {
                cleanupImage(view.getChildAt(i))
            }
        }

    }

    fun getImageAlpha(imageView: ImageView): Int {
        return imageView.imageAlpha
    }

    fun setImageAlpha(imageView: ImageView, alpha: Int) {
        imageView.imageAlpha = alpha
    }

    ////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////
    // VIDEO CONTROL
    ////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////

    fun startVideo(view: View?) {
        // Sets playWhenReady on every PlayerView found by walking the tree. Views without a player
        // are skipped.
        if (view is PlayerView) {
            view.player?.playWhenReady = true
        }
        if (view is ViewGroup) {
            val count = view.childCount
            for (i in 0 until count) {
                startVideo(view.getChildAt(i))
            }
        }
    }

    fun stopVideo(view: View?) {
        if (view is PlayerView) {
            view.player?.playWhenReady = false
        }
        if (view is ViewGroup) {
            val count = view.childCount
            for (i in 0 until count) {
                stopVideo(view.getChildAt(i))
            }
        }
    }
}
