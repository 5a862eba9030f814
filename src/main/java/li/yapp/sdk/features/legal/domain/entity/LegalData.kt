/*
 * Holds the legal feed's id, entries, logo URL and rights text for the UI.
 */
package li.yapp.sdk.features.legal.domain.entity

import li.yapp.sdk.features.legal.data.api.YLLegalJSON

data class LegalData(
  val feedId: String,
  val feedItems: List<YLLegalJSON.Entry> = emptyList(),
  val logoUrl: String,
  val rights: String
)
