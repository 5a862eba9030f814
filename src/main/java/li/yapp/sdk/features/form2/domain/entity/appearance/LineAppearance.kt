/*
 * A line's width in px and its colour.
 */
package li.yapp.sdk.features.form2.domain.entity.appearance

import java.io.Serializable

data class LineAppearance(val width: Int, val color: Int) : Serializable
