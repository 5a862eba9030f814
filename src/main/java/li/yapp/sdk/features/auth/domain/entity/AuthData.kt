/*
 * Immutable settings bundle with three nested records: visual design values, analytics screen
 * identifiers, and an ID suffix. buttonColor is a packed ARGB color integer, as its ColorInt
 * annotation marks.
 */
package li.yapp.sdk.features.auth.domain.entity

import androidx.annotation.ColorInt

data class AuthData(
        val design: Design,

        val analytics: Analytics,

        val idAuth: IdAuth
) {
    data class Design(
            val logoUrl: String,
            val logoText: String,
            val backgroundVideoUrl: String,
            val backgroundImageUrl: String,
            @ColorInt val buttonColor: Int,
            val forgetPasswordOptionText: String
    )

    data class Analytics(
            val screenNameId: String,
            val screenName: String,
            val category: String
    )

    data class IdAuth(val idSuffix: String)
}
