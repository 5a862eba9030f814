/*
 * Computes values meant to match another platform's layout and browser. widthRatio scales the
 * display width against a fixed base width. userAgent wraps the application's unique identifier
 * between a fixed prefix and postfix.
 */
package li.yapp.sdk.util

import android.content.Context

import li.yapp.sdk.BaseApplication
import li.yapp.sdk.core.util.YLAPIUtil

object YLIOSCompatibility {

    const val USE_IOS_USER_AGENT = false

    const val BASE_WIDTH = 375.0f


    @JvmStatic
    public fun widthRatio(context: Context?): Float {
        // BASE_WIDTH is a Float, so this is float division. For example, a display width of 750
        // gives 750 / 375 = 2.0.
        return BaseApplication.getDisplayWidth(context) / BASE_WIDTH
    }

    public fun userAgent(context: Context): String {
        val uniqueIdentifier = YLAPIUtil.getApplicationUniqueIdentifier(context)

        // With no unique identifier, the method returns an empty string rather than a partial user
        // agent.
        if (uniqueIdentifier != null) {
            return String.format(
                    "%s %s %s",
                    IOS_USER_AGENT_PREFIX,
                    uniqueIdentifier,
                    IOS_USER_AGENT_POSTFIX)
        } else {
            return ""
        }
    }

    const val IOS_USER_AGENT_PREFIX = "Mozilla/5.0 (iPhone; CPU iPhone OS 10_0 like Mac OS X) AppleWebKit/602.1.38 (KHTML, like Gecko) Version/10.0 Mobile/14A300 Safari/602.1"

    const val IOS_USER_AGENT_POSTFIX = "(x86_64; iOS 10.2) FM/16323816-27D5-4A70-B6A7-2C69B1AACD54"
}
