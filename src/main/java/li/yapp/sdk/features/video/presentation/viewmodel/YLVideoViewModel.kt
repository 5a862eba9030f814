/*
 * The view model is made through Factory with the tab's href, and provideFactory turns that into a
 * ViewModelProvider.Factory. reloadData runs fetch off the main thread and emits every outcome,
 * success or failure, into a replaying flow. fetch maps the feed's entries and category terms into
 * YLVideoData. playMovie is separate: it hands a Uri to whatever app plays video.
 */
package li.yapp.sdk.features.video.presentation.viewmodel

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouterRedirectResult
import li.yapp.sdk.core.domain.entity.MessageString
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.video.domain.entry.YLVideoContent
import li.yapp.sdk.features.video.domain.entry.YLVideoData
import li.yapp.sdk.model.gson.YLCategoryList
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLFeed
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 動画一覧タブの内容を [href] から読み込み、[videoFlow] へ流す。
 * 一覧の表示形式は feed の category（video?header / video?tab / video?style）で決まる。
 */
class YLVideoViewModel @AssistedInject constructor(
    @Assisted private val href: String,
    private val okHttpClient: OkHttpClient
) : ViewModel() {

    /**
     * replay = 1 keeps only the latest result, so a collector that starts later, such as a
     * recreated view, gets it without a new request.
     */
    private val videoState = MutableSharedFlow<Result<YLVideoData>>(replay = 1)
    val videoFlow: Flow<Result<YLVideoData>> = videoState

    fun reloadData() {
        viewModelScope.launch {
            // The IO dispatcher is needed because fetch blocks on execute; runCatching turns an
            // HTTP, network or parse failure into a failed Result, so it never escapes the
            // coroutine.
            videoState.emit(runCatching { withContext(Dispatchers.IO) { fetch() } })
        }
    }

    private fun fetch(): YLVideoData {
        // use closes the response once the body string has been read.
        val body = okHttpClient.newCall(Request.Builder().url(href).build()).execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}: $href")
            response.body!!.string()
        }
        val feed = YLGsonUtil.gson().fromJson(body, VideoJSON::class.java).feed
        // Each feed entry becomes one content; an entry with no link gets Uri.EMPTY as its play
        // target.
        val contents = feed.entry.map { entry ->
            YLVideoContent(
                entry.id,
                entry.title,
                entry.link.firstOrNull()?.href?.let { Uri.parse(it) } ?: Uri.EMPTY,
                entry.content.src
            )
        }
        // A category whose scheme ends in /video?style with term "list" gives LIST; any other
        // term, or no such category, gives TIMELINE, so UNDEFINED never comes from here.
        val style = when (feed.category.value("video?style")) {
            "list" -> YLVideoData.Style.LIST
            else -> YLVideoData.Style.TIMELINE
        }
        // Only the exact term "1" selects TAB; a missing category gives COUNTS.
        val tabType = if (feed.category.value("video?tab") == "1") YLVideoData.HeaderType.TAB else YLVideoData.HeaderType.COUNTS
        // The header is hidden only when the video?header term is exactly "0"; when that category
        // is missing, the header shows.
        return YLVideoData(feed.title, feed.id, contents, feed.category.value("video?header") != "0", tabType, style)
    }

    /**
     * Matches on the scheme's ending, so the key must follow a slash; when several categories
     * match, the first one's term wins.
     */
    private fun YLCategoryList.value(key: String): String? = firstOrNull { it.scheme.endsWith("/$key") }?.term

    /**
     * YouTube 以外の動画を端末のプレーヤーで再生する。再生できたら null、できなければエラーを返す。
     */
    fun playMovie(context: Context, uri: Uri): YLRouterRedirectResult.Error? {
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/*")
        return try {
            context.startActivity(intent)
            null
        } catch (e: ActivityNotFoundException) {
            // When no app can take the intent, the failure is returned as an error message rather
            // than thrown.
            YLRouterRedirectResult.Error(MessageString.Resource(R.string.video_play_error))
        }
    }

    private class VideoJSON {
        var feed: YLFeed<YLEntry> = YLFeed()
    }

    @AssistedFactory
    interface Factory {
        fun create(href: String): YLVideoViewModel
    }

    companion object {
        /**
         * href is captured here, and each create call builds a new view model regardless of
         * modelClass, hence the unchecked cast.
         */
        fun provideFactory(assistedFactory: Factory, href: String): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = assistedFactory.create(href) as T
            }
    }
}
