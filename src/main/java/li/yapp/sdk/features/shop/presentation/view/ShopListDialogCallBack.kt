package li.yapp.sdk.features.shop.presentation.view

import li.yapp.sdk.view.dialog.YLSlideFadeDialog

/** Forgets the shop list dialog once it closes, so the list button can open it again. */
class ShopListDialogCallBack(private val fragment: YLShopFragment) : YLSlideFadeDialog.CallBack {
    override fun onDismiss() {
        fragment.shopListDialog = null
    }
}
