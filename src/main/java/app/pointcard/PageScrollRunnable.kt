/*
 * Moves the ViewPager2, with no animation, to the page nearest the middle of the adapter whose
 * index is a multiple of the image count.
 */
package app.pointcard

import androidx.viewpager2.widget.ViewPager2
import li.yapp.sdk.features.point2.presentation.view.YLPointCardFragment

/**
 * YLPointCardFragment の一部をラムダ式からオブジェクト式に置き換えたクラス
 */
class PageScrollRunnable(
    val adapter: YLPointCardFragment.BackgroundImageAdapter,
    val viewPager: ViewPager2
) : Runnable {

    override fun run() {
        // Example: itemCount 1000 and 3 images give 500 - 500 % 3 = 498.
        viewPager.setCurrentItem(
            adapter.itemCount / 2 - (adapter.itemCount / 2) % adapter.images.size,
            false
        )
    }
}
