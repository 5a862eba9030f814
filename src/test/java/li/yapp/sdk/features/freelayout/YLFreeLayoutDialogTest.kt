/*
 * Shows YLFreeLayoutDialog in a Robolectric YLFragmentActivity, using a feed fetched from the
 * server through the app's Retrofit service. The test checks the list size, then checks that a
 * click on a cell's border view dismisses the dialog. The main looper is idled after show so the
 * fragment transaction runs before the dialog's views are looked up.
 */
package li.yapp.sdk.features.freelayout

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.view.YLFragmentActivity
import li.yapp.sdk.features.freelayout.view.dialog.YLFreeLayoutDialog
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.jobs.MainScreen
import li.yapp.sdk.model.api.YLRetrofitModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The pop-up free layout shows the cells of its feed; a tap on one closes it. */
@RunWith(RobolectricTestRunner::class)
class YLFreeLayoutDialogTest {
    private val server = StandInServerProcess()

    @After
    fun stop() = server.close()

    @Test
    fun showsItsCellsAndATapClosesIt() {
        val activity = Robolectric.buildActivity(YLFragmentActivity::class.java).setup().get()
        // The theme is set before show, so the dialog's views inflate under a Material Components
        // theme.
        activity.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        val feed = YLRetrofitModule.provideYLService(activity.application).requestBioLayout("${server.base}/api/tab/bio/1", mapOf()).blockingGet().feed
        val dialog = YLFreeLayoutDialog.newInstance(feed)
        dialog.show(activity.supportFragmentManager, "freelayout")
        shadowOf(Looper.getMainLooper()).idle()

        val list = dialog.dialog!!.findViewById<RecyclerView>(R.id.recycler_view)
        // The adapter count is known before layout, but child views exist only once the
        // RecyclerView has laid out, hence the wait below.
        assertEquals(5, list.adapter!!.itemCount)
        MainScreen.waitUntil { list.childCount > 0 }
        assertTrue(dialog.isAdded)
        // Index 2 needs at least three laid-out children; the click goes to the border view inside
        // the cell, not to the cell root.
        list.getChildAt(2).findViewById<View>(R.id.border).performClick()
        MainScreen.waitUntil { !dialog.isAdded }
    }
}
