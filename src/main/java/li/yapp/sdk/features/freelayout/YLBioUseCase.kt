/*
 * Turns a tab's bio feed into screen data. reloadData asks the repository for the feed at the
 * link's href with no extra parameters, then maps the feed's entries into cells through
 * YLBioEntityParser on an IO thread. historySave records a search keyword against a URL in the
 * search-bar history repository, and the parser receives that same repository.
 */
package li.yapp.sdk.features.freelayout

import android.app.Application
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.features.freelayout.data.YLBioCallback
import li.yapp.sdk.features.freelayout.data.YLBioData
import li.yapp.sdk.features.freelayout.data.YLBioEntityParser
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLBioJSON
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryRepository

class YLBioUseCase(
    private val application: Application,
    private val repository: YLBioRepository,
    private val searchBarHistoryRepository: YLSearchBarHistoryRepository
) {
    companion object

    fun historySave(url: String, keyword: String) {
        searchBarHistoryRepository.save(url, keyword)
    }

    /**
     * forceReload goes straight to the repository; the view model sets it right after a search
     * keyword was saved. The callback and the history repository are both handed to the parser.
     */
    fun reloadData(tabbarLink : YLLink, forceReload : Boolean, callback: YLBioCallback): Maybe<YLBioData> {
        return repository.reloadData(
            tabbarLink.href,
            mapOf(),
            forceReload
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { feed: YLBioJSON.Feed ->
                val cells = feed.entry?.let { es ->
                    YLBioEntityParser.makeCommonList(
                        application,
                        es,
                        searchBarHistoryRepository,
                        callback
                    )
                } ?: listOf()

                return@map YLBioData(
                    feed.title,
                    feed.id,
                    feed.device?.brightness ?: 0,
                    cells
                )
            }
    }
}
