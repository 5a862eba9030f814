/*
 * Turns global layout callbacks into onOpened and onClosed calls by comparing the activity's
 * keyboard state with the last state seen. The stored state starts as null, so the first layout
 * pass always calls one hook. Repeated passes with an unchanged state call neither hook.
 */
package li.yapp.sdk.core.presentation.extension

import android.app.Activity
import android.view.ViewTreeObserver

// ソフトウェアキーボード状態の変化をフックするためのリスナクラス
abstract class OnSoftKeyBoardStateChangeListener(val activity: Activity) : ViewTreeObserver.OnGlobalLayoutListener {
    private var lastSoftKeyboardShown: Boolean? = null

    open fun onClosed() = Unit

    override fun onGlobalLayout() {
        // ソフトウェアキーボードの状態取得
        activity.isSoftKeyboardShown().also {
            // ソフトウェアキーボードの状態変化有無判定
            if (it != lastSoftKeyboardShown) {
                // ソフトウェアキーボードの状態に応じた処理を実行
                if (it) this.onOpened() else this.onClosed()
                // ソフトウェアキーボードの状態を保存
                lastSoftKeyboardShown = it
            }
        }
    }

    open fun onOpened() = Unit
}
