/*
 * A vertical E item: main, sub and option texts with an Action and its EventAnalytics, and no
 * image, styled by VerticalEItemAppearance.
 */
package li.yapp.sdk.features.atom.domain.entity.item

import li.yapp.sdk.features.atom.domain.entity.action.Action
import li.yapp.sdk.features.atom.domain.entity.analytics.EventAnalytics
import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalEItemAppearance

data class VerticalEItem(
    override val id: String,
    override val appearance: VerticalEItemAppearance,
    val mainText: String,
    val subText: String,
    val optionText: String,
    val action: Action,
    val analytics: EventAnalytics,
) : Item
