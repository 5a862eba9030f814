package li.yapp.sdk.core.presentation.view.interfaces

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

/**
 * Returns null for fragments that aren't ActionBarCustomize.
 */
fun Fragment.observeActionBarCustomize(
    onActionBarOverlapValueChanged: suspend (Boolean) -> Unit,
) = if (this is ActionBarCustomize) {
    lifecycleScope.launch {
        // Collection is cancelled below STARTED and restarts when started again.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            needsActionBarOverlap.collect {
                onActionBarOverlapValueChanged(it)
            }
        }
    }
} else null

/**
 * A screen that asks the main screen to lay the action bar over its content or not.
 */
interface ActionBarCustomize {
    val needsActionBarOverlap: kotlinx.coroutines.flow.Flow<Boolean>
}
