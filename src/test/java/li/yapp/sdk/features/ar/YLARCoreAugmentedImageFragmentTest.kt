/*
 * Runs the AR image fragment against a StandInServerProcess, then checks the loaded data and the
 * message shown when AR cannot run. The test waits for the images value to be set before reading
 * the contents, because both are filled by the same load. It then checks the message's visibility
 * and text, and that tapping the message finishes the activity.
 */
package li.yapp.sdk.features.ar

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import li.yapp.sdk.R
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.core.presentation.view.YLFragmentActivity
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.ar.presentation.view.YLARCoreAugmentedImageFragment
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.jobs.MainScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The AR image screen loads its document and the images to look for; this machine has no ARCore
 * session (a device), so the screen says so and a tap on the message leaves it.
 */
@RunWith(RobolectricTestRunner::class)
class YLARCoreAugmentedImageFragmentTest {
    @Test
    fun loadsTheImagesToLookForAndWithoutArLeavesOnATap() = StandInServerProcess().use { server ->
        val activity = Robolectric.buildActivity(YLFragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        val href = "${server.base}/api/tab/ar/1"
        val fragment = YLARCoreAugmentedImageFragment()
        // The link JSON under the key link gives the fragment its document URL.
        fragment.arguments = bundleOf("link" to YLGsonUtil.gson().toJson(YLLink(href, "application/json", "alternate", "AR")))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // Waits, with a limit of 10, until the image list has been set.
        MainScreen.waitUntil(10) { fragment.images.value != null }
        // single fails unless exactly one content was loaded.
        assertEquals("${server.base}/api/tab/catalog/1", fragment.contents.single().transitionUrl)
        assertNotNull(fragment.images.value!!.single())

        val message = fragment.requireView().findViewById<TextView>(R.id.ar_message)
        assertEquals(View.VISIBLE, message.visibility)
        // The text is compared with the string resource, so it follows the resource rather than a
        // literal.
        assertEquals(activity.getString(R.string.ar_unavailable), message.text.toString())
        message.performClick()
        // A tap on the message finishes the host activity.
        assertTrue(activity.isFinishing)
    }
}
