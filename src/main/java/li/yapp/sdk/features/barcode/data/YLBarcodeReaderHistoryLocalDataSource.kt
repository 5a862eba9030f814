/*
 * Stores and reads barcode reader history rows through the Orma database, each row pairing a
 * completion key with a scanned result. The suspend methods move work onto the injected IO
 * dispatcher, while getRecodeLength and isExist run on the caller's thread. save relies on isExist
 * inside its transaction to avoid storing the same pair twice.
 */
package li.yapp.sdk.features.barcode.data

import io.reactivex.Completable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.di.IoDispatcher
import li.yapp.sdk.model.database.YLBarcodeReaderHistory
import li.yapp.sdk.model.database.YLBarcodeReaderHistory_Relation

class YLBarcodeReaderHistoryLocalDataSource(
    private val orma: OrmaDatabase,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * A fresh relation is obtained from the database on every access, so no query state is shared
     * between calls.
     */
    val barcodeReaderHistoryRelation: YLBarcodeReaderHistory_Relation
        get() = orma.relationOfYLBarcodeReaderHistory()

    // Number of stored records for the given completion
    fun getRecodeLength(completion: String): Int {
        // The count comes from loading every matching row into a list.
        return barcodeReaderHistoryRelation.completionEq(completion).toList().size
    }

    fun isExist(completion: String, result: String): Boolean {
        // True when at least one row matches both completion and result.
        return !barcodeReaderHistoryRelation.selector().completionEq(completion).resultEq(result).isEmpty()
    }

    fun deleteAll(): Completable {
        return orma.transactionAsCompletable {
            barcodeReaderHistoryRelation.deleter().execute()
        }
    }

    suspend fun find(completion: String): List<YLBarcodeReaderHistory> {
        return withContext(ioDispatcher) {
            // Rows come back newest first, by descending id.
            barcodeReaderHistoryRelation
                .selector()
                .completionEq(completion)
                .orderByIdDesc()
                .toList()
        }
    }

    suspend fun save(completion: String, result: String) {
        withContext(ioDispatcher) {
            // The existence check and insert share one transaction, so a duplicate completion and
            // result pair is skipped instead of stored again.
            orma.transactionSync {
                if (!isExist(completion, result)) {
                    val history = YLBarcodeReaderHistory()
                    history.completion = completion
                    history.result = result
                    barcodeReaderHistoryRelation.inserter().execute(history)
                }
            }
        }
    }

    companion object
}
