package li.yapp.sdk.features.barcode.domain.usecase

import li.yapp.sdk.features.barcode.data.YLBarcodeReaderHistoryRepository
import li.yapp.sdk.features.barcode.domain.entity.YLBarcodeReaderHistoryCell

/** The codes read before for one completion URL, newest first, as rows that send their value back. */
class YLBarcodeReaderHistoryUseCase(private val repository: YLBarcodeReaderHistoryRepository) {

    suspend fun getHistoryCells(
        completion: String,
        callBack: YLBarcodeReaderHistoryCell.CallBack
    ): List<YLBarcodeReaderHistoryCell> =
        repository.find(completion).map { YLBarcodeReaderHistoryCell(callBack, it.result) }
}
