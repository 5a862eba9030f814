/*
 * Reconfigures the augmented-image fragment's session whenever the observed list changes to a
 * non-null value; the list's contents are never read.
 */
package app.arview

import androidx.lifecycle.Observer

import li.yapp.sdk.features.ar.presentation.view.YLARCoreAugmentedImageFragment

class SessionConfigObserver(private val fragment: YLARCoreAugmentedImageFragment) : Observer<List<*>?> {
    override fun onChanged(list: List<*>?) {
        if (list != null) {
            fragment.configureSession()
        }
    }
}
