/*
 * Handles a failed favorite add for one cell by setting the cell and its switch to favorite. It
 * then calls addFavorite on the IO scheduler and shows the favorite error snackbar.
 */
package li.yapp.sdk.features.valvilia.presentation.viewmodel

import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.features.valvilia.presentation.model.YLValviLiaCell

private class FavoriteAddErrorHandler(
    private val cell: YLValviLiaCell,
    private val viewModel: YLValviLiaListViewModel
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        cell.let {
            // スイッチの状態を直前の状態に戻す
            it.isFavorite = true
            it.favoriteView?.changeSwitchStatus(true)
        }

        // The second argument is false, and the Completable-style chain runs on Schedulers.io()
        // with no handler for its result.
        viewModel.listUseCase.addFavorite(cell.favoriteId, false)
            .subscribeOn(Schedulers.io())
            .subscribe()

        // snackbar でお気に入りの操作エラーを通知しする
        viewModel.callback.showFavoriteErrorSnackbar()
    }

}
