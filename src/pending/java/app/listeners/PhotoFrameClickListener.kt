/*
 * Reloads the photo frame's data for type 0 and finishes the hosting activity for every other
 * type, doing nothing when no activity is attached.
 */
package app.listeners

import android.view.View
import li.yapp.sdk.features.photoframe.presentation.view.YLPhotoFrameFragment

/**
 * `type:0` リロードボタン再読み込み処理
 * `type:1` 戻るボタン実行処理
 */
class PhotoFrameClickListener(private val fragment : YLPhotoFrameFragment, val type:Int):
    View.OnClickListener {

    override fun onClick(p0: View?) {
        when(type){
            0 -> fragment.viewModel.reloadData()
            1 -> fragment.activity?.finish()
            else -> {
                fragment.activity?.finish()
            }
        }

    }
}
