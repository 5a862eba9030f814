/*
 * Requests a new layout pass for the root fragment's view and, when its activity is a
 * YLMainActivity, for the navigation bar content container; null views are skipped.
 */
package li.yapp.sdk.core.presentation.view

/**
 * ルートFragmentとナビゲーションバーのレイアウトを再要求する
 */
class RootLayoutRunnable(private val rootFragment: YLRootFragment) : Runnable {
    override fun run() {
        rootFragment.view?.requestLayout()
        (rootFragment.activity as? YLMainActivity)?.navigationBarContentContainer?.requestLayout()
    }
}
