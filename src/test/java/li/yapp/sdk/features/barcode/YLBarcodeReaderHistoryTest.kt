/*
 * Saves read values through YLBarcodeReaderHistoryRepository and reads them back from the local
 * data source it wraps, over a database built on the test application. It then checks the history
 * cells the use case builds and how TaltaViaInsertTask caps rows for each key.
 */
package li.yapp.sdk.features.barcode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.core.util.YLStringUtil
import li.yapp.sdk.features.barcode.data.YLBarcodeReaderHistoryLocalDataSource
import li.yapp.sdk.features.barcode.data.YLBarcodeReaderHistoryRepository
import li.yapp.sdk.features.barcode.domain.entity.YLBarcodeReaderHistoryCell
import li.yapp.sdk.features.barcode.domain.usecase.YLBarcodeReaderHistoryUseCase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import taltavia.TaltaViaInsertTask

@RunWith(RobolectricTestRunner::class)
class YLBarcodeReaderHistoryTest {
    /**
     * Dispatchers.Unconfined is passed as the data source's dispatcher, so work starts in the
     * caller's thread rather than on a pool.
     */
    private val local = YLBarcodeReaderHistoryLocalDataSource(
        OrmaDatabase.builder(RuntimeEnvironment.getApplication()).build(), Dispatchers.Unconfined
    )

    @Test
    fun historyIsKeptUnderTheMd5OfTheCompletionAndReadBackAsRowsNewestFirst() = runBlocking {
        val completion = "https://example.com/r?code=##BARCODE_URL_REPLACEMENT##"
        val repository = YLBarcodeReaderHistoryRepository(local)
        repository.save(completion, "A1")
        repository.save(completion, "B2")
        // Saving A1 again still leaves one A1 row, now newer than B2. The value for the other URL
        // is stored under a different key.
        repository.save(completion, "A1")
        repository.save("https://other.example.com/", "C3")

        // Rows are looked up by the md5Hex of the completion URL, not by the URL itself.
        assertEquals(listOf("B2", "A1"), local.find(YLStringUtil.md5Hex(completion)).map { it.result })
        val tapped = mutableListOf<String>()
        val cells = YLBarcodeReaderHistoryUseCase(repository).getHistoryCells(completion, object : YLBarcodeReaderHistoryCell.CallBack {
            override fun finishActivity(url: String) { tapped += url }
        })
        // Each cell's click passes its stored value to finishActivity, in the same newest-first
        // order.
        cells.forEach { it.onClick() }
        assertEquals(listOf("B2", "A1"), tapped)
    }

    @Test
    fun theTwentyRowCapDropsTheOldestRowOfTheSameCompletionOnly() = runBlocking {
        // The single row under key other must survive when key mine overflows.
        TaltaViaInsertTask(local, "other", "kept").run()
        (1..20).forEach { TaltaViaInsertTask(local, "mine", "v$it").run() }
        // The 21st row for mine pushes out its oldest, v1, which leaves v21 first and v2 last
        // among 20 rows.
        TaltaViaInsertTask(local, "mine", "v21").run()

        assertEquals(listOf("kept"), local.find("other").map { it.result })
        val mine = local.find("mine").map { it.result }
        assertEquals(20, mine.size)
        assertEquals("v21", mine.first())
        assertEquals("v2", mine.last())
    }
}
