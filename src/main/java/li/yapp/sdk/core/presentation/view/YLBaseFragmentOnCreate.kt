/*
 * Reloads the fragment's data for each reload event that arrives while the fragment is resumed.
 * When the event asks for it, the function also runs the given callback on the main thread to show
 * an update message.
 */
package li.yapp.sdk.core.presentation.view

import androidx.lifecycle.Lifecycle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import li.yapp.sdk.event.EventSingleton

/**
 * リロードイベントを購読し、表示中であればデータを再読み込みする.
 */
internal suspend fun YLBaseFragment.collectReloadFragmentEvents(showUpdatedMessage: () -> Unit) {
    EventSingleton.reloadFragment.events
        .collect {
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                reloadData()
                if (it.showUpdateMessage) {
                    withContext(Dispatchers.Main) {
                        showUpdatedMessage()
                    }
                }
            }
        }
}
