package li.yapp.sdk.core.domain.util

import androidx.compose.ui.unit.dp

/** A length in density-independent pixels, as the server's layouts give it. */
@JvmInline
value class Dp(val value: Float) : Comparable<Dp> {
    val composeDp: androidx.compose.ui.unit.Dp get() = value.dp

    operator fun plus(other: Dp) = Dp(value + other.value)
    operator fun minus(other: Dp) = Dp(value - other.value)
    operator fun div(divisor: Float) = Dp(value / divisor)
    override fun compareTo(other: Dp): Int = value.compareTo(other.value)
}

val Int.dp: Dp get() = Dp(toFloat())

fun getDp(value: Float): Dp = Dp(value)

/** A font size in scale-independent pixels. */
@JvmInline
value class Sp(val value: Float)

/** Width to height; [AUTO] lets the content decide. */
data class Ratio(val width: Float, val height: Float) {
    constructor(width: Int, height: Int) : this(width.toFloat(), height.toFloat())

    companion object {
        val AUTO = Ratio(0f, 0f)
    }
}

data class RectDp(val left: Dp, val top: Dp, val right: Dp, val bottom: Dp)

data class SizeDp(val width: Dp, val height: Dp)
