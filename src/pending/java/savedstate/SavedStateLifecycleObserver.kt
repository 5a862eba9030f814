package savedstate

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry

/**
 * SavedStateRegistry の一部をラムダ式からオブジェクト式に置き換えたクラス
 */
class SavedStateLifecycleObserver(val registry: SavedStateRegistry) :
    LifecycleEventObserver {

    /**
     * Ties the registry's f flag to the lifecycle: it becomes true on ON_START and false on
     * ON_STOP, and any other event leaves it unchanged.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            registry.f = true
        } else if (event == Lifecycle.Event.ON_STOP) {
            registry.f = false
        }
    }
}
