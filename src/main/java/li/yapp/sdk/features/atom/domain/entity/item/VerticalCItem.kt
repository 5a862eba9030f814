/*
 * A vertical C item: one image Uri, main, sub and option texts, and an Action with its
 * EventAnalytics, styled by VerticalCItemAppearance.
 */
package li.yapp.sdk.features.atom.domain.entity.item

import android.net.Uri
import li.yapp.sdk.features.atom.domain.entity.action.Action
import li.yapp.sdk.features.atom.domain.entity.analytics.EventAnalytics
import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalCItemAppearance

data class VerticalCItem(
    override val id: String,
    override val appearance: VerticalCItemAppearance,
    val mainImageUrl: Uri,
    val mainText: String,
    val subText: String,
    val optionText: String,
    val action: Action,
    val analytics: EventAnalytics,
) : Item
