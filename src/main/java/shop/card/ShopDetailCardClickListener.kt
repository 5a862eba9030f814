/*
 * Handles clicks on a shop detail card, with behavior chosen by kind. Kinds 0 and 1 report a card
 * click and kind 2 sends a favorite request. Any other kind starts a route to the shop's
 * coordinates. The callback branches do nothing while the card has no callback.
 */
package shop.card

import android.view.View
import li.yapp.sdk.features.shop.presentation.view.customview.YLShopDetailCard

class ShopDetailCardClickListener
public constructor(val card: YLShopDetailCard, val kind: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (this.kind) {
            0 -> card.callBack?.onCardClick()
            1 -> card.callBack?.onCardClick()
            2 -> {
                val callBack = card.callBack
                if (callBack != null) {
                    val viewModel = card.viewModel
                    // toggles the favorite state of the shop
                    callBack.favoriteClick(
                        viewModel.shopId,
                        !viewModel.isFavorite,
                        viewModel.analyticsEvent?.category,
                        viewModel.analyticsEvent?.label
                    )
                }
            }
            else -> {
                val latLng = card.viewModel.latLng
                // A card without coordinates ignores the click.
                if (latLng != null) {
                    card.clickRouteButton(latLng)
                }
            }
        }
    }
}
