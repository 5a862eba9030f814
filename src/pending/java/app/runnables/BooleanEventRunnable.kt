/*
 * Applies the enabling flag to obj by one of three actions chosen by id. Id 0 tells an audio event
 * dispatcher's listener that skip-silence changed, and 1 sets a camera torch. Any other id scrolls
 * a list fragment back to its top.
 */
package app.runnables

import android.view.View
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import com.journeyapps.barcodescanner.camera.CameraInstance
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaListFragment

/**
 * Class that provides a dispatch operation.
 *
 * The operation to run is selected by [id] and receives [enabling].
 */
class BooleanEventRunnable(
    val obj: Any?,
    val id: Int,
    val enabling: Boolean
) : Runnable {

    /**
     * Fixes id to 2, so run takes the fragment branch.
     */
    constructor(enabling: Boolean, obj: YLValviLiaListFragment):
            this(obj, 2, enabling)

    override fun run() {
        when (id) {
            0 -> {
                run {
                    val tpd: AudioRendererEventListener.EventDispatcher =
                        obj as AudioRendererEventListener.EventDispatcher
                    val enabling: Boolean = enabling
                    // The !! throws a NullPointerException when the dispatcher holds no listener.
                    tpd.listener!!.onSkipSilenceEnabledChanged(enabling)
                }
            }
            1 -> {
                val obj: CameraInstance = this.obj as CameraInstance

                obj.cameraManager.setTorch(enabling)
            }
            else -> {
                run {
                    val view: YLValviLiaListFragment = obj as YLValviLiaListFragment
                    val companion: YLValviLiaListFragment.Companion =
                        YLValviLiaListFragment.Companion
                    // When enabling, the smooth scroll and hiding the arrow happen only if the
                    // list is not already scrolling. Otherwise the list jumps to position 0 at
                    // once and the arrow is always hidden.
                    if (enabling) {
                        if (!view.isScrolling()) {
                            view.binding.list.smoothScrollToPosition(0)
                            view.binding.upwardsArrow.visibility = View.GONE
                        }
                    } else {
                        view.binding.list.scrollToPosition(0)
                        view.binding.upwardsArrow.visibility = View.GONE
                    }
                }
            }
        }
    }

}
