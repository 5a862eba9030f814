/*
 * Toggles an item's favorite state on click. It reads the view model's current favorite flag, then
 * runs the use case's delete or add Completable on the IO scheduler. The outcome is reported back
 * to the view model's complete or error callbacks on the main thread. While the flag holds no
 * value, a click does nothing.
 */
package li.yapp.sdk.features.valvilia.presentation.viewmodel

import android.view.View
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.schedulers.Schedulers

class FavoriteToggleClickListener(
    private val viewModel: YLValviLiaDetailViewModel
) : View.OnClickListener {

    override fun onClick(view: View) {
        viewModel.favorite.value?.let { isFavorite ->
            if (isFavorite) {
                // A true flag means the item is currently a favorite, so the click removes it. A
                // false flag takes the add branch below.
                viewModel.detailUseCase.deleteFavorite(viewModel.item)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        CallbackCompletableObserver(
                            viewModel::onRemoveFavoriteError,
                            Action {
                                viewModel.onRemoveFavoriteComplete()
                            })
                    )
            } else {
                viewModel.detailUseCase.addFavorite(viewModel.item)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        CallbackCompletableObserver(
                            viewModel::onAddFavoriteError,
                            Action {
                                viewModel.onAddFavoriteComplete()
                            })
                    )
            }
        }
    }
}
