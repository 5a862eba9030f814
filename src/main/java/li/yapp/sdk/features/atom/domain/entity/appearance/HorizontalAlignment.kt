/*
 * Left, centre or right placement, used for a Button's elementAlignment.
 */
package li.yapp.sdk.features.atom.domain.entity.appearance

enum class HorizontalAlignment { Left, Center, Right }
