/*
 * Wraps the local history store and hashes each completion string to an MD5 hex key before saving
 * or looking up rows; result strings pass through unchanged.
 */
package li.yapp.sdk.features.barcode.data

import li.yapp.sdk.core.util.YLStringUtil
import li.yapp.sdk.model.database.YLBarcodeReaderHistory

class YLBarcodeReaderHistoryRepository(
        private val localDataSource: YLBarcodeReaderHistoryLocalDataSource
) {

    suspend fun find(completion: String): List<YLBarcodeReaderHistory> {
        // Lookups must hash the same way save does, otherwise stored rows would never match.
        val hash = YLStringUtil.md5Hex(completion)
        return localDataSource.find(hash)
    }

    suspend fun save(
            completion: String,
            result: String
    ) {
        val hashCompletion = YLStringUtil.md5Hex(completion)
        localDataSource.save(hashCompletion, result)
    }
}
