package li.yapp.sdk.features.shop.presentation.view

/** The shop card's two steps: load the current shop's detail, and fold the detail away again. */
class YLShopPresenter(private val fragment: YLShopFragment) {

    fun requestDetail() {
        val cell = fragment.currentCell ?: return
        val url = cell.linkData.href.takeIf { it.isNotEmpty() } ?: return
        fragment.addProgress()
        fragment.getViewModel()?.reloadDetailData(url)
    }

    fun changeDisplayFromExpand() {
        fragment.showDetail(null)
    }
}
