package li.yapp.sdk.support

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.CustomTarget

/**
 * 画像読み込み(Glide)の窓口。読み込みは呼び出した画面の寿命に結ばれる。
 */
class YLGlideSupport private constructor(private val requestManager: RequestManager) {

    companion object {
        fun with(activity: FragmentActivity) = YLGlideSupport(Glide.with(activity))
    }

    /** The target may declare its bitmap nullable; Glide hands it a loaded one. */
    fun load(url: String, target: CustomTarget<in Bitmap>) {
        requestManager.asBitmap().load(url).into(target.asBitmapTarget())
    }

    fun fitCenter(url: String, target: CustomTarget<in Bitmap>) {
        requestManager.asBitmap().load(url).fitCenter().into(target.asBitmapTarget())
    }

    @Suppress("UNCHECKED_CAST")
    private fun CustomTarget<in Bitmap>.asBitmapTarget() = this as CustomTarget<Bitmap>
}
