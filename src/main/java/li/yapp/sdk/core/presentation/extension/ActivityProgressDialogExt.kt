/*
 * Shows and hides one loading dialog fragment per activity, found by its class-name tag, and keeps
 * a lifecycle observer registered only while the dialog has been shown.
 */
package li.yapp.sdk.core.presentation.extension

import androidx.fragment.app.FragmentActivity
import li.yapp.sdk.core.presentation.view.YLLoadingDialogFragment

fun FragmentActivity.showProgressDialog() {
    // The tag lookup stops a second dialog from being added while one already exists.
    if (supportFragmentManager.findFragmentByTag(YLLoadingDialogFragment::class.simpleName) == null) {
        val progressDialogFragment = YLLoadingDialogFragment.newInstance()
        progressDialogFragment.show(supportFragmentManager, YLLoadingDialogFragment::class.simpleName)
        try {
            // Runs the show transaction at once so a later tag lookup finds it; any
            // IllegalStateException it throws is ignored.
            supportFragmentManager.executePendingTransactions()
        } catch (e: IllegalStateException) {
            // エラーになっても気にしなくて良い
        }
        // Removing before adding keeps the observer registered at most once.
        lifecycle.removeObserver(LifecycleObserverForLoadingDialogFragmentDismiss)
        lifecycle.addObserver(LifecycleObserverForLoadingDialogFragmentDismiss)
    }
}

/**
 * Dismisses with state loss allowed, so it works after the state is saved; the observer is removed
 * even when no dialog is found.
 */
fun FragmentActivity.hideProgressDialog() {
    (supportFragmentManager.findFragmentByTag(YLLoadingDialogFragment::class.simpleName) as? YLLoadingDialogFragment)?.dismissAllowingStateLoss()
    lifecycle.removeObserver(LifecycleObserverForLoadingDialogFragmentDismiss)
}
