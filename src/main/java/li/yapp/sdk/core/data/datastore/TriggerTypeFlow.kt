/*
 * Exposes stored review trigger settings as a flow of ReviewTriggerType: each collection collects
 * the Preferences flow through a new TriggerTypeCollector, which decodes every snapshot.
 */
package li.yapp.sdk.core.data.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import li.yapp.sdk.core.domain.entity.ReviewTriggerType

class TriggerTypeFlow(
    private val flow: Flow<Preferences>,
    private val source: ReviewDataStoreDataSource
) : Flow<ReviewTriggerType> {

    override suspend fun collect(collector: FlowCollector<ReviewTriggerType>) {
        flow.collect(TriggerTypeCollector(collector, source))
    }
}
