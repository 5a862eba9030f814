/*
 * Mirrors the add path for deletion, built for Completable.create. It completes immediately when
 * remote work is skipped; otherwise it completes or errors based on the server's reply.
 */
package li.yapp.sdk.features.favorite.data

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.schedulers.Schedulers

internal class DeleteFavoriteOnSubscribe(
    private val needsRemote: Boolean,
    private val repository: YLFavoriteRepository,
    private val favoriteId: String
): CompletableOnSubscribe {

    override fun subscribe(emitter: CompletableEmitter) {
        if (needsRemote) {
            // setDisposable ties the request to the emitter, so disposing the Completable disposes
            // the request. Results arrive on an io thread.
            emitter.setDisposable(repository.remoteDataSource.deleteFavorite(favoriteId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        emitter.onComplete()
                    } else {
                        // An unsuccessful status becomes an error holding the status message.
                        emitter.onError(Exception(response.message()))
                    }
                }, { e ->
                    emitter.onError(e)
                }))
        } else {
            emitter.onComplete()
        }
    }
}
