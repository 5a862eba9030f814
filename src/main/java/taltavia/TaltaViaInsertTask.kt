/*
 * Runnable that stores a barcode reading in the history for one completion, deleting one older
 * record first so duplicates are replaced and the count stays bounded.
 */
package taltavia

import li.yapp.sdk.features.barcode.data.YLBarcodeReaderHistoryLocalDataSource
import li.yapp.sdk.model.database.YLBarcodeReaderHistory

class TaltaViaInsertTask(val dataSource: YLBarcodeReaderHistoryLocalDataSource, val completion: String, val result: String) :
    Runnable {

    override fun run() {
        val relation = this.dataSource.barcodeReaderHistoryRelation
        // 同じデータが既に登録されていないかを確認
        if (this.dataSource.isExist(completion, result)) {
            // 同じデータがある場合は一度削除
            val selector = this.dataSource.barcodeReaderHistoryRelation.selector()
                .completionEq(completion).resultEq(result)
            // Only the first matching record is removed before the insert below re-adds the pair.
            val histories = selector.first()
            relation.deleter().idEq(histories.id).execute()
        } else {
            // 20以上履歴があるかの確認を行う
            if (this.dataSource.getRecodeLength(completion) >= 20) {
                // 20以上履歴がある場合は、一番上のレコードを削除
                val deleteSelector = this.dataSource.barcodeReaderHistoryRelation.selector().completionEq(completion)
                // One record is removed per insert, so a count of 20 stays 20 after the insert.
                val deleteHistories = deleteSelector.first()
                relation.deleter().idEq(deleteHistories.id).execute()
            }
        }
        // レコードの挿入
        relation.inserter().execute(YLBarcodeReaderHistory(completion, result))
    }
}
