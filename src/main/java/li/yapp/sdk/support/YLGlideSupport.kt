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

    fun load(url: String, target: CustomTarget<Bitmap>) {
        requestManager.asBitmap().load(url).into(target)
    }

    fun fitCenter(url: String, target: CustomTarget<Bitmap>) {
        requestManager.asBitmap().load(url).fitCenter().into(target)
    }
}
