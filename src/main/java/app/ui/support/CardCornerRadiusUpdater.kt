/*
 * Keeps a CardView's corner radius at a fixed fraction of its shorter side, recomputed before each
 * draw; for example, 300 by 120 px at 0.5 gives 60 px.
 */
package app.ui.support

import android.view.ViewTreeObserver

import androidx.cardview.widget.CardView

import kotlin.math.min

/**
 * CardViewの角丸を、幅・高さの小さい方に対する割合で設定するクラス。
 */
class CardCornerRadiusUpdater(
    val cardView: CardView,
    val cornerRadiusPercent:Float
): ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        val radius = min(cardView.width, cardView.height) * cornerRadiusPercent
        if(cardView.radius != radius){
            cardView.radius = radius
        }
        return true
    }
}
