/*
 * Handles a failed favorite removal for one cell by setting the cell and its switch to not
 * favorite. It then calls deleteFavorite on the IO scheduler and shows the favorite error
 * snackbar.
 */
package li.yapp.sdk.features.valvilia.presentation.viewmodel

import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.features.valvilia.presentation.model.YLValviLiaCell

private class FavoriteRemoveErrorHandler(
    private val cell: YLValviLiaCell,
    private val viewModel: YLValviLiaListViewModel
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        cell.let {
            // スイッチの状態を直前の状態に戻す
            it.isFavorite = false
            it.favoriteView?.changeSwitchStatus(false)
        }

        // The second argument is false, and the chain runs on Schedulers.io() with no handler for
        // its result.
        viewModel.listUseCase.deleteFavorite(cell.favoriteId, false)
            .subscribeOn(Schedulers.io())
            .subscribe()

        // snackbar でお気に入りの操作エラーを通知しする
        viewModel.callback.showFavoriteErrorSnackbar()
    }
}
