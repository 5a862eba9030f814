package li.yapp.sdk.features.form2.domain.entity.appearance

import java.io.Serializable

/** A filled, bordered shape; [corners] are the rounded corners (bit 1 top left, 2 top right, 4 bottom right, 8 bottom left). */
data class BackgroundShapeAppearance(
    val color: Int,
    val cornerRadius: CornerRadius,
    val border: LineAppearance,
    val inLineColor: LineAppearance,
    val corners: Int = ALL_CORNERS
) : Serializable {
    sealed class CornerRadius : Serializable {
        data class Pixel(val value: Int) : CornerRadius()
    }

    companion object {
        const val ALL_CORNERS = 15
    }
}
