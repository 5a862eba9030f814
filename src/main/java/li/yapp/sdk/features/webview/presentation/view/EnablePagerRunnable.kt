package li.yapp.sdk.features.webview.presentation.view

import androidx.viewpager2.widget.ViewPager2

/** Gives the pager its swipe back once the web page has stopped scrolling. */
class EnablePagerRunnable(private val pager: ViewPager2) : Runnable {
    override fun run() {
        pager.isUserInputEnabled = true
    }
}
