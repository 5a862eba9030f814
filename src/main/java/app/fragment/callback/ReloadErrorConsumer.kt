/*
 * Acts as an RxJava error consumer for data reloads: whatever the failure, it shows the reload
 * error snackbar on a home fragment or a two-view mypage fragment. Mode picks which fragment type
 * is expected.
 */
package app.fragment.callback

import io.reactivex.functions.Consumer
import li.yapp.sdk.core.presentation.view.YLBaseFragment
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeFragment
import li.yapp.sdk.features.point1.presentation.view.YLMypageFragment

class ReloadErrorConsumer(val fragment: YLBaseFragment, val mode: Int) : Consumer<Throwable> {

    /**
     * The throwable is never inspected, so every error leads to the same snackbar.
     */
    override fun accept(throwable: Throwable) {
        // Mode 0 needs a YLHomeFragment, any other mode a YLMypageTwoViewFragment; a wrong pairing
        // throws ClassCastException.
        when (mode) {
            0 -> {
                (fragment as YLHomeFragment).apply {
                    showReloadDataErrorSnackbar()
                }
            }
            else -> {
                (fragment as YLMypageFragment.YLMypageTwoViewFragment).apply {
                    showReloadDataErrorSnackbar()
                }
            }
        }
    }
}
