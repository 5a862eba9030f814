/*
 * Dispatches clicks on the shop screen by kind. Kind 0 requests shop detail, kind 1 opens the shop
 * list dialog and kind 2 changes the display from the expanded state. Kind 3 shows progress and
 * reloads, and any other kind opens the system location settings.
 */
package shop.view

import android.content.Intent
import android.view.View
import li.yapp.sdk.features.shop.presentation.view.YLShopFragment
import li.yapp.sdk.features.shop.presentation.view.ShopListDialogCallBack
import li.yapp.sdk.features.shop.presentation.view.YLShopListFragment
import li.yapp.sdk.view.dialog.YLSlideFadeDialog

class ShopFragmentClickListener
public constructor(val fragment: YLShopFragment, val kind: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (this.kind) {
            0 -> fragment.presenter.requestDetail()
            1 -> {
                // open the shop list dialog unless one is already shown
                if (fragment.shopListDialog == null) {
                    val model = fragment.getViewModel()
                    // Without a view model the click does nothing and no dialog is recorded.
                    if (model != null) {
                        val manager = fragment.requireFragmentManager()
                        val dialog = YLSlideFadeDialog.newInstance(model.designConfig.contentBackgroundColor)
                        val listFragment = YLShopListFragment.newInstance(
                            model.createFavoriteSectionCells(),
                            model.createNearestSectionCells(),
                            model.getPrefSectionCells(),
                            model.designConfig
                        )
                        // The fragment receives both the list's selections and the dialog's
                        // callback. Storing the dialog on the fragment last keeps further clicks
                        // from opening another one while that field stays set.
                        listFragment.setCallBack(fragment)
                        dialog.setFragment(listFragment)
                        dialog.setCallBack(ShopListDialogCallBack(fragment))
                        dialog.show(manager, "")
                        fragment.shopListDialog = dialog
                    }
                }
            }
            2 -> fragment.presenter.changeDisplayFromExpand()
            3 -> {
                fragment.addProgress()
                fragment.reloadData()
            }
            else -> fragment.startActivity(Intent("android.settings.LOCATION_SOURCE_SETTINGS"))
        }
    }
}
