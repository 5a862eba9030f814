/*
 * Moves the flip animation fragment's view pager to a stored page, with no scroll animation, when
 * the runnable is executed.
 */
package app.fragment.callback

import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeFlipAnimationFragment

class PageSelectRunnable(val fragment: YLHomeFlipAnimationFragment, val position: Int) : java.lang.Runnable {

    override fun run() {
        fragment.viewPager.setCurrentItem(position, false)
    }
}
