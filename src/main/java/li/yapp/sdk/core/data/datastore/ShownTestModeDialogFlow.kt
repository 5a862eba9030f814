/*
 * Adapts a Preferences flow into a Boolean flow: each collection wraps the downstream collector in
 * a ShownTestModeDialogCollector, which receives every Preferences emission.
 */
package li.yapp.sdk.core.data.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShownTestModeDialogFlow(
    private val flow: Flow<Preferences>,
    private val source: ReviewDataStoreDataSource
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(ShownTestModeDialogCollector(collector, source))
    }
}
