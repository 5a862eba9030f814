/*
 * Pairs a bio view model with an online flag so the screen-ready steps can run later as an RxJava
 * Action. The media listener-event callback does nothing.
 */
package app.event

import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import io.reactivex.functions.Action
import li.yapp.sdk.features.freelayout.YLBioViewModel

class BioViewModelAction : ListenerSet.Event<Any>,
    Action
{
    private val mode : Int
    private val owner: Any
    private val online : Boolean

    constructor(mode: Int, eventTime: AnalyticsListener.EventTime, online: Boolean) {
        this.mode = mode
        this.owner = eventTime
        this.online = online
    }

    constructor(viewModel: YLBioViewModel, online: Boolean) {
        this.mode = 4
        this.online = online
        this.owner = viewModel
    }

    override fun invoke(listener: Any) {
        // The analytics callbacks have no effect here
    }
    // Expects the view-model constructor. The network warning comes first when offline, then the
    // screen event is sent and the loading dialog hidden.
    override fun run() {
        (owner as YLBioViewModel).apply {

            if (!online) {
                callBack?.showNetworkWarning()
            }

            callBack?.sendScreen(title, id)

            callBack?.hideLoadingDialog()
        }
    }
}
