/*
 * Measures screen and window areas in pixels, combining the default display size with the window's
 * visible frame. The contents-area height subtracts the status bar, app bar and tab bar heights
 * from the display height. The bar heights come from YLMainActivity when the activity is one;
 * otherwise the app bar height is read from a dimension resource.
 */
package li.yapp.sdk.core.util

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.WindowManager
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.view.YLMainActivity

object YLWindowUtil {

    // エディットエリアの実サイズ(Status BarからTab BarまでのViewサイズ)
    @JvmStatic
    fun getContentsAreaHeight(activity: Activity): Int {
        // エリアの定数値
        val appBarHeight = if (activity is YLMainActivity) {
            activity.appBarHeight
        } else {
            activity.resources.getDimensionPixelSize(R.dimen.navigation_bar_content_height)
        }
        // Only YLMainActivity supplies a tab bar height; for other activities nothing is
        // subtracted for it.
        val tabHeight = if (activity is YLMainActivity) {
            activity.tabBarHeight
        } else {
            0
        }
        // Window全体の高さ
        val height = YLWindowUtil.getApplicationDisplayHeight(activity)
        val rect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        // rect.top is the height above the visible frame; for example, 2000 - 60 - 150 - 120 =
        // 1670 px remain between the app bar and the tab bar.
        return height - rect.top - appBarHeight - tabHeight
    }

    @JvmStatic
    fun getApplicationDisplayWidth(context: Context): Int {
        return getWindowDisplay(context).x
    }

    @JvmStatic
    fun getApplicationDisplayHeight(context: Context): Int {
        return getWindowDisplay(context).y
    }

    fun getContentSize(context: Context): Point {
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        val decorView = (context as Activity).window.decorView
        val rect = Rect()
        decorView.getWindowVisibleDisplayFrame(rect)
        return Point(rect.width(), rect.height()) // x:width, y:height
    }

    fun getWindowDisplay(context: Context): Point {
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val size = Point()
        display.getSize(size)
        return size
    }
}
