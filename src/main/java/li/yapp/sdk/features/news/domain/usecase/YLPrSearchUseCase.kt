/*
 * Builds search result cells and search history cells for the PR search screen, all styled with
 * the same table cell colors. Results come from the remote repository. History comes from the
 * local store, where saveHistory writes a link as a JSON string that reloadHistory parses back.
 * Every cell gets the caller's callback after it is built.
 */
package li.yapp.sdk.features.news.domain.usecase

import io.reactivex.Single
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.core.util.YLColorUtil
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.news.data.YLPrSearchHistoryLocalDataSource
import li.yapp.sdk.features.news.data.YLPrSearchRepository
import li.yapp.sdk.features.news.domain.entity.YLPrSearchCell
import li.yapp.sdk.model.gson.YLLink

class YLPrSearchUseCase(
    application: BaseApplication,
    private val prSearchRepository: YLPrSearchRepository,
    private val prSearchHistoryRepository: YLPrSearchHistoryLocalDataSource
) {

    companion object {
        const val TAG: String = "YLPrSearchUseCase"
    }

    /**
     * Colors are read once at construction, so later theme changes are not picked up by this
     * instance.
     */
    private val backgroundColor     = application.getColor("tableviewcell-background-color")
    private val borderColor         = application.getColor("tableviewcell-border-color")
    private val textColor           = application.getColor("tableviewcell-text-color")
    /**
     * This is the text color with its alpha changed by 0.2f, a faded variant of textColor.
     */
    private val textColorAlpha       = YLColorUtil.changeAlpha(application.getColor("tableviewcell-text-color"), 0.2f)

    fun reloadData(url: String, callback: YLPrSearchCell.Callback): Single<List<YLPrSearchCell>> {
        // Each feed entry becomes one SEARCH_RESULT cell, and a null title becomes an empty
        // string.
        return prSearchRepository.reloadData(url).map { json ->
            json.feed.entry.map { entry ->
                val cell = YLPrSearchCell(
                    YLPrSearchCell.CellType.SEARCH_RESULT, entry.contentImageUrl, entry.title ?: "", entry.urlYLLink,
                    YLPrSearchCell.DesignConfig(
                        0.2f,
                        backgroundColor,
                        textColor,
                        textColorAlpha,
                        borderColor
                    )
                )
                // The callback is not a constructor argument, so it is assigned before the cell is
                // returned.
                cell.callback = callback
                cell
            }
        }
    }

    fun reloadHistory(url: String, callback: YLPrSearchCell.Callback): Single<List<YLPrSearchCell>> {
        // Only rows saved under this url are read, newest first.
        return prSearchHistoryRepository.find(url).map { list ->
            val gson = YLGsonUtil.gson()
            list.map { history ->
                val cell = YLPrSearchCell(
                    YLPrSearchCell.CellType.HISTORY, history.imageURL, history.title,
                    history.link?.let { gson.fromJson(it, YLLink::class.java) },
                    YLPrSearchCell.DesignConfig(
                        0.2f,
                        backgroundColor,
                        textColor,
                        textColorAlpha,
                        borderColor
                    )
                )
                cell.callback = callback
                cell
            }
        }
    }

    fun saveHistory(url: String, title: String, imageURL: String, link: YLLink? = null) {
        // The link is serialized with the same Gson setup that reloadHistory uses to parse it, so
        // the two must stay in step.
        prSearchHistoryRepository.save(url, title, imageURL, link?.let { YLGsonUtil.gson().toJson(it) })
    }

}
