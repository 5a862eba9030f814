/*
 * Rx Action that asks the view model's callback, if set, to update favorites.
 */
package app.coupon

import io.reactivex.functions.Action
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponViewModel

class CouponFavoritesAction(private val viewModel: YLCouponViewModel) : Action {

    override fun run() {
        viewModel.callback?.updateFavorites()
    }
}
