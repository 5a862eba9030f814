/*
 * Reacts to an owner's lifecycle events in one of two ways, chosen by mode, after casting target
 * and dependency to the types that mode expects. In mode 0, on ON_DESTROY, the provider is passed
 * to the helper's c. In any other mode, a DESTROYED owner state calls d(null) on the job and then
 * a() on the controller. Otherwise the owner's state is compared with controller.b to set or clear
 * the queue's a flag.
 */
package lifecycle

import androidx.core.view.MenuHostHelper
import androidx.core.view.MenuProvider
import androidx.lifecycle.DispatchQueue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleController
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job

class LifecycleDispatchObserver (
   @JvmField val mode: Int,
   @JvmField val target: Any,
   @JvmField val dependency: Any
   ): LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // A target or dependency of the wrong type for the mode throws ClassCastException at the
        // cast.
        when (mode) {
            0 -> {
                val helper = target as MenuHostHelper
                val provider = dependency as MenuProvider
                if (event == Lifecycle.Event.ON_DESTROY) {
                    helper.c(provider)
                }
            }
            else -> {
                val controller = target as LifecycleController
                val job = dependency as Job
                if (source.lifecycle.b() == Lifecycle.State.DESTROYED) {
                    job.d(null)
                    controller.a()
                } else {
                    // Lifecycle.State compares in enum order, so STARTED against RESUMED gives a
                    // negative result, and the flag is set.
                    val compareTo = source.lifecycle.b().compareTo(controller.b)
                    val queue: DispatchQueue = controller.c
                    if (compareTo < 0) {
                        queue.a = true
                    } else if (queue.a) {
                        // Resume the paused queue, unless it has already finished
                        check(!queue.b) { "Cannot resume a finished dispatcher" }
                        queue.a = false
                        queue.a()
                    }
                }
            }
        }
   }
}
