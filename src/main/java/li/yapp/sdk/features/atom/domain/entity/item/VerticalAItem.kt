/*
 * A vertical A item: one image Uri and one text, paired with an Action and its EventAnalytics, and
 * styled by VerticalAItemAppearance.
 */
package li.yapp.sdk.features.atom.domain.entity.item

import android.net.Uri
import li.yapp.sdk.features.atom.domain.entity.action.Action
import li.yapp.sdk.features.atom.domain.entity.analytics.EventAnalytics
import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalAItemAppearance

data class VerticalAItem(
    override val id: String,
    override val appearance: VerticalAItemAppearance,
    val mainImageUrl: Uri,
    val mainText: String,
    val action: Action,
    val analytics: EventAnalytics,
) : Item
