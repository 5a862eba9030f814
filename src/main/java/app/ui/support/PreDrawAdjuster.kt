/*
 * Adjusts a view just before it draws, depending on the mode. Mode 0 treats the target as a
 * rounded image view and sets its corners from a percentage tag. Any other mode treats it as a bio
 * view holder and stretches its border. Both paths return true so drawing always goes ahead.
 */
package app.ui.support

import android.view.View
import android.view.ViewTreeObserver

import com.joooonho.SelectableRoundedImageView

import kotlin.math.min

import li.yapp.sdk.R
import li.yapp.sdk.features.freelayout.data.YLBioNormalCell
import li.yapp.sdk.features.freelayout.view.YLBioViewHolder

/**
 * 描画前に画像の角丸、またはボーダーの最小の高さを調整する処理。
 */
class PreDrawAdjuster(
    val target: Any,
    val mode: Int
): ViewTreeObserver.OnPreDrawListener {

    companion object {
        const val CORNER_RADIUS_PERCENT = 0
    }
    override fun onPreDraw(): Boolean {
        when(mode){
            CORNER_RADIUS_PERCENT -> {
                val view = target as SelectableRoundedImageView
                // Viewに設定したパーセンテージから角丸の半径(dp)を求める
                val radiusPercent = ((view.getTag(R.id.selectableRoundedImageViewCornerRadiusPercent) as? Float) ?: 0f)
                // Width 200, height 100, percent 0.1 and density 2 give 100 × 0.1 / 2 = 5 dp; a
                // missing percent tag gives 0.
                val radiusPixel = min(view.width, view.height) * radiusPercent / view.context.resources.displayMetrics.density
                // 既に設定してあった角丸と比較して同じならいったんはスルーする。
                if((view.getTag(R.id.selectableRoundedImageViewCornerRadius) as? Float) ?: 0f != radiusPixel) {
                    // 角丸を設定
                    view.setCornerRadiiDP(radiusPixel, radiusPixel, radiusPixel, radiusPixel)
                    // 次回同じかどうか判定用に保持
                    view.setTag(R.id.selectableRoundedImageViewCornerRadius, radiusPixel)
                    // 描写更新リクエスト
                    view.invalidate()
                }
            }
            else -> {
                val viewHolder = target as YLBioViewHolder
                viewHolder.apply {
                    val cell = viewHolder.cell
                    if (cell != null) {
                        val border = viewHolder.binding.root.findViewById<View>(R.id.border)
                        // Only cells narrower than full width that have no image get their border
                        // stretched.
                        if (border != null && cell.widthFraction != 1f && (cell !is YLBioNormalCell || cell.imageUrl.isEmpty())) {
                            val cellHeightWithoutImage = viewHolder.itemView.height - cell.cellAppearance.margin.top - cell.cellAppearance.margin.bottom
                            val minimumHeight =
                                if (border.measuredHeight <= cellHeightWithoutImage) cellHeightWithoutImage else 0
                            if (border.minimumHeight != minimumHeight) {
                                border.minimumHeight = minimumHeight
                            }
                        }
                    }
                }
            }
        }
        return true
    }
}
