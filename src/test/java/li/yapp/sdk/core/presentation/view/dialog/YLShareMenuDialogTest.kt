/*
 * Checks the share menu dialog's entry for sharing to another app. The dialog is shown on a
 * Robolectric activity, and its ListView is found inside the dialog window. After the only row is
 * clicked, the test checks the chooser intent the activity started and the category and title
 * passed to the listener.
 */
package li.yapp.sdk.core.presentation.view.dialog

import android.content.Intent
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import li.yapp.sdk.R
import li.yapp.sdk.jobs.descendants
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class YLShareMenuDialogTest {

    @Test
    fun sharingToAnotherAppSendsTheTitleAndUrlAndReportsTheChoice() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Collects every listener call as a category and title pair, so the test can check both
        // the content and the number of calls.
        val chosen = mutableListOf<Pair<String, String>>()
        // Title and URL are set; the other arguments are false, "42" and two nulls. With these
        // arguments the list shows a single row.
        val dialog = YLShareMenuDialog.newInstance(false, "Spring sale", "42", null, null, "https://example.com/sale")
        dialog.listener = object : YLShareMenuDialog.OnShareItemClickListener {
            override fun onItemClick(category: String, title: String) {
                chosen += category to title
            }
        }
        dialog.show(activity.supportFragmentManager, YLShareMenuDialog.SHARE_MENU_DIALOG_TAG)
        // Runs the pending fragment transaction so the dialog and its views exist.
        ShadowLooper.idleMainLooper()

        // Searches the window's decor view for the first ListView among its descendants.
        val listView = dialog.requireDialog().window!!.decorView.descendants().filterIsInstance<ListView>().first()
        assertEquals(1, listView.adapter.count)
        // Clicks position 0, the only row.
        listView.performItemClick(null, 0, 0)

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the actual send intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        // Title and URL are joined with a newline into the plain-text body.
        assertEquals("Spring sale\nhttps://example.com/sale", send.getStringExtra(Intent.EXTRA_TEXT))
        // The listener is called exactly once, with the dialog title and the other-app label from
        // resources.
        assertEquals(listOf("Spring sale" to activity.getString(R.string.share_menu_other_app)), chosen)
    }
}
