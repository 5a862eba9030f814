package li.yapp.sdk.features.favorite.data

import io.reactivex.Completable
import io.reactivex.Single
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.model.database.YLFavorite

/** The favourites kept on the device, in the Orma table `YLFavorite`. */
class YLFavoriteLocalDataSource(val orma: OrmaDatabase) {

    /** Saves [favoriteId] with [updatedAt]: the row is updated when present, else inserted. */
    fun update(favoriteId: String, updatedAt: String): Completable = Completable.fromAction {
        if (exists(favoriteId).blockingGet()) {
            orma.relationOfYLFavorite().updater().entryIdEq(favoriteId).entryId(favoriteId).updatedAt(updatedAt).execute()
        } else {
            orma.relationOfYLFavorite().inserter().execute(YLFavorite(favoriteId, updatedAt))
        }
    }

    /** The number of rows deleted. */
    fun delete(favoriteId: String): Single<Int> =
        Single.fromCallable { orma.relationOfYLFavorite().entryIdEq(favoriteId).deleter().execute() }

    fun selectAll(): Single<List<YLFavorite>> = Single.fromCallable { orma.relationOfYLFavorite().selector().toList() }

    fun exists(favoriteId: String): Single<Boolean> =
        Single.fromCallable { !orma.relationOfYLFavorite().entryIdEq(favoriteId).selector().isEmpty() }
}
