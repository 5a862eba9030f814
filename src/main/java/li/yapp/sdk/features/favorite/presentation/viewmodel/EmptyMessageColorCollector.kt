/*
 * Forwards each design settings value downstream as its list title color, which the favorites
 * screen uses for its empty message.
 */
package li.yapp.sdk.features.favorite.presentation.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import li.yapp.sdk.core.domain.entity.ApplicationDesignSettings

internal class EmptyMessageColorCollector(private val collector: FlowCollector<Int>): FlowCollector<ApplicationDesignSettings> {
    override suspend fun emit(value: ApplicationDesignSettings) = collector.emit(value.list.titleColor)
}
