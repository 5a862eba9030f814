/*
 * Shows a sequence of welcome web pages in a WebView, taking the links as JSON in the fragment
 * arguments. loadWelcomePage loads the first link with a fresh MyWebViewClient, and that client
 * steps through the remaining links each time the page navigates to a "native" scheme URL, marking
 * each shown link as loaded through WelcomeUseCase. When the links run out, or the native URL
 * carries a path, the URL is resolved by YLRouter into closing, registration, moving to the next
 * welcome screen, or a redirect followed by a return to the main activity. Any other URL goes
 * through YLRouter.redirectToUrl, and control returns to YLWelcomeActivity through moveNextScreen
 * or returnToMainActivity.
 */
package li.yapp.sdk.features.introduction.presentation.view

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView

import com.google.gson.reflect.TypeToken

import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.config.YLRouterRedirectResult
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.core.util.YLUri
import li.yapp.sdk.features.introduction.domain.usecase.WelcomeUseCase
import li.yapp.sdk.fragment.webview.YLCustomDetailFragment
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLLink

class YLWelcomeWebFragment : YLCustomDetailFragment() {

    companion object {
        /**
         * The links are stored as JSON under "pageLinks", which is the same key the lazy links
         * property reads back.
         */
        fun createInstance(links: List<YLLink>): YLWelcomeWebFragment = YLWelcomeWebFragment().apply {
            arguments = Bundle().also { bundle ->
                bundle.putString("pageLinks", YLGsonUtil.gson().toJson(links))
            }
        }
    }

    /**
     * Decoded once on first access, and it needs the arguments written by createInstance, since
     * requireArguments throws when none are set.
     */
    private val links: List<YLLink> by lazy {
        YLGsonUtil.gson().fromJson(
            requireArguments().getString("pageLinks"),
            object : TypeToken<List<YLLink>>() {}.type
        )
    }
    /**
     * False whenever the hosting activity is not a YLWelcomeActivity.
     */
    private val alreadyMainActivityLaunched: Boolean by lazy { (activity as? YLWelcomeActivity)?.alreadyMainActivityLaunched == true }
    private val welcomeUseCase = WelcomeUseCase()

    override fun setupWebView(webView: WebView) {
        super.setupWebView(webView)
        // Clears any key listener on the WebView once the base setup has run.
        webView.setOnKeyListener(null)
    }

    override fun updateWebview() {
        loadWelcomePage()
    }

    /**
     * 渡されたURLを表示する。
     */
    private fun loadWelcomePage() {
        if (links.isNotEmpty()) {
            val wv = webView ?: return
            // A new client on each load starts linkIndex at 0, so the sequence always restarts
            // from the first link.
            wv.webViewClient = MyWebViewClient()

            val url = links[0].href
            loadUrl(
                requireContext(),
                wv,
                url,
                getExtraHeaders(requireContext(), url)
            )
            isAutoReloading = false
        } else {
            // 空リストの場合はWebを表示させず、そのまま後続の処理を実施する
            (activity as? YLWelcomeActivity)?.moveNextScreen()
        }
    }

    inner class MyWebViewClient : BaseWebViewClient(this@YLWelcomeWebFragment, null, alreadyMainActivityLaunched) {
        /**
         * Index into links of the page currently shown, advanced once per native-scheme
         * navigation.
         */
        private var linkIndex = 0

        override fun isExceptionUrl(url: String): Boolean = false

        override fun overrideUrlLoading(context: Context, webView: WebView, uri: Uri): Boolean {
            val urlString = uri.toString()
            val scheme = uri.scheme
            val path = uri.path
            if ("native" == scheme) {
                // 表示済みのリンクを記録
                if (links.size > linkIndex) {
                    welcomeUseCase.addLoadedLink(context, links[linkIndex].href)
                }
                // 次回呼び出し用のインデックス更新
                linkIndex++
                val nextLink: YLLink? = if (links.size > linkIndex) {
                    links[linkIndex]
                } else {
                    null
                }
                // A non-empty path ends the page sequence even when links remain.
                if (!path.isNullOrEmpty() || nextLink == null) {
                    when (YLRouter.getAction(context, uri.toString())) {
                        YLRouter.Action.CLOSE -> {
                            finish()
                        }
                        YLRouter.Action.REGISTRATION_OK -> registrationOk(context)
                        else -> {
                            if (uri.path.isNullOrEmpty()) {
                                // pathがない場合は次の画面へ遷移する
                                (activity as? YLWelcomeActivity)?.moveNextScreen()
                            } else {
                                // path指定があった場合はリダイレクト後にメイン画面に遷移してもらう
                                if (uri.path?.isNotEmpty() == true) {
                                    YLRedirectConfig.from(this@YLWelcomeWebFragment)
                                        .fakeEntry(uri.toString())
                                        .redirect()
                                }
                                (activity as? YLWelcomeActivity)?.returnToMainActivity(uri)
                            }
                        }
                    }
                } else {
                    webView.loadUrl(nextLink.href, getExtraHeaders(context, urlString))
                }
                return true
            } else {
                // An error result shows a snackbar and blocks loading, a null result for an
                // http(s) Yappli URL is loaded here with extra headers, and otherwise loading is
                // blocked only on Success.
                val result = YLRouter.redirectToUrl(this@YLWelcomeWebFragment, urlString, false)
                val uriObj = YLUri(context, urlString)
                if (result is YLRouterRedirectResult.Error) {
                    fragment.requireActivity()
                        .makeSnackbar(
                            fragment.requireView(),
                            result.errorMessage.get(context)
                        )
                        .show()
                    return true
                }
                if (uriObj.isHttpOrHttps && uriObj.isYappli && result == null) {
                    webView.loadUrl(urlString, getExtraHeaders(context, urlString))
                    return true
                }
                // Returning false lets the WebView load the URL itself, for example a non-Yappli
                // http URL that the router returned null for.
                return result is YLRouterRedirectResult.Success
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Tracking, with the page URL as the screen name, is sent only when a URL exists and
            // the fragment still has an activity.
            url?.let {
                activity?.also {
                    YLAnalytics.sendScreenTrackingForIntroduction(it, url)
                }
            }
        }

        /**
         * Reached from the CLOSE action, and it returns to the main activity without passing a
         * URI.
         */
        override fun finish() {
            (activity as? YLWelcomeActivity)?.returnToMainActivity()
        }
    }
}
