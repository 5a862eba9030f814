/*
 * Handles clicks on a shop list card. Kind 0 reports a card click. Any other kind sends the shop
 * id, the negated isFavorite flag, and the analytics category and label, which are null when no
 * analytics event is set. Nothing happens without a callback.
 */
package shop.card

import android.view.View
import li.yapp.sdk.features.shop.presentation.view.customview.YLShopListCard

class ShopListCardClickListener
public constructor(val card: YLShopListCard, val kind: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (this.kind) {
            0 -> card.callBack?.onCardClick()
            else -> {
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
        }
    }
}
