/*
 * Holds one feed entry's image URL, optional content link, transition URL and analytics event.
 */
package li.yapp.sdk.features.ar.domain.entity

import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.model.gson.YLLink

data class YLARCoreAugmentedImageContent (
    val imageUrl: String,
    val contentUrl: YLLink?,
    val transitionUrl: String,
    var analytics: YLAnalyticsEvent
)
