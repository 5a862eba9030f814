package li.yapp.sdk.misc

import android.app.Activity

/**
 * Going-to-background hook of one customer's app build. This build is not that app.
 */
object YLPolaSale {
    fun isPolaSale(activity: Activity): Boolean = false

    fun onAppBackground(activity: Activity) {}
}
