/*
 * Runnable that clears the list fragment's isProcessing flag when run. Every branch of the type
 * switch makes the same assignment, so any type value gives the same result, and nothing here
 * posts it.
 */
package app.valvilia.listeners

import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaListFragment

internal class ListFragmentResetRunnable constructor(
    private val fragment: YLValviLiaListFragment,
    private val type: Int
) :
    Runnable {
    override fun run() {
        when (type) {
            0 -> {
                fragment.isProcessing = false
            }

            1 -> {
                fragment.isProcessing = false
            }

            2 -> {
                fragment.isProcessing = false
            }

            3 -> {
                fragment.isProcessing = false
            }

            else -> {
                fragment.isProcessing = false
            }
        }
    }
}
