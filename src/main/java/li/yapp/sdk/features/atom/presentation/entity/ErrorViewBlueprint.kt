/*
 * A ViewBlueprint data class holding only a FragmentErrorViewErrorType value.
 */
package li.yapp.sdk.features.atom.presentation.entity

import li.yapp.sdk.core.presentation.extension.FragmentErrorViewErrorType

internal data class ErrorViewBlueprint(
    val type: FragmentErrorViewErrorType
) : ViewBlueprint
