package li.yapp.sdk.misc

import android.content.Context

/**
 * Start-up hook for the settings that one customer's app build keeps. This build is not that app
 * and keeps none of them, so there is nothing to remove.
 */
object YLBoomerangAppSettings {
    fun removeSettings(context: Context) {}
}
