/*
 * Inner padding of a form element on each of its four sides.
 */
package li.yapp.sdk.features.form2.domain.entity.appearance

import java.io.Serializable

data class PaddingAppearance(val top: Int, val right: Int, val bottom: Int, val left: Int) : Serializable
