/*
 * Backs two main-screen actions: running the use case's favorite changeover on an IO thread with
 * errors only logged, and checking a deep-link URI before passing it to YLRouter. executeDeepLink
 * turns the native-widget scheme into native, then returns null for opaque URIs, empty or
 * slash-only paths, and URIs that carry a code query parameter.
 */
package li.yapp.sdk.core.presentation.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.ViewModel

import io.reactivex.schedulers.Schedulers

import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.config.YLRouterRedirectResult
import li.yapp.sdk.core.domain.usecase.YLMainUseCase

class YLMainViewModel(private val mainUseCase: YLMainUseCase) : ViewModel() {

    companion object {
        private val TAG = YLMainViewModel::class.java.simpleName
    }

    @SuppressLint("CheckResult")
    fun changeOverFavorite() {
        // The disposable is not kept, so this work cannot be cancelled from here, and completion
        // is ignored.
        mainUseCase.changeOverFavorite()
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    // exec on complete
                },
                { error -> Log.e(TAG, "changeOverFavorite: ${error.message}", error) })
    }

    /**
     * Deeplinkを処理する
     * @return リダイレクト結果。リダイレクトの必要がない場合はnull
     */
    fun executeDeepLink(context: Context, uri: Uri): YLRouterRedirectResult? {
        val convertUri = if (uri.scheme == "native-widget") {
            YLAnalytics.sendEventForWidgetTapped(context, uri)
            uri.buildUpon().scheme("native").build()
        } else {
            uri
        }

        if (!convertUri.isHierarchical) {
            return null
        }

        // scheme以降の文字列をpathとして評価していく
        val path = convertUri
            .scheme
            .orEmpty()
            .let {
                convertUri.toString().replace("$it:", "")
            }

        // pathのパースに失敗した場合は何もしない
        if (TextUtils.isEmpty(path) || path == "/" || path == "//") {
            return null
        }

        // コードパラメータが含まれている場合は何もしない
        if (convertUri.getQueryParameter("code") != null) {
            return null
        }

        return YLRouter.redirectFromDeepLink(context, convertUri.toString())
    }
}
