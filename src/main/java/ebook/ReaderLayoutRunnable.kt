package ebook

import android.view.View
import android.view.ViewGroup
import li.yapp.sdk.features.ebook.presentation.view.YLBookReaderActivity

/**
 * YLBookReaderActivity の一部をラムダ式からオブジェクト式に置き換えたクラス
 */
class ReaderLayoutRunnable(
    val activity: YLBookReaderActivity,
    val kind: Int
) : Runnable {

    /**
     * Adjusts the reader layout when run. Kind 0 keeps two offscreen pages. Kind 1 turns on child
     * clipping for the root and the pager and keeps one offscreen page. Kind 2 hides the header,
     * and any other kind hides the footer. Both use INVISIBLE, so their space stays reserved.
     */
    override fun run() {
        when (kind) {
            0 ->
                activity.binding.viewPager.offscreenPageLimit = 2
            1 -> {
                (activity.binding.root as ViewGroup).clipChildren = true
                activity.binding.viewPager.clipChildren = true
                activity.binding.viewPager.offscreenPageLimit = 1
            }
            2 ->
                activity.binding.header.visibility = View.INVISIBLE
            else ->
                activity.binding.footer.visibility = View.INVISIBLE
        }
    }
}
