/*
 * Coordinates favorites between the local store and the server. Each add or delete changes the
 * local record first and only then, if asked, calls the server through the source classes.
 * changeOverFavorite copies server-side favorites into the local store without posting them back.
 */
package li.yapp.sdk.features.favorite.data

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import li.yapp.sdk.core.util.YLISO8601Date
import li.yapp.sdk.model.database.YLFavorite
import retrofit2.Response

internal class YLFavoriteRepository(
    val remoteDataSource: YLFavoriteRemoteDataSource,
    private val localDataSource: YLFavoriteLocalDataSource
) {

    /**
     * The local record is stamped with the current ISO 8601 time before the remote step runs. If
     * the remote call fails, the local entry stays.
     */
    fun addFavorite(favoriteId: String, needsRemote: Boolean = true): Completable =
        localDataSource.update(favoriteId, YLISO8601Date.currentString())
            .andThen(AddFavoriteSource(needsRemote, this, favoriteId))

    fun changeOverFavorite(): Completable =
        Single.zip(
            getRemoteFavoriteAll(),
            getFavoriteAll(),
            BiFunction<Response<Map<String, Boolean>>, List<YLFavorite>, Unit> { remoteFavorites, _ ->
                // Stores the favorites registered on the server locally without sending them back
                remoteFavorites.body()?.forEach { (favoriteId, isFavorite) ->
                    if (isFavorite) {
                        // blockingAwait runs each local insert in turn on the thread that delivers
                        // the zipped results. Passing false keeps these ids from being posted
                        // again, and ids mapped to false are skipped.
                        addFavorite(favoriteId, false).blockingAwait()
                    }
                }
            }
        ).ignoreElement()

    fun deleteFavorite(favoriteId: String, needsRemote: Boolean = true): Completable =
        localDataSource.delete(favoriteId)
            .flatMapCompletable { deletedRecordCount ->
                Completable.create(DeleteFavoriteOnSubscribe(needsRemote, this, favoriteId))
            }

    fun getFavoriteAll(): Single<List<YLFavorite>> = localDataSource.selectAll()

    fun getRemoteFavoriteAll(): Single<Response<Map<String, Boolean>>> =
        remoteDataSource.requestFavoriteList()

    fun isFavorite(favoriteId: String): Single<Boolean> = localDataSource.exists(favoriteId)

    companion object {
        const val TAG = "YLFavoriteRepository"
    }
}
