/*
 * Holds one history URL and passes it to its callback's finishActivity when clicked.
 */
package li.yapp.sdk.features.barcode.domain.entity

data class YLBarcodeReaderHistoryCell(
    private val callBack: CallBack,
    val url: String
) {
    interface CallBack {fun finishActivity(url: String)}
    fun onClick() = callBack.finishActivity(url)
}
