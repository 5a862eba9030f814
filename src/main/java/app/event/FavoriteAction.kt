/*
 * Carries one of two argument sets in shared untyped fields: a media load-error report replayed to
 * an analytics listener, or a shop favorite toggle applied when run as an RxJava Action. The
 * constructor chosen decides whether invoke or run can cast the fields back.
 */
package app.event

import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.analytics.AnalyticsListener
import io.reactivex.functions.Action
import li.yapp.sdk.features.shop.presentation.viewmodel.YLShopViewModel
import java.io.IOException
import java.io.Serializable

class FavoriteAction : ListenerSet.Event<Any>,
    Action
{
    private val owner: Any
    private val subject: Any
    private val payload: Any?
    private val extra: Serializable?
    private val flag: Boolean

    // Load-error form: the fields hold the arguments in the order onLoadError takes them.
    constructor(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        owner = eventTime
        subject = loadEventInfo
        payload = mediaLoadData
        extra = error
        flag = wasCanceled
    }

    // Favorite form: the screen name and id reuse the payload and extra slots.
    constructor(
        viewModel: YLShopViewModel,
        favoriteId: String,
        favorite: Boolean,
        sendScreenName: String?,
        sendScreenId: String?
    ) {
        owner = viewModel
        subject = favoriteId
        flag = favorite
        payload = sendScreenName
        extra = sendScreenId
    }

    override fun invoke(listener: Any) {
        (listener as AnalyticsListener).onLoadError(owner as AnalyticsListener.EventTime, subject as LoadEventInfo, payload as MediaLoadData, extra as IOException, flag)
    }
    override fun run() {
        //YLShopViewModel
        val viewModel = owner as YLShopViewModel
        val favoriteId = subject as String
        val sendScreenName = payload as String?
        val sendScreenId = extra as String?
        val favorite = flag
        // Marks only the first cell whose id matches; an empty or null cell list leaves everything
        // unchanged.
        for (item in viewModel.cells.value.orEmpty()) {
            if (item.id == favoriteId) {
                item.isFavorite = favorite
                break
            }
        }

        val callBack = viewModel.callBack
        if (callBack != null) {
            callBack.finishFavorite(favoriteId, favorite)
            // A missing screen name or id is sent as an empty string.
            callBack.sendEventForShopFavorite(sendScreenName ?: "", sendScreenId ?: "", favorite)
        }
    }
}
