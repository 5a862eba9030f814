package li.yapp.sdk.support

import android.app.Activity
import android.app.Application
import android.view.ViewGroup

/**
 * Stand-in facade for the Tangerine in-store (beacon) SDK, which this build does not ship: the
 * main screen calls it through its lifecycle, and with no SDK there is no in-store menu to show,
 * so nothing is added to the screen. It keeps the bottom padding the root fragment asks for.
 */
object YLTangerine {
    /** The space the in-store menu keeps free above the tab bar, in pixels. */
    var inStoreMenuBottomPadding = 0
        private set

    fun setup(activity: Activity) {}

    fun addCustomButton(layout: ViewGroup) {}

    fun onActivityResult(requestCode: Int, resultCode: Int) {}

    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {}

    fun setInStoreMenuBottomPadding(bottomPadding: Int) {
        inStoreMenuBottomPadding = bottomPadding
    }

    fun release(application: Application) {
        inStoreMenuBottomPadding = 0
    }
}
