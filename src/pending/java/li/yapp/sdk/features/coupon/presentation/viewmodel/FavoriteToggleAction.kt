/*
 * Runs as an Rx Action: sends a favorite event only when favorite is false, then switches the
 * favorite in the detail view model's own scope.
 */
package li.yapp.sdk.features.coupon.presentation.viewmodel

import androidx.lifecycle.viewModelScope

import io.reactivex.functions.Action

import kotlinx.coroutines.launch

/**
 * お気に入りを変更するAction
 */
class FavoriteToggleAction(private val favorite: Boolean, private val detailViewModel: YLCouponDetailViewModel) : Action {

    override fun run() {
        //お気に入り登録の場合のみお気に入りに追加するアクションを送る
        if (!favorite) {
            detailViewModel.sendFavoriteEvent()
        }

        //お気に入りを登録/解除する
        detailViewModel.viewModelScope.launch {
            detailViewModel.switchFavoriteCoroutine()
        }
    }
}
