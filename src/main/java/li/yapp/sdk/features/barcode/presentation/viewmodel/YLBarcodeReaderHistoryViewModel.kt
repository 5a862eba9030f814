/*
 * Keeps the history rows in LiveData that starts as an empty list, so observers see no rows until
 * a load finishes.
 */
package li.yapp.sdk.features.barcode.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import li.yapp.sdk.features.barcode.domain.entity.YLBarcodeReaderHistoryCell
import li.yapp.sdk.features.barcode.domain.usecase.YLBarcodeReaderHistoryUseCase

/** Holds the history rows of the code reader for the completion URL it was opened with. */
class YLBarcodeReaderHistoryViewModel(
    private val useCase: YLBarcodeReaderHistoryUseCase
) : ViewModel() {

    private val _cells = MutableLiveData<List<YLBarcodeReaderHistoryCell>>(emptyList())
    val cells: LiveData<List<YLBarcodeReaderHistoryCell>> = _cells

    /**
     * Each call launches in viewModelScope, so the load is cancelled when the ViewModel is
     * cleared, and the rows are set on the main thread.
     */
    fun reloadData(completion: String, callBack: YLBarcodeReaderHistoryCell.CallBack) {
        viewModelScope.launch {
            _cells.value = useCase.getHistoryCells(completion, callBack)
        }
    }
}
