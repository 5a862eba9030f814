/*
 * Loads a PR detail page for a link and turns its feed into display cells. It carries along the
 * repository's flag saying whether the content changed since the previous load. It also saves
 * search keywords to the search bar history store, which the cell parser receives as well.
 */
package li.yapp.sdk.features.news.domain.usecase

import android.content.Context
import io.reactivex.Single
import li.yapp.sdk.features.freelayout.data.YLBioCallback
import li.yapp.sdk.features.freelayout.data.YLBioEntityParser
import li.yapp.sdk.features.news.data.YLPrDetailRepository
import li.yapp.sdk.features.news.domain.entity.YLPrDetailData
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryRepository

class YLPrDetailUseCase(
    val context: Context,
    val repository: YLPrDetailRepository,
    private val searchBarHistoryRepository: YLSearchBarHistoryRepository
) {
    fun historySave(url : String, keyword : String) {
        searchBarHistoryRepository.save(url, keyword)
    }

    fun reloadData(
        link : YLLink,
        callback: YLBioCallback
    ): Single<YLPrDetailData> {
        // No query parameters are sent. The update flag is only meaningful if the same repository
        // instance serves each call.
        return repository.reloadData(link.href, emptyMap()).map { result ->
            val hasUpdate = result.first
            val json = result.second
            // A missing entry list or a null parser result both give an empty cell list, not an
            // error.
            val cells = json.feed.entry?.let { entrys ->
                YLBioEntityParser.makePrList(context, entrys, searchBarHistoryRepository, callback) ?: emptyList()
            } ?: emptyList()

            return@map YLPrDetailData(hasUpdate, json.feed.title, json.feed.id, cells)
        }
    }

    companion object
}
