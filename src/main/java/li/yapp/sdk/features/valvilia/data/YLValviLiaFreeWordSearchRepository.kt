/*
 * Stores free-word search history with Orma. saveHistory upserts a keyword with the current time,
 * findLatestHistoriesOf reads the newest entries, and deleteAll clears the table in the
 * background. The suspend reads and writes run on Dispatchers.IO, while deleteAll uses the
 * injected scope and dispatcher.
 */
package li.yapp.sdk.features.valvilia.data

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import li.yapp.sdk.features.valvilia.data.db.YLValviLiaSearchHistory
import li.yapp.sdk.model.database.OrmaHandler

@Suppress("RedundantVisibilityModifier")
public class YLValviLiaFreeWordSearchRepository(
    private val ormaHandler: OrmaHandler,
    private val externalScope: CoroutineScope = GlobalScope,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * Gives Java callers a one-argument constructor, which the defaulted primary constructor does
     * not produce without JvmOverloads.
     */
    public constructor(ormaHandler: OrmaHandler) : this(ormaHandler, GlobalScope, Dispatchers.IO)

    companion object {
        private val TAG = YLValviLiaFreeWordSearchRepository::class.simpleName
    }

    public fun deleteAll() {
        // Returns before the delete runs, so an immediate findLatestHistoriesOf may still see old
        // rows.
        externalScope.launch(ioDispatcher) {
            ormaHandler.db.transactionSync {
                ormaHandler.db.relationOfYLValviLiaSearchHistory().deleter().execute()
            }
        }
    }

    public suspend fun findLatestHistoriesOf(count: Int): List<YLValviLiaSearchHistory> {
        return withContext(Dispatchers.IO) {
            // Newest updatedAt first, at most count rows.
            ormaHandler.db.relationOfYLValviLiaSearchHistory()
                .selector()
                .orderByUpdatedAtDesc()
                .limit(count)
                .toList()
        }
    }

    public suspend fun saveHistory(keyword: String): Any {
        return withContext(Dispatchers.IO) {
            val currentHistory = ormaHandler.db.relationOfYLValviLiaSearchHistory()
                .selector()
                .keywordEq(keyword)
                .firstOrNull()

            // An existing keyword only gets its updatedAt refreshed, which moves it to the top of
            // the list instead of adding a duplicate. The returned Any is whatever the chosen
            // execute call yields.
            if (currentHistory != null) {
                ormaHandler.db.relationOfYLValviLiaSearchHistory()
                    .updater()
                    .idEq(currentHistory.id)
                    .keywordEq(keyword)
                    .updatedAt(System.currentTimeMillis())
                    .execute()
            } else {
                ormaHandler.db.relationOfYLValviLiaSearchHistory()
                    .inserter().execute(
                        YLValviLiaSearchHistory(
                            keyword = keyword,
                            updatedAt = System.currentTimeMillis()
                        )
                    )
            }
        }
    }
}
