/*
 * Runs ItemMapper.mapToItems against one server shared by the whole class and counts the records
 * in the single result it emits, once with a dataMaxLength appearance on the block and once
 * without. recordCount builds a fresh mapper for each call, so the server is the only state the
 * tests share.
 */
package li.yapp.sdk.features.atom

import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.features.atom.data.AtomDataRemoteDataSource
import li.yapp.sdk.features.atom.data.api.AtomLayoutJSON.Layout.Page.Space.Group.Block
import li.yapp.sdk.features.atom.data.api.AtomPropertyJSON.Property
import li.yapp.sdk.features.atom.data.api.mapper.ActionMapper
import li.yapp.sdk.features.atom.data.api.mapper.item.ItemMapper
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A block's dataMaxLength caps the records of its data source URL; without one, every record stays. */
@RunWith(RobolectricTestRunner::class)
class ItemMapperTest {
    /**
     * The server lives in the companion, so every test in the class uses it; stop closes it once
     * after the last test has run.
     */
    companion object {
        private val server = StandInServerProcess()

        @JvmStatic
        @AfterClass
        fun stop() = server.close()
    }

    private fun recordCount(blockAppearance: Map<String, String>): Int {
        val mapper = ItemMapper(layoutAppearanceMapper(), ActionMapper(), AtomDataRemoteDataSource(server.service))
        val flow = mapper.mapToItems(
            "page", "block", Block.Item("item", "horizontal_a"),
            Block.DataSource(server.base + "/api/atom/records", emptyMap(), emptyList()),
            mapOf("block" to Property(blockAppearance), "item" to Property(emptyMap())),
            needSkeletonItems = false,
        )
        // The flow must emit exactly one Result: single throws on zero or several emissions, and
        // getOrThrow rethrows a failure, so either one fails the test instead of giving a wrong
        // count.
        return runBlocking { flow.toList() }.single().getOrThrow().get().size
    }

    @Test
    fun capsTheRecordsAtDataMaxLength() {
        assertEquals(2, recordCount(mapOf("dataMaxLength" to "2")))
    }

    @Test
    fun keepsEveryRecordWithoutDataMaxLength() {
        assertEquals(3, recordCount(emptyMap()))
    }
}
