/*
 * Handles the back-key release for three kinds of screens, chosen by type: a photo frame fragment,
 * a shop map fragment with a bottom sheet, or, for any other type, a WebView. target is cast to
 * the matching class on each event, so a mismatched pair throws. Returning true consumes the
 * event, and returning false lets the back press reach the next handler.
 */
package app.listeners

import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import li.yapp.sdk.features.photoframe.presentation.view.YLPhotoFrameFragment
import li.yapp.sdk.features.shop.presentation.view.YLShopMapFragment

/**
 * `type:0` 戻るキー押下実行処理(YLPhotoFrameFragment)
 * `type:1` キー押下実行処理(YLShopMapFragment)
 * else(`type:2+`) 戻るボタン実行処理(WebView)
 */
class NavigationKeyListener(private val target: Any, val type:Int) : View.OnKeyListener {


    override fun onKey(p0: View?, p1: Int, p2: KeyEvent?): Boolean {
        var returnFlag = false
        when(type){
            0 -> {
                val target = target as YLPhotoFrameFragment
                // Only the release of the back key counts, and the event must be non-null here.
                if (p2!!.action == KeyEvent.ACTION_UP && p1 == KeyEvent.KEYCODE_BACK) {
                    target.viewModel.onKey()
                    returnFlag = true
                }
            }
            1 -> {
                val target = target as YLShopMapFragment
                if (p2 != null && p1 == KeyEvent.KEYCODE_BACK && p2.action == KeyEvent.ACTION_UP) {
                    // A missing bottom sheet behavior gives null, which falls into the empty
                    // branch and still consumes the event.
                    val bottomSheetBehaviour: Int? = target.bottomSheetBehavior?.state

                    // BottomSheetの状態で処理を分岐
                    when (bottomSheetBehaviour) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            target.changeDisplayFromExpand()
                        }
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            target.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                        }
                        BottomSheetBehavior.STATE_HIDDEN -> {
                            // 非表示のときはイベントを消費しない
                            return returnFlag
                        }
                        else -> {
                        }
                    }
                    returnFlag = true
                }
            }
            else -> {
                val target = target as WebView
                // With no history left, the key is not consumed, so the host can handle back
                // itself.
                if (p1 == KeyEvent.KEYCODE_BACK && p2!!.action == KeyEvent.ACTION_UP && target.canGoBack()) {
                    target.goBack()
                    returnFlag = true
                }
            }
        }
        return returnFlag
    }
}
