package li.yapp.sdk.features.atom

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.core.os.bundleOf
import java.time.Duration
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.YLSplashActivity
import li.yapp.sdk.core.presentation.view.YLMainActivity
import li.yapp.sdk.features.atom.presentation.view.AtomFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The first tab, an atom page, opened by the app against the stand-in server, shows the page's blocks and items. */
@RunWith(RobolectricTestRunner::class)
class AtomPageTest {
    private val server = StandInServerProcess(18080)

    @After
    fun stop() = server.close()

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    /** The texts the view shows, plain views' and composables' alike, in drawing order. */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> view.children.flatMap(::texts).toList()
        else -> emptyList()
    }

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    @Test
    fun theAtomTabShowsTheTitleAndTheBlocksItems() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(YLSplashActivity::class.java).setup()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val main = Robolectric.buildActivity(YLMainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The tab's fragment as the router makes it, over the whole main screen.
        val atom = AtomFragment().apply { arguments = bundleOf(AtomFragment.ARGS_TAB_BAR_ID to "1") }
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, atom).commitNow()
        // The title block, the grid's embedded records, then the horizontal scroll's records from the
        // server, as far as the row shows them.
        val expected = listOf("Welcome", "Coupons", "Shops", "News", "Stamp cards", "New arrivals", "Videos")
        idleUntil { texts(atom.requireView()).containsAll(expected) }
        assertEquals(expected, texts(atom.requireView()))
    }
}
