/*
 * Handles a reload button click by calling reloadData on the fragment; option 0 then also hides
 * the network warning snackbar, and any other option only reloads.
 */
package li.yapp.sdk.core.presentation.view

import android.view.View

/**
 * ReloadボタンのonClickイベントリスナー
 */
class ReloadClickListener(private val fragment: YLBaseFragment, private val option: Int): View.OnClickListener {
    override fun onClick(view: View?) {
        when (option) {
            0 -> {
                fragment.reloadData()
                fragment.hideNetworkWarningSnackbar()
            }
            else -> fragment.reloadData()
        }
    }
}
