/*
 * Category and label pair recorded for one block's tap event.
 */
package li.yapp.sdk.features.atom.domain.entity.analytics

data class EventAnalytics(val category: String, val label: String)
