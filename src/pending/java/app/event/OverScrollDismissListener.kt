/*
 * Acts as an over-scroll update listener that dismisses once the drag passes a threshold. It also
 * serves as a transport critical section and a no-op media event, and the constructor decides what
 * owner and payload hold.
 */
package app.event

import android.view.View
import androidx.media3.common.util.ListenerSet
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import me.everything.android.ui.overscroll.IOverScrollUpdateListener
import me.everything.android.ui.overscroll.OverScrollBounceEffectDecoratorBase

class OverScrollDismissListener : ListenerSet.Event<Any>,
    SynchronizationGuard.CriticalSection<Any?>,
    IOverScrollUpdateListener
{
    private val owner: Any?
    private val payload: Any?
    private val threshold: Int

    constructor(threshold: Int, owner: Any?, payload: Any?) {
        this.owner = owner
        this.payload = payload
        this.threshold = threshold
    }

    // Dismiss form: owner is the callback and payload holds the views moved along with the
    // over-scroll.
    constructor(threshold: Int, onDismiss: () -> Unit, fellowViews: Array<View>) {
        this.threshold = threshold
        this.owner = onDismiss
        this.payload = fellowViews
    }

    override fun c(
        consume: OverScrollBounceEffectDecoratorBase?,
        delta: Float
    ) {
        val onDismiss = owner as () -> Any?
        val fellowViews = payload as Array<View>
        // Only a delta strictly greater than threshold dismisses. With threshold 200, a delta of
        // 200 shifts the views by 200, while 200.5 calls onDismiss without moving them.
        if (threshold < delta) {
            onDismiss()
        } else {
            for (view in fellowViews) {
                view.translationY = delta
            }
        }
    }
    override fun execute(): Any? {
        //Uploader
        (owner as Uploader)
            .d.a(payload as TransportContext?, threshold + 1)
        return null
    }
    override fun invoke(listener: Any) {
        // The analytics callback has no effect here
    }
}
