/*
 * Checks the showProgressDialog and hideProgressDialog extensions on a Robolectric
 * FragmentActivity. Loading dialogs are counted by filtering the fragment manager's fragments by
 * type. Two shows must leave one dialog, a hide removes it once the main looper runs, and stopping
 * the activity removes a shown dialog registered under its class-name tag.
 */
package li.yapp.sdk.core.presentation.extension

import androidx.fragment.app.FragmentActivity
import li.yapp.sdk.core.presentation.view.YLLoadingDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ActivityProgressDialogExtTest {

    /**
     * Counts loading dialog fragments attached to the activity, whatever their tag.
     */
    private fun FragmentActivity.loadingDialogs() =
        supportFragmentManager.fragments.filterIsInstance<YLLoadingDialogFragment>()

    @Test
    fun oneLoadingDialogShowsUntilHiddenOrTheScreenStops() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()

        activity.showProgressDialog()
        // A second show while one is visible must not add another.
        activity.showProgressDialog()
        assertEquals(1, activity.loadingDialogs().size)

        activity.hideProgressDialog()
        // Runs pending main-thread work so any queued removal is applied before counting.
        ShadowLooper.idleMainLooper()
        assertEquals(0, activity.loadingDialogs().size)

        activity.showProgressDialog()
        // Pausing and stopping the activity, with no hide call, must remove the dialog found by
        // its simple class name.
        controller.pause().stop()
        ShadowLooper.idleMainLooper()
        assertNull(activity.supportFragmentManager.findFragmentByTag(YLLoadingDialogFragment::class.simpleName))
    }
}
