package li.yapp.sdk.model.gson

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import com.google.gson.annotations.SerializedName

/** Appearance of a block the server lays out: colours ("#rrggbb"), font size, columns, spacing in dp. */
class YLAppearance {
    @SerializedName("background-color") var backgroundColor: String = ""
    @SerializedName("text-color") var textColor: String = ""
    @SerializedName("font-size") var textFontSize: Float = 14f
    @SerializedName("column-number") var columnNumber: Int = 1
    var margin: Spacing = Spacing()
    var padding: Spacing = Spacing()

    val backgroundColorAsAndroidColor: Int get() = parse(backgroundColor, Color.TRANSPARENT)
    val textColorAsAndroidColor: Int get() = parse(textColor, Color.BLACK)

    private fun parse(color: String, default: Int): Int =
        if (color.isEmpty()) default else try { Color.parseColor(color) } catch (e: IllegalArgumentException) { default }

    class Spacing {
        var top: Int = 0
        var left: Int = 0
        var bottom: Int = 0
        var right: Int = 0

        /** The spacing in pixels for the screen density of [context]. */
        fun withDensity(context: Context): Rect {
            val d = context.resources.displayMetrics.density
            return Rect((left * d).toInt(), (top * d).toInt(), (right * d).toInt(), (bottom * d).toInt())
        }
    }
}
