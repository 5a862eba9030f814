/*
 * An image-only item: one image Uri with an Action and its EventAnalytics, styled by
 * ImageAItemAppearance. It carries no text.
 */
package li.yapp.sdk.features.atom.domain.entity.item

import android.net.Uri
import li.yapp.sdk.features.atom.domain.entity.action.Action
import li.yapp.sdk.features.atom.domain.entity.analytics.EventAnalytics
import li.yapp.sdk.features.atom.domain.entity.appearance.ImageAItemAppearance

data class ImageAItem(
    override val id: String,
    override val appearance: ImageAItemAppearance,
    val mainImageUrl: Uri,
    val action: Action,
    val analytics: EventAnalytics,
) : Item
