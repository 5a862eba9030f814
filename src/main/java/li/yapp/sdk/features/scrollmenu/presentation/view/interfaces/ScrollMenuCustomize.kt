/*
 * Lets a fragment that implements ScrollMenuCustomize pass its swipe-enabled values to a suspend
 * callback.
 */
package li.yapp.sdk.features.scrollmenu.presentation.view.interfaces

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

fun Fragment.observeScrollMenuCustomize(
    onSwipeEnabledValueChanged: suspend (value: Boolean) -> Unit
): Job? {
    // A fragment without the interface gets null, and no coroutine is started.
    return if (this is ScrollMenuCustomize) {
        lifecycleScope.launch {
            // Collection stops when the fragment leaves STARTED and restarts from a fresh collect
            // when it returns.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                scrollMenuSwipeEnabled.collect { isSwipeEnabled ->
                    onSwipeEnabledValueChanged(isSwipeEnabled)
                }
            }
        }
    } else null
}

/** A scroll menu page that turns the menu's swiping between pages on and off. */
interface ScrollMenuCustomize {
    val scrollMenuSwipeEnabled: Flow<Boolean>
}
