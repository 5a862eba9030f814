/*
 * Starts two reader activities in turn with the same completion URL and history on. The first
 * finishes with a read value, which is saved off the main thread, and the second opens its history
 * list and taps the saved row. Waiting on the repository between the two keeps the second reader
 * from loading its list before the save has landed.
 */
package li.yapp.sdk.features.barcode

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import li.yapp.sdk.R
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity.Companion.EX_BARCODE_COMPLETION
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity.Companion.EX_HISTORY
import li.yapp.sdk.jobs.MainScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A code read with history on is saved; the reader's history lists it, and a tap sends its URL back. */
@RunWith(RobolectricTestRunner::class)
class YLBarcodeReaderHistoryJobTest {
    private val completion = "http://localhost/api/barcode/result?code=##BARCODE_URL_REPLACEMENT##"

    /**
     * Each call builds a new activity through setup (create, start, resume) with the completion
     * URL and the history flag.
     */
    private fun reader() = Robolectric.buildActivity(
        YLBarcodeReaderActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), YLBarcodeReaderActivity::class.java)
            .putExtra(EX_BARCODE_COMPLETION, completion).putExtra(EX_HISTORY, true)
    ).setup().get()

    @Test
    fun aReadCodeIsListedAndTappingItReturnsItsCompletionUrl() {
        val first = reader()
        first.finishActivity("AB12")
        MainScreen.waitUntil { runBlocking { first.repository.find(completion).isNotEmpty() } }

        val activity = reader()
        activity.findViewById<View>(R.id.barcode_reader_history).performClick()
        // Runs the work the click posted, so the history view and its list are shown.
        ShadowLooper.idleMainLooper()
        val list = activity.findViewById<RecyclerView>(R.id.history_list)
        MainScreen.waitUntil { list.adapter!!.itemCount > 0 }
        // The list needs a layout pass before findViewHolderForAdapterPosition returns a holder
        // for row 0.
        MainScreen.layOut(list)
        assertEquals(1, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The tapped row's value, AB12, is put in place of the marker in the completion URL.
        assertEquals("http://localhost/api/barcode/result?code=AB12", shadowOf(activity).resultIntent.getStringExtra(EX_BARCODE_COMPLETION))
    }
}
