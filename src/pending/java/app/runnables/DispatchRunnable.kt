/*
 * Runs one of eight actions chosen by id, reading arg1 to arg3 as the types that branch expects,
 * so a wrong combination fails with ClassCastException when run is called. Ids 0 to 3 forward
 * media events to a listener. Id 4 passes a module config, callback and context to SFMCSdk, 5
 * inserts or updates a favorite, and 6 returns a federated id to a web view's JavaScript. Any
 * other id records a search keyword for a URL.
 */
package app.runnables

import android.content.Context
import android.text.TextUtils
import androidx.media3.common.Format
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.video.VideoRendererEventListener
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkModuleConfig
import kotlin.jvm.functions.Function1
import li.yapp.sdk.features.favorite.data.YLFavoriteLocalDataSource
import li.yapp.sdk.features.webview.presentation.view.YLCustomDetailFragment
import li.yapp.sdk.model.database.YLFavorite
import li.yapp.sdk.model.database.YLSearchBarHistory
import li.yapp.sdk.model.database.YLSearchBarHistory_Relation
import li.yapp.sdk.model.database.YLSearchBarHistory_Selector
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryLocalDataSource

/**
 * Class that provides a dispatch operation.
 *
 * The operation to run is selected by [id].
 */
class DispatchRunnable(
    val id: Int,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?
) : Runnable {

    override fun run() {
        when (id) {
            0 -> {
                run {
                    val eventDispatcher: AudioRendererEventListener.EventDispatcher =
                        arg1 as AudioRendererEventListener.EventDispatcher
                    val format: Format = arg2 as Format
                    val decoderReuseEvaluation: DecoderReuseEvaluation =
                        arg3 as DecoderReuseEvaluation
                    // The !! throws if the dispatcher has no listener; id 3 does the same for
                    // video.
                    eventDispatcher.listener!!.onAudioInputFormatChanged(format, decoderReuseEvaluation)
                }
            }
            1 -> {
                run {
                    val eventDispatcher: DrmSessionEventListener.EventDispatcher =
                        arg1 as DrmSessionEventListener.EventDispatcher
                    val drmSessionEventListener: DrmSessionEventListener =
                        arg2 as DrmSessionEventListener
                    val exception = arg3 as Exception
                    // The listener comes from arg2, and the dispatcher only supplies the window
                    // index and media period id that tag the event.
                    drmSessionEventListener.onDrmSessionManagerError(
                        eventDispatcher.windowIndex,
                        eventDispatcher.mediaPeriodId,
                        exception
                    )
                }
            }
            2 -> {
                run {
                    val eventDispatcher: MediaSourceEventListener.EventDispatcher =
                        arg1 as MediaSourceEventListener.EventDispatcher
                    val mediaSourceEventListener: MediaSourceEventListener =
                        arg2 as MediaSourceEventListener
                    val mediaLoadData: MediaLoadData = arg3 as MediaLoadData
                    mediaSourceEventListener.x(
                        eventDispatcher.windowIndex,
                        eventDispatcher.mediaPeriodId,
                        mediaLoadData
                    )
                }
            }
            3 -> {
                run {
                    val eventDispatcher: VideoRendererEventListener.EventDispatcher =
                        arg1 as VideoRendererEventListener.EventDispatcher
                    val format: Format = arg2 as Format
                    val decoderReuseEvaluation: DecoderReuseEvaluation =
                        arg3 as DecoderReuseEvaluation
                    eventDispatcher.listener!!.onVideoInputFormatChanged(format, decoderReuseEvaluation)
                }
            }
            4 -> {
                // arg1 is the module config, arg2 a one-argument callback returning Unit, and arg3
                // the Context.
                SFMCSdk.b(
                    arg1 as SFMCSdkModuleConfig,
                    arg2 as Function1<Any?, Unit>,
                    arg3 as Context
                )
            }
            5 -> {
                run {
                    val dataSource = arg1 as YLFavoriteLocalDataSource
                    val id = arg2 as String
                    val updatedAt = arg3 as String
                    // blockingGet holds the calling thread until the existence check returns. A
                    // stored favorite only has its updatedAt changed, with entryId set to the same
                    // id; otherwise a new YLFavorite row is inserted.
                    if (dataSource.exists(id).blockingGet()) {
                        dataSource.database.relationOfYLFavorite().updater()
                            .entryIdEq(id)
                            .entryId(id)
                            .updatedAt(updatedAt)
                            .execute()
                    } else {
                        dataSource.database.relationOfYLFavorite().inserter().execute(YLFavorite(id, updatedAt))
                    }
                }
            }
            6 -> {
                run {
                    val karteId = arg1 as String
                    val key = arg2 as String
                    val mai = arg3 as YLCustomDetailFragment.MyAndroidInterface
                    // An empty karteId adds a third argument, an error message naming the key. For
                    // example, key "k" and karteId "" load
                    // javascript:Yappli.federatedIdCallback("k", "", "not found federated id with
                    // key: k");. Otherwise only key and karteId are passed.
                    mai.webView.loadUrl(
                        if (TextUtils.isEmpty(karteId)) {
                            "javascript:Yappli.federatedIdCallback(\"" + key +
                                "\", \"" + karteId +
                                "\", \"" + "not found federated id with key: " + key + "\");"
                        } else {
                            "javascript:Yappli.federatedIdCallback(\"" + key + "\", \"" + karteId + "\");"
                        }
                    )
                }
            }
            else -> {
                val dataSource = arg1 as YLSearchBarHistoryLocalDataSource
                val url = arg2 as String
                val keyword = arg3 as String
                // This relation is reused for both the delete and the insert below.
                val prevHistoryRelation: YLSearchBarHistory_Relation = dataSource.searchBarHistoryRelation()
                // If the same url and keyword pair is already stored, its first match is deleted
                // and the pair is inserted again below, so it is re-added, not duplicated.
                if (!dataSource.searchBarHistoryRelation()
                        .selector().urlEq(url).keywordEq(keyword).isEmpty()) {
                    val selector: YLSearchBarHistory_Selector = dataSource.searchBarHistoryRelation()
                        .selector().urlEq(url).keywordEq(keyword)
                    prevHistoryRelation.deleter().idEq(
                        selector.first().id
                    ).execute()
                } else {
                    // The limit is checked only for a new pair, since a repeated pair deletes one
                    // row before inserting. With 20 rows for the url, the selector's first row is
                    // deleted and the insert brings the count back to 20; with 19, nothing is
                    // deleted and the count becomes 20.
                    val urlRelation: YLSearchBarHistory_Relation =
                        dataSource.searchBarHistoryRelation().urlEq(url)
                    // Keeps at most 20 entries: the oldest one is removed first
                    if (urlRelation.toList().size >= 20) {
                        val selector: YLSearchBarHistory_Selector =
                            dataSource.searchBarHistoryRelation().selector().urlEq(url)
                        prevHistoryRelation.deleter().idEq(
                            selector.first().id
                        ).execute()
                    }
                }
                // Runs in both branches, after any delete.
                prevHistoryRelation.inserter().execute(
                    YLSearchBarHistory(
                    url,
                    keyword
                )
                )
            }
        }
    }

}
