/*
 * Loads atom page 1 from a single StandInServerProcess shared by the class and checks the mapped
 * page, its blocks' data flows and the point card's sign-in states. blocks() loads the page afresh
 * and unwraps each group's block, and card() collects a point card's data flow to its end. The
 * server is closed once after the class. The test that signs in logs out in finally, so the other
 * test sees the signed-out state.
 */
package li.yapp.sdk.features.atom

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.features.atom.domain.entity.block.*
import li.yapp.sdk.features.atom.domain.entity.group.WrapGroup
import li.yapp.sdk.features.atom.domain.entity.item.HorizontalAItem
import li.yapp.sdk.features.atom.domain.entity.item.VerticalAItem
import li.yapp.sdk.features.atom.domain.entity.page.BasicPage
import li.yapp.sdk.features.point2.domain.value.CodeType
import okhttp3.Request
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The atom tab's page, loaded from the stand-in server and mapped the way the app's DI graph joins the mappers. */
@RunWith(RobolectricTestRunner::class)
class AtomPageRepositoryTest {
    companion object {
        /**
         * One server process for the whole class, closed by stop after the last test.
         */
        private val server = StandInServerProcess()

        @JvmStatic
        @AfterClass
        fun stop() = server.close()
    }

    /**
     * Built for each test instance from the shared server's service.
     */
    private val useCase = fetchPageUseCase(server.service)

    /**
     * Loads page 1, asserts that it came from the network and not the cache, and returns each
     * group's block in page order. It assumes a basic page whose groups are all wrap groups.
     */
    private fun blocks() = runBlocking { useCase("1").getOrThrow() }.let { page ->
        assertFalse(page.isCache)
        (page.get() as BasicPage).mainSpace.groups.map { (it as WrapGroup).block }
    }

    /** The card's state once loaded: the flow emits Loading, then the state, and ends. */
    private fun card(block: Block) = runBlocking {
        // Collects the whole flow within 10 seconds, so a flow that never ends fails instead of
        // hanging. Each emission is unwrapped, the first must be Loading, and the last is
        // returned.
        withTimeout(10_000) { (block as PointCardBlock).data.toList() }
    }.map { it.getOrThrow().get() }.also { assertEquals(PointCardBlock.Data.Loading, it[0]) }.last()

    @Test
    fun mapsThePageBlocksAndTheirRecords() {
        val page = runBlocking { useCase("1").getOrThrow().get() } as BasicPage
        assertEquals("Home", page.mainSpace.screenAnalytics.screenName)
        assertEquals("atom-1", page.mainSpace.screenAnalytics.screenNameId)
        // Destructuring takes the first four blocks in order: title, grid, horizontal scroll and
        // button. The point card is fifth, at index 4.
        val (title, grid, scroll, button) = page.mainSpace.groups.map { (it as WrapGroup).block }
        assertEquals("Welcome", (title as TitleBlock).text)
        assertEquals(2, (grid as GridBlock).appearance.column)
        // The grid's first emission already holds its items.
        val gridItems = runBlocking { grid.data.first() }.getOrThrow().get()
        assertEquals(listOf("Coupons", "Shops", "News", "Stamp cards"), gridItems.map { (it as VerticalAItem).mainText })
        assertEquals("native:/tab/coupon/1", (gridItems[0] as VerticalAItem).action.uri.toString())
        // URL records: placeholders first, then the records, capped by dataMaxLength (5)
        val scrollItems = runBlocking {
            // Skips emissions while any item still has empty main text, with a 10-second limit.
            withTimeout(10_000) { (scroll as HorizontalScrollBlock).data.first { r -> r.getOrThrow().get().all { (it as HorizontalAItem).mainText.isNotEmpty() } } }
        }.getOrThrow().get()
        assertEquals("New arrivals", (scrollItems[0] as HorizontalAItem).mainText)
        // Only a range is checked, because the record count is capped but not fixed.
        assertEquals(true, scrollItems.size in 1..5)
        assertEquals("native:/tab/form2/1", (button as ButtonBlock).action.uri.toString())
        assertEquals("Open the form", button.text)
    }

    @Test
    fun pointCardFollowsTheSignInState() {
        // While signed out, the card at index 4 maps to the no-login state.
        val noLogin = card(blocks()[4]) as PointCardBlock.Data.NoLogin
        assertEquals("Sign in", noLogin.readingText)
        // Width divided by height must equal 16 / 9.
        assertEquals(16f / 9f, noLogin.imageRatio.width / noLogin.imageRatio.height)
        // Signs in as "a" on the server, so the next load of the card sees a signed-in user.
        server.signIn("a")
        try {
            val login = card(blocks()[4]) as PointCardBlock.Data.Login
            // Points come back formatted with a thousands separator.
            assertEquals("1,250", login.point)
            assertEquals(CodeType.EAN13, login.barcodeType)
        } finally {
            // Logs out through the server's client even if an assertion failed, so later tests
            // start signed out.
            server.client.newCall(Request.Builder().url(server.base + "/api/content/logout").build()).execute().close()
        }
    }
}
