package li.yapp.sdk.event

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 画面間で受け渡すイベントのバス。各バスは購読中の全員にイベントを配る。
 */
object EventSingleton {

    class EventBus<T> {
        private val flow = MutableSharedFlow<T>()
        val events: SharedFlow<T> = flow.asSharedFlow()

        /** Suspends until every current subscriber has received the event. */
        suspend fun produceEvent(event: T) = flow.emit(event)
    }

    val reloadFragment = EventBus<YLReloadFragmentEvent>()
    val clickedFreeLayout = EventBus<YLFreeLayoutClickEvent>()
    val closedFreeLayoutDialog = EventBus<YLCloseFreeLayoutDialogEvent>()
    val executedActionUse = EventBus<YLExecutedActionUseEvent>()
    val savedFavorites = EventBus<YLFavoriteSaveDoneEvent>()
    val reloadAdvanceCoupon = EventBus<Unit>()
}
