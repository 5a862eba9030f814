/*
 * Top, centre or bottom placement along the vertical axis.
 */
package li.yapp.sdk.features.atom.domain.entity.appearance

enum class VerticalAlignment { Top, Center, Bottom }
