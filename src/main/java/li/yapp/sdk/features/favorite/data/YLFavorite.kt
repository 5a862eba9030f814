package li.yapp.sdk.features.favorite.data

import android.app.Application
import android.content.Context
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.core.util.YLISO8601Date
import li.yapp.sdk.model.api.YLRetrofitModule

/**
 * One entry's place in the favourites: whether the device holds it, saving it locally, and adding
 * or removing it on the device and the server. Calls block; run them off the main thread.
 */
class YLFavorite private constructor(private val context: Context, val entryId: String) {

    private val local get() = YLFavoriteLocalDataSource(OrmaDatabase.builder(context).build())

    fun has(): Boolean = local.exists(entryId).blockingGet()

    /** Saves the entry on the device only, stamped with [updatedAt] (ISO 8601), or now when null. */
    fun save(updatedAt: String?) {
        local.update(entryId, updatedAt ?: YLISO8601Date.currentString()).blockingAwait()
    }

    fun add(context: Context) = repository(context).addFavorite(entryId).blockingAwait()

    fun remove(context: Context) = repository(context).deleteFavorite(entryId).blockingAwait()

    private fun repository(context: Context) = YLFavoriteRepository(
        YLFavoriteRemoteDataSource(YLRetrofitModule.provideYLService(context.applicationContext as Application), YLGsonUtil.gson()),
        YLFavoriteLocalDataSource(OrmaDatabase.builder(context).build())
    )

    companion object {
        @JvmStatic
        fun getInstance(context: Context, entryId: String) = YLFavorite(context.applicationContext, entryId)

        /** Opens the favourites database, creating its table on first start. */
        @JvmStatic
        fun updateOrma(application: Application) {
            OrmaDatabase.builder(application).build().connection
        }
    }
}
