/*
 * Completes once the server accepts a new favorite, or completes at once when no remote call is
 * wanted. An unsuccessful HTTP response or a failed request becomes an error, and the result is
 * delivered on an io thread.
 */
package li.yapp.sdk.features.favorite.data

import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import io.reactivex.disposables.Disposables
import io.reactivex.disposables.SerialDisposable
import io.reactivex.schedulers.Schedulers

internal class AddFavoriteSource(
    private val needsRemote: Boolean,
    private val repository: YLFavoriteRepository,
    private val favoriteId: String
): CompletableSource {
    override fun subscribe(observer: CompletableObserver) {
        if (needsRemote) {
            val serial = SerialDisposable()
            // The serial disposable goes to the observer before the request starts, so disposing
            // it cancels the request once replace installs it.
            observer.onSubscribe(serial)
            serial.replace(repository.remoteDataSource.addFavorite(favoriteId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        observer.onComplete()
                    } else {
                        // A non-2xx response surfaces as an error carrying the HTTP status
                        // message.
                        observer.onError(Exception(response.message()))
                    }
                }, { e ->
                    observer.onError(e)
                }))
        } else {
            // An already disposed handle meets the onSubscribe-first rule when there is no work to
            // cancel.
            observer.onSubscribe(Disposables.disposed())
            observer.onComplete()
        }
    }
}
