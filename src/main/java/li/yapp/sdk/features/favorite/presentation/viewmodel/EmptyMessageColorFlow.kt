/*
 * Turns a flow of design settings into a flow of list title colors by collecting upstream through
 * EmptyMessageColorCollector each time it is collected.
 */
package li.yapp.sdk.features.favorite.presentation.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import li.yapp.sdk.core.domain.entity.ApplicationDesignSettings

internal class EmptyMessageColorFlow(private val upstream: Flow<ApplicationDesignSettings>): Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(EmptyMessageColorCollector(collector))
    }
}
