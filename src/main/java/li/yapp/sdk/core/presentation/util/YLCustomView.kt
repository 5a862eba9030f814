/*
 * Each method looks up one named colour from the application and applies it to a view. A null view
 * or an unset colour is skipped. The content-tab methods reuse the cell methods, so a tab row
 * follows the cell background and tab buttons follow the cell text colour. The same
 * screen-background key serves activity, fragment and collection views.
 */
package li.yapp.sdk.core.presentation.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import li.yapp.sdk.BaseApplication

/**
 * 管理画面のデザイン設定(背景色・文字色)を画面の View に当てる。設定の無い色は変えない。
 */
object YLCustomView {

    /**
     * Null when the context is null, when the application is not a BaseApplication, or when the
     * colour is 0. Because 0 means unset, a colour of fully transparent black is also ignored.
     */
    private fun color(context: Context?, key: String): Int? =
        (context?.applicationContext as? BaseApplication)?.getColor(key)?.takeIf { it != 0 }

    fun customActivityView(activity: Activity) {
        // Paints the window's decor view, which sits behind the whole activity.
        color(activity, "tableview-background-color")?.let { activity.window.decorView.setBackgroundColor(it) }
    }

    fun customFragmentView(fragment: Fragment, view: View?) {
        color(fragment.context, "tableview-background-color")?.let { view?.setBackgroundColor(it) }
    }

    fun customCollectionView(context: Context?, view: View?) {
        color(context, "tableview-background-color")?.let { view?.setBackgroundColor(it) }
    }

    fun customListViewCell(context: Context?, view: View?) {
        // The cell-level keys differ from the screen key, so cells can have a background of their
        // own.
        color(context, "tableviewcell-background-color")?.let { view?.setBackgroundColor(it) }
    }

    fun customListViewCellText(context: Context?, textView: TextView?) {
        color(context, "tableviewcell-text-color")?.let { textView?.setTextColor(it) }
    }

    fun customListViewCellDetailText(context: Context?, textView: TextView?) {
        color(context, "tableviewcell-detailtext-color")?.let { textView?.setTextColor(it) }
    }

    fun customListViewCellAccesoryText(context: Context?, textView: TextView?) {
        color(context, "tableviewcell-accessorytext-color")?.let { textView?.setTextColor(it) }
    }

    /** The content tab row takes the cell background. */
    fun customContentTabLayout(context: Context?, layout: View?) {
        customListViewCell(context, layout)
    }

    /** A content tab button takes the cell text colour; its width is set by the caller. */
    fun customContentTab(context: Context?, button: TextView?, width: Int = 0, isLast: Boolean = false) {
        customListViewCellText(context, button)
    }

    /** Shows [bitmap] recoloured to [color], keeping its shape. */
    fun customImageWithColorOverlay(imageView: ImageView, bitmap: Bitmap, color: Int) {
        imageView.setImageBitmap(bitmap)
        // SRC_IN keeps only the bitmap's alpha and fills it with the given colour. For example, a
        // black icon on a transparent background shows entirely in that colour.
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}
