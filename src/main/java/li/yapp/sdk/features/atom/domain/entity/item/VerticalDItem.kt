/*
 * A vertical D item: main and sub texts with an Action and its EventAnalytics, and no image,
 * styled by VerticalDItemAppearance.
 */
package li.yapp.sdk.features.atom.domain.entity.item

import li.yapp.sdk.features.atom.domain.entity.action.Action
import li.yapp.sdk.features.atom.domain.entity.analytics.EventAnalytics
import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalDItemAppearance

data class VerticalDItem(
    override val id: String,
    override val appearance: VerticalDItemAppearance,
    val mainText: String,
    val subText: String,
    val action: Action,
    val analytics: EventAnalytics,
) : Item
