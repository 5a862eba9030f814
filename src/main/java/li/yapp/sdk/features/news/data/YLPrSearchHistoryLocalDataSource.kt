/*
 * Stores PR search history rows in the Orma database, keyed by title, and reads them back per url
 * with the newest first. Reads return a Single for the caller to subscribe to, while save starts
 * its own background transaction.
 */
package li.yapp.sdk.features.news.data

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Date
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.features.news.data.db.YLPrSearchHistory
import li.yapp.sdk.features.news.data.db.YLPrSearchHistory_Relation

class YLPrSearchHistoryLocalDataSource (
    private val orma: OrmaDatabase
) {
    private val relation: YLPrSearchHistory_Relation
        get() = orma.relationOfYLPrSearchHistory()

    fun deleteAll(): Completable {
        return orma.transactionAsCompletable { relation.deleter().execute() }
    }

    fun find(url: String): Single<List<YLPrSearchHistory>> {
        // An empty table emits an empty list without building a query.
        return if (relation.isEmpty) {
            Single.create { emitter ->
                emitter.onSuccess(emptyList())
            }
        } else {
            // Updated rows keep their id, so a re-saved entry keeps its original place in this
            // order.
            relation.selector()
                .urlEq(url)
                .orderByIdDesc()
                .executeAsObservable().toList()
                .subscribeOn(Schedulers.newThread())
        }
    }

    fun save(url: String, title: String, imageURL: String, link: String?) {
        // The transaction is subscribed here on a new thread, so the caller gets no completion
        // signal and a following find may run before the write lands.
        orma.transactionAsCompletable {
            // Rows match by title alone: saving a known title under another url moves that row to
            // the new url.
            val history = relation.selector()
                .titleEq(title).valueOrNull()
            if (history == null) {
                val newHistory = YLPrSearchHistory()
                newHistory.url = url
                newHistory.imageURL = imageURL
                newHistory.title = title
                newHistory.link = link
                relation.inserter().execute(newHistory)
            } else {
                history.url = url
                history.imageURL = imageURL
                history.link = link
                history.updatedAt = Date()
                relation.updater().execute(history)
            }
        }.subscribeOn(Schedulers.newThread()).subscribe()
    }

    companion object
}
