/*
 * Shows or hides the navigation bar's debug button through a YLPreviewBar picked once by
 * reflection. It uses li.yapp.preview.view.YLPreviewNavigationBar when that class loads and
 * builds, and otherwise this base class, whose version hides the debug icon.
 */
package li.yapp.sdk.support

import android.view.View
import androidx.fragment.app.FragmentActivity
import kotlin.reflect.full.primaryConstructor
import li.yapp.sdk.databinding.NavigationBarBinding

open class YLPreviewBar {

    companion object {

        var sharedInstance: YLPreviewBar? = null

        fun settingDebugButton(activity: FragmentActivity, binding: NavigationBarBinding, imageColor: Int) {
            // Catching Throwable means linkage errors from an absent class also fall back. The
            // result is cached before the call is forwarded.
            return (sharedInstance ?: try {
                (Class.forName("li.yapp.preview.view.YLPreviewNavigationBar")
                    .kotlin.primaryConstructor
                    ?.call() as? YLPreviewBar) ?: YLPreviewBar()
            } catch (e: Throwable) {
                YLPreviewBar()
            }).also { sharedInstance = it }.settingDebugButton(activity, binding, imageColor)
        }

    }

    open fun settingDebugButton(activity: FragmentActivity, binding: NavigationBarBinding, imageColor: Int) {
        binding.debugIcon.visibility = View.GONE
    }

}
