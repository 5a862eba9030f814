/*
 * A text-only item: one text with an Action and its EventAnalytics, styled by TextAItemAppearance.
 * It has no image.
 */
package li.yapp.sdk.features.atom.domain.entity.item

import li.yapp.sdk.features.atom.domain.entity.action.Action
import li.yapp.sdk.features.atom.domain.entity.analytics.EventAnalytics
import li.yapp.sdk.features.atom.domain.entity.appearance.TextAItemAppearance

data class TextAItem(
    override val id: String,
    override val appearance: TextAItemAppearance,
    val mainText: String,
    val action: Action,
    val analytics: EventAnalytics,
) : Item
