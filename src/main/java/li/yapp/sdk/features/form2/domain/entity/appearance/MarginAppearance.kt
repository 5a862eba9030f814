/*
 * Top and bottom margins, as plain integers, of a form element.
 */
package li.yapp.sdk.features.form2.domain.entity.appearance

import java.io.Serializable

data class MarginAppearance(val top: Int, val bottom: Int) : Serializable
