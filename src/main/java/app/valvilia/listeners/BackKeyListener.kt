/*
 * Handles the hardware back key for one of two fragments, chosen by type. Type 0 treats the
 * wrapped fragment as a description fragment and any other value as a detail fragment. A fragment
 * of the wrong class makes the cast throw ClassCastException. Only the ACTION_DOWN of KEYCODE_BACK
 * can be consumed; every other key event returns false.
 */
package app.valvilia.listeners

import android.view.KeyEvent
import android.view.View

import li.yapp.sdk.core.presentation.view.YLBaseFragment
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaDescriptionFragment
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaDetailFragment

class BackKeyListener constructor(
    private val fragment: YLBaseFragment,
    private val type: Int
) :
    View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        when (type) {
            0 -> {
                (fragment as YLValviLiaDescriptionFragment).let { descriptionFragment ->
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                        descriptionFragment.closeDescription()
                        return true
                    }
                    return false
                }
            }

            else -> {
                (fragment as YLValviLiaDetailFragment).let { detailFragment ->
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN && detailFragment.isBackKeyEnabled) {
                        // While isBackKeyLocked is set, the press is still consumed but
                        // handleBackKey is skipped, so repeated presses are swallowed. When
                        // isBackKeyEnabled is false, the event is not consumed at all.
                        if (!detailFragment.isBackKeyLocked) {
                            detailFragment.handleBackKey()
                        }
                        return true
                    }
                    return false
                }
            }
        }
    }
}
