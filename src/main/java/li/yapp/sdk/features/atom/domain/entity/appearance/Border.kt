/*
 * Block border as a packed color int and a RectDp width.
 */
package li.yapp.sdk.features.atom.domain.entity.appearance

import androidx.annotation.ColorInt
import li.yapp.sdk.core.domain.util.RectDp

data class Border(@ColorInt val color: Int, val width: RectDp)
