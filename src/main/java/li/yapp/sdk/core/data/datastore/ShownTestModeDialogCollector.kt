package li.yapp.sdk.core.data.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/** Emits, for each preferences snapshot, whether the test-mode review dialog was shown. */
class ShownTestModeDialogCollector(
    private val collector: FlowCollector<Boolean>,
    private val source: ReviewDataStoreDataSource
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[source.shownTestModeDialogKey] ?: false)
    }
}
