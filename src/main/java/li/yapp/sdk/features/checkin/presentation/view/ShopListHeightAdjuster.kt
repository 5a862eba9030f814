/*
 * When the window focus changes, measures the shop list RecyclerView inside the dialog and caps
 * its height at a dimension resource, otherwise letting it wrap its content.
 */
package li.yapp.sdk.features.checkin.presentation.view

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.R

/**
 * ウィンドウフォーカス変更時に店舗リストの縦幅を調整するリスナ。
 */
internal class ShopListHeightAdjuster(
    private val dialog: YLShopListDialog
): ViewTreeObserver.OnWindowFocusChangeListener {
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // If the fragment has no underlying Dialog yet, nothing is adjusted.
        val shopListDialog = dialog.dialog ?: return
        // リソースで指定した RecyclerView の最大縦幅を取得し、
        // 結果のリストの縦幅が最大縦幅に達しない場合は、縦幅を wrap_content に変更する
        (shopListDialog.findViewById<View>(R.id.shop_list) as RecyclerView).run {
            val layoutParams = getLayoutParams() as ViewGroup.LayoutParams
            val maxHeight = dialog.resources.getDimensionPixelSize(R.dimen.checkin_dialog_shop_list_max_height)
            // Example: with a 300px cap, a list measured at 200px becomes wrap_content, and one
            // measured at 500px is fixed at 300px.
            layoutParams.height = if (this.height <= maxHeight) {
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                maxHeight
            }
            setLayoutParams(layoutParams)
        }
    }
}
