/*
 * Text style as a packed color int, Sp size and typeface int.
 */
package li.yapp.sdk.features.atom.domain.entity.appearance

import androidx.annotation.ColorInt
import li.yapp.sdk.core.domain.util.Sp

data class Font(@ColorInt val color: Int, val size: Sp, val typeface: Int)
