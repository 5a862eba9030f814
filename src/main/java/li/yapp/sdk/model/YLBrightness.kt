package li.yapp.sdk.model

import android.app.Activity
import android.view.WindowManager

/** Screen brightness for screens that show a code to scan (web pages ask through JavaScript). */
object YLBrightness {
    const val BRIGHTNESS_RESET = 0
    const val BRIGHTNESS_HIGH = 1

    /** [BRIGHTNESS_HIGH] turns the window to full brightness; any other value gives it back to the system. */
    @JvmStatic
    fun switchBrightness(activity: Activity, brightness: Int) {
        val window = activity.window ?: return
        window.attributes = window.attributes.apply {
            screenBrightness = if (brightness == BRIGHTNESS_HIGH) {
                WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
            } else {
                WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
            }
        }
    }
}
