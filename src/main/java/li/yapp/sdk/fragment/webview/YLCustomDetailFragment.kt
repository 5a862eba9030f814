/*
 * Hosts a WebView screen whose content comes either from a tab bar link to a JSON feed or straight
 * from a URL, and ties that WebView to the app's routing, analytics, downloads, uploads and form
 * auto-fill. updateWebview picks the source, and loadUrl adds analytics parameters, headers and
 * the JavaScript bridge before loading. Once pages load, the nested clients take over:
 * BaseWebViewClient routes navigation, handles errors and injects scripts, MyWebViewClient adds
 * feed-driven styling and screen tracking, and MyWebChromeClient drives progress, full-screen
 * video, geolocation and file choosing. The fragment's feed, webView and autoCompleteRepository
 * are state these clients read, and the flags isAutoReloading, pdfFragmentCalled and
 * activityResultPending decide whether a resume reloads the page.
 */
package li.yapp.sdk.fragment.webview

import android.accounts.AccountManager
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Base64
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.MimeTypeMap
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Locale
import java.util.regex.Pattern

import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.analytics.constants.YLAnalyticsWebSource
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.config.YLRouterRedirectResult
import li.yapp.sdk.core.data.WebFormAutoCompleteRepository
import li.yapp.sdk.core.domain.entity.WebFormAutoCompleteSetting
import li.yapp.sdk.core.presentation.extension.findParentByClass
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.core.presentation.view.dialog.PermissionDialogManager
import li.yapp.sdk.features.legal.presentation.YLLegalDetailFragment
import li.yapp.sdk.core.presentation.view.YLBaseFragment
import li.yapp.sdk.fragment.YLContactDetailFragment
import li.yapp.sdk.helper.YLPermissionHelper
import li.yapp.sdk.model.YLAdIDManager
import li.yapp.sdk.model.YLBrightness
import li.yapp.sdk.model.gson.YLContributor
import li.yapp.sdk.features.webview.data.api.YLCustomDetailJSON
import li.yapp.sdk.model.gson.fragmented.YLFederation
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.features.webview.presentation.util.SMCUserAttributes
import li.yapp.sdk.core.rx.request.RequestObservable
import li.yapp.sdk.support.YLAppsFlyer
import li.yapp.sdk.support.YLKarteTracker
import li.yapp.sdk.support.YLMarketingCloud
import li.yapp.sdk.support.YLOmni7
import li.yapp.sdk.core.util.YLAPIUtil
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.core.util.YLNetworkUtil
import li.yapp.sdk.core.util.YLUri
import li.yapp.sdk.core.presentation.view.YLMainActivity
import li.yapp.sdk.view.custom.YLSwipeRefreshWebView
import li.yapp.sdk.core.presentation.view.dialog.YLMessageDialog

import dagger.hilt.EntryPoints
import li.yapp.sdk.di.ApplicationEntryPoint
import okhttp3.OkHttpClient

import org.apache.commons.text.StringEscapeUtils

/**
 * Implements YLFileChooserCallbackSetter so MyWebChromeClient can hand over the pending upload
 * callback and camera target before it launches the chooser; onActivityResult later answers that
 * callback.
 */
@Suppress("UNCHECKED_CAST")
open class YLCustomDetailFragment : YLBaseFragment(), YLFileChooserCallbackSetter {

    /**
     * When true, onResume reloads through updateWebview and onCreateView inflates a new view
     * instead of reusing cachedView. The feed's parsed category can switch it off, and onDestroy
     * sets it back to true.
     */
    var isAutoReloading = true
    /**
     * Gates the back-key handler installed in setupWebView; the feed category sets it, and a
     * failed feed request forces it to false.
     */
    var canGoBack = true
    /**
     * Set by onActivityResult so that the following onResume only clears it and skips the reload,
     * which keeps the page that opened the chooser.
     */
    private var activityResultPending = false
    /**
     * Content URI of the image row inserted before the chooser opens; it becomes the result when
     * the user picks nothing but RESULT_OK comes back, as after a camera capture.
     */
    private var cameraImageUri: Uri? = null
    /**
     * Pending WebView upload callback; onActivityResult answers it and then clears it, so a later
     * result cannot reach it again.
     */
    private var uploadCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Set once a PDF download finishes; it makes onCreateView return cachedView and makes the next
     * onResume only refocus the view instead of reloading.
     */
    private var pdfFragmentCalled = false
    var webView: YLSwipeRefreshWebView? = null

    /**
     * The last animator started by updateProgress, kept so startProgress can cancel it before it
     * resets the bar to 0.
     */
    var progressAnimation: ObjectAnimator? = null
    /**
     * Taken from YLMainActivity only when this exact class is hosted there; otherwise it stays
     * null and every progress method does nothing.
     */
    protected var progressBar: ProgressBar? = null

    /**
     * Disabled when the view is created; refresh listeners are attached only for this exact class.
     */
    var swipeRefreshLayout: SwipeRefreshLayout? = null
        private set
    /**
     * Feed from the last JSON response. MyWebViewClient reads it for exception links, injected
     * styles and credentials, and loadUrl reads its overridable header map.
     */
    var feed: YLCustomDetailJSON.Feed? = null
    private var downloadListener: MyDownloadListener? = null
    private var autoCompleteRepository: WebFormAutoCompleteRepository? = null
    private var webChromeClient: MyWebChromeClient? = null
    /**
     * Root view kept across onDestroyView so that onCreateView can hand it back when reloading is
     * off or a PDF was just opened.
     */
    private var cachedView: View? = null

    /**
     * Finishes the file chooser flow started in MyWebChromeClient.onShowFileChooser. For the
     * chooser code, RESULT_OK gives the parsed URIs, or the camera URI when nothing was picked,
     * and any other result code delivers null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Set for every request code before the dispatch, so onResume skips its reload even for
        // results this method does not handle.
        activityResultPending = true
        when(requestCode) {
            FILE_CHOOSER_REQUEST_CODE ->{
                if (uploadCallback != null) {
                    val results: Array<Uri>? = when (resultCode) {
                        Activity.RESULT_OK-> {
                            var temp = WebChromeClient.FileChooserParams.parseResult(resultCode, data)
                            // 選択結果が無い場合はカメラで撮影した画像を使う
                            if (temp == null || temp.isEmpty()) {
                                // cameraImageUri is set whenever the chooser opened, because the
                                // row is inserted before launch; an empty parse result is
                                // therefore read as a camera capture.
                                if (cameraImageUri != null) temp = arrayOf(cameraImageUri!!)
                            }
                            temp
                        }
                        else -> null
                    }
                    // A null result is passed on when the user cancels or no URI can be found.
                    this.uploadCallback?.onReceiveValue(results)
                }
                // Both values are cleared whether or not a callback existed, so a later result
                // cannot reuse a stale callback or camera URI.
                uploadCallback = null
                cameraImageUri = null
            }
        }
    }

    /**
     * Builds the auto-fill repository once per fragment instance, before any view exists, because
     * every setWebViewClient call and every JavaScript bridge registration receives it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireContext()
        val accountManager = context.getSystemService(Context.ACCOUNT_SERVICE) as AccountManager
        autoCompleteRepository = WebFormAutoCompleteRepository(context, accountManager)
    }

    /**
     * Returns the cached root view or inflates a new one and configures its WebView. The view is
     * reused only when a PDF was just opened or auto reload is off, so the loaded page survives;
     * in all other cases a new WebView replaces the old one.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returning here skips setupWebView, so the earlier WebView keeps its clients and
        // listeners.
        cachedView
            ?.takeIf { pdfFragmentCalled || !isAutoReloading }
            ?.let { return it }

        val view = inflater.inflate(R.layout.fragment_custom_detail, container, false)
        webView = view.findViewById<YLSwipeRefreshWebView>(R.id.webview).apply {
            if (savedInstanceState != null) {
                // Restores back/forward history from the saved bundle before setupWebView installs
                // settings and clients on the same WebView.
                restoreState(savedInstanceState)
            }
            setupWebView(this)
        }

        // Disabled from the start; the listeners below only take effect if something enables the
        // layout later.
        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_layout)
            .also { it?.isEnabled = false }

        // Exact class comparison: subclasses get neither the shared progress bar nor the
        // swipe-refresh wiring below.
        if (this::class.java == YLCustomDetailFragment::class.java) {
            if (activity is YLMainActivity) {
                progressBar = (activity as? YLMainActivity)?.progressBar
                // userVisibleHint decides whether a load already in progress shows the bar at
                // once.
                updateProgressBarVisibility(userVisibleHint)
            }
            webView?.run {
                swipeRefreshLayout?.apply {
                    setOnRefreshListener { this@run.reload() }
                    // The refresh gesture can start only at the top of the page; any positive
                    // scrollY reports the child as still able to scroll up.
                    setOnChildScrollUpCallback { _, _ -> this@run.scrollY > 0 }
                }
            }
        }

        // Stored so that onCreateView can return this same view later.
        return view.also { cachedView = it }
    }

    /**
     * Releases the WebView. In preview mode it first clears the SSL decisions taken through the
     * proceed dialog in onReceivedSslError, so they do not carry over to a later WebView.
     */
    override fun onDestroy() {
        webView?.run {
            activity?.also {
                if (BaseApplication.isPreview(it)) {
                    clearSslPreferences()
                }
            }
            destroy()
        }
        webView = null
        // Reset so that a recreated instance reloads on its next resume.
        isAutoReloading = true
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Captures the root view before the superclass drops it, so that onCreateView can return
        // it later.
        cachedView = view
        super.onDestroyView()
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    override fun onDetach() {
        super.onDetach()
        // The bar belongs to the activity, so it is reset here; otherwise it would keep this
        // fragment's last state after detach.
        progressBar?.progress = 0
        progressBar?.visibility = View.GONE
    }

    /**
     * Pauses the WebView, leaves any full-screen video view and hides the shared bar.
     */
    override fun onPause() {
        super.onPause()
        webView?.onPause()
        webChromeClient?.onHideCustomView()
        updateProgressBarVisibility(false)

        // Resets screen brightness that a page may have changed through the brightness bridge
        // method; this runs only for this exact class while it is visible.
        if (this::class.java == YLCustomDetailFragment::class.java && userVisibleHint) {
            YLBrightness.switchBrightness(requireActivity(), YLBrightness.BRIGHTNESS_RESET)
        }
    }

    /**
     * Answers the two request codes this file uses. A granted download permission restarts the
     * download saved in MyDownloadListener. A granted upload permission only asks the user to try
     * again, because onShowFileChooser returned false and kept no callback. Denials show the
     * storage message, and nothing happens at all when the activity is gone.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        activity?.run {
            when (requestCode) {
                TYPE_WEBVIEW_DOWNLOAD -> {
                    if (YLPermissionHelper.isGranted(grantResults)) {
                        downloadListener?.restartPendingDownload()
                    } else {
                        PermissionDialogManager.showMessageDialog(this, childFragmentManager,
                            getString(R.string.notification),
                            getString(R.string.not_found_storage_permission))
                    }
                }
                TYPE_WEBVIEW_UPLOAD -> {
                    if (YLPermissionHelper.isGranted(grantResults)) {
                        PermissionDialogManager.showMessageDialog(this, childFragmentManager,
                            getString(R.string.notification),
                            getString(R.string.prompt_to_restart_upload))
                    } else {
                        PermissionDialogManager.showMessageDialog(this, childFragmentManager,
                            getString(R.string.notification),
                            getString(R.string.not_found_storage_permission))
                    }
                }
                else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    /**
     * Picks one action in priority order: after an activity result it only clears the flag, after
     * a PDF it only refocuses, and otherwise it reloads when auto reload is on. For example, on
     * return from the camera with isAutoReloading true, the current page stays because
     * activityResultPending wins.
     */
    override fun onResume() {
        super.onResume()
        webView?.onResume()
        updateProgressBarVisibility(true)

        when {
            activityResultPending -> activityResultPending = false
            pdfFragmentCalled -> {
                pdfFragmentCalled = false
                // Gives focus back to the root view when the fragment resumes after the PDF
                // download flow.
                requireView().requestFocus()
            }
            isAutoReloading -> {
                updateWebview()
            }
            else -> {}
        }
    }

    /**
     * Writes WebView history into the bundle that onCreateView and onViewStateRestored read back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        webView?.saveState(outState)
    }

    /**
     * Acts only when the fragment sits inside a ViewPager2 whose swiping is enabled at this
     * moment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.findParentByClass(ViewPager2::class) as? ViewPager2)?.let { pager ->
            if (pager.isUserInputEnabled) {
                val handler = Handler(Looper.getMainLooper())
                // WebView のスクロール中は ViewPager2 のスワイプを止める
                webView?.setOnScrollChangeListener { _, _, _, _, _ ->
                    pager.isUserInputEnabled = false
                    // Each scroll event cancels the pending re-enable and posts a new one. Paging
                    // stays off while scroll events keep arriving and comes back on the next
                    // main-loop turn after they stop.
                    handler.removeCallbacksAndMessages(null)
                    handler.post { pager.isUserInputEnabled = true }
                }
            }
        }
    }

    /**
     * Also restores history from the bundle after the view hierarchy has restored its own state.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        savedInstanceState?.apply {
            webView?.restoreState(this)
        }
    }

    override fun reloadData() {
        updateWebview()
    }

    fun setPdfFragmentCalled() {
        pdfFragmentCalled = true
    }

    /**
     * MyWebChromeClient calls this right before the chooser activity starts; onActivityResult uses
     * up both values.
     */
    override fun setUploadMessage(uploadMessage: ValueCallback<Array<Uri>>, cameraUri: Uri) {
        uploadCallback = uploadMessage
        cameraImageUri = cameraUri
    }

    /**
     * Installs a new client on every call so that it captures the current feed; updateWebview
     * calls this before each load.
     */
    open fun setWebViewClient(webFormAutoCompleteRepository: WebFormAutoCompleteRepository?) {
        webView?.setWebViewClient(MyWebViewClient(this, webFormAutoCompleteRepository, feed))
    }

    /**
     * Sets up settings, download handling, cookies, the chrome client and the back key for a newly
     * inflated WebView; it returns without changes when the fragment is detached.
     */
    open fun setupWebView(webView: WebView) {
        val activity = activity ?: return

        if (BaseApplication.isDebuggable(activity.application)) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        // Nearly transparent black: the alpha is 1 out of 255.
        webView.setBackgroundColor(Color.argb(1, 0, 0, 0))
        webView.settings.apply {
            builtInZoomControls = true
            displayZoomControls = false
            javaScriptEnabled = true
            pluginState = WebSettings.PluginState.ON
            useWideViewPort = true
            loadWithOverviewMode = true
            setGeolocationEnabled(true)
            cacheMode = WebSettings.LOAD_DEFAULT
            domStorageEnabled = true
            // The database directory is named per activation code, so each code gets its own
            // storage.
            setDatabasePath(activity.getDir("customDetailFragmentLocalStorage_" + YLActivationCodeManager.getInstance(activity).activationCode, Context.MODE_PRIVATE).path)
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            // Appends the app's agent to the WebView's default string, and the default stays
            // first.
            userAgentString = "${userAgentString} ${YLAPIUtil.getUserAgent(requireActivity())}"
        }
        // The listener is kept in a field so that onRequestPermissionsResult can restart a pending
        // download on it.
        downloadListener = MyDownloadListener(activity, this, EntryPoints.get(activity.applicationContext, ApplicationEntryPoint::class.java).okHttpClient(), webView).also {
            webView.setDownloadListener(it)
        }
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        webChromeClient = MyWebChromeClient(this, this).also {
            webView.webChromeClient = it
        }
        // 戻るキーで WebView の履歴を戻る
        webView.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && canGoBack && webView.canGoBack()) {
                webView.goBack()
                true
            } else {
                false
            }
        }
    }

    /**
     * Shows the dialog only when the WebView already has a URL, so the first load in a new WebView
     * shows none.
     */
    override fun showProgressDialog() {
        webView?.url?.also {
            super.showProgressDialog()
        }
    }

    /**
     * Showing depends on the value: only progress from 1 to 99 makes the bar visible. For example,
     * progress 100 on resume keeps it hidden, and so does 0.
     */
    fun updateProgressBarVisibility(visible: Boolean) {
        progressBar?.run {
            if (visible) {
                if (progress in 1..99) visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    /**
     * Called from BaseWebViewClient.onPageStarted. It cancels the previous animation first so that
     * it cannot push the bar back up after the reset to 0.
     */
    fun startProgress() {
        progressBar?.run {
            progressAnimation?.cancel()
            progress = 0
            if (userVisibleHint) {
                visibility = View.VISIBLE
            }
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    fun updateProgress(newProgress: Int) {
        progressBar?.also {
            val animator = ObjectAnimator.ofInt(it, "progress", newProgress).apply {
                duration = 500
                interpolator = DecelerateInterpolator()
            }
            progressAnimation = animator
            if (newProgress >= 100) {
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        it.visibility = View.GONE
                    }
                })
            }
            animator.start()
        }
    }

    /**
     * WebView の内容を更新する。
     */
    open fun updateWebview() {
        // Runs before the WebView null check; showProgressDialog itself shows nothing when there
        // is no WebView URL.
        showProgressDialog()

        val context = requireActivity()
        val webView = webView ?: return

        // Three cases. A loaded page that is not the error page is reloaded in place. A tab link
        // typed application/json is first fetched as a feed. Any other tab link is loaded
        // directly. An error page URL falls through to the later cases, so a failed load is
        // retried from the tab link.
        when {
            webView.url?.takeUnless { YappliErrorPage.isErrorPage(it) } != null -> {
                // 既に何かしら WebView 上に読み込まれている場合
                setWebViewClient(autoCompleteRepository)
                // The bridge is registered again with the current URL so that its host checks
                // match the page being reloaded.
                setAndroidInterface(context, webView, webView.url, autoCompleteRepository)
                webView.reload()
            }
            // tabbarLink has to be non-null on this path; the !! throws otherwise.
            tabbarLink!!._type == "application/json" -> {
                // タブバーの entry が Mobile App API へのリクエストである場合
                val url = tabbarLink!!._href
                requestObservable = RequestObservable(url, YLCustomDetailJSON::class.java, { data: YLCustomDetailJSON ->
                    feed = data.feed
                    // Category flags from the feed override the fragment's reload and
                    // back-navigation defaults.
                    data.feed.getParsedCategory(context)?.also {
                        isAutoReloading = it.isAutoReloading
                        canGoBack = it.canGoBack
                    }
                    data.feed.androidCredential?.also {
                        // A missing key becomes an empty string.
                        autoCompleteRepository?.setEncryptionSettings(WebFormAutoCompleteSetting.EncryptionSettings(it.overrideUrlKey.orEmpty(), it.credentialJsonKey.orEmpty()))
                    }
                    // Installed after feed is assigned, so the new client receives this feed.
                    setWebViewClient(autoCompleteRepository)
                    // A feed without links gives an empty string. loadUrl then finds no scheme and
                    // loads nothing.
                    val contentUrl = data.feed?.link?.firstOrNull()?._href ?: ""
                    loadUrl(context, webView, contentUrl, getExtraHeaders(context, contentUrl))
                }, { _: Throwable ->
                    hideProgressDialog()
                    // A failed feed request also turns off back navigation in the WebView.
                    canGoBack = false
                })
            }
            else -> {
                // タブバーの entry が 外部サイトのURLである場合
                val url = tabbarLink!!._href
                setWebViewClient(autoCompleteRepository)
                loadUrl(context, webView, url, getExtraHeaders(context, url))
            }
        }
    }

    /**
     * url を WebView に読み込む。
     * Mobile コンテンツの場合は参照元情報をクエリに付与する。
     */
    fun loadUrl(
        context: Context,
        webView: WebView,
        originalUrl: String,
        extraHeaders: Map<String, String>
    ) {
        val uri = Uri.parse(originalUrl)
        val path = uri.path
        // Mobile コンテンツの場合にのみ 分析用情報を付与させる
        val url = if (
            YLUri.from(requireContext(), uri).isYappli
            && path != null
            && path.contains("/api/content/")
        ) {
            // Analytics parameters are added only when both source values exist. For example,
            // .../api/content/123 with ssn Home and ssid 1 becomes
            // .../api/content/123?ssn=Home&ssid=1.
            val builder = uri.buildUpon()
            val sourceScreenName = YLAnalytics.getSourceScreenName()
            val sourceScreenNameId = YLAnalytics.getSourceScreenNameId()
            if (sourceScreenName != null && sourceScreenNameId != null) {
                builder.appendQueryParameter("ssn", sourceScreenName)
                builder.appendQueryParameter("ssid", sourceScreenNameId)
                builder.build().toString()
            } else {
                originalUrl
            }
        } else {
            originalUrl
        }
        // The bridge is bound to the final URL, including any added parameters, before loading.
        setAndroidInterface(context, webView, url, autoCompleteRepository)

        val uri2: Uri? = Uri.parse(url)
        var isYappliUrl = false
        var isFallback = false
        uri2?.host?.run {
            // This host suffix check decides whether the caller's extraHeaders are sent.
            isYappliUrl = endsWith("service-one.example")
        }
        // Only four schemes load: the app scheme, native, http and https. Any other scheme, or a
        // URL without a scheme, is dropped without loading anything.
        uri2?.scheme?.run {
            val isSchemeCustom = (this == requireContext().getString(R.string.app_scheme))
            val isSchemeWeb = this == "native"
            val isSchemeHttp = this == "http"
            val isSchemeHttps = this == "https"
            isFallback = (isSchemeCustom || isSchemeWeb || isSchemeHttp || isSchemeHttps)
        }

        if (isFallback) {
            if (isYappliUrl) {
                webView.loadUrl(url, extraHeaders)
            } else {
                val feed = feed
                if (feed != null) {
                    // Other hosts get only the header values that setHTTPHeaderField stored for
                    // this host and that the feed lists for it; without a feed, no extra headers
                    // are sent.
                    webView.loadUrl(url, getOverridableHttpHeaders(
                        context,
                        url,
                        feed.overridableHttpHeaderField ?: emptyMap()
                    ))
                } else {
                    webView.loadUrl(url)
                }
            }
        }
    }

    companion object {
        /**
         * Permission request codes, matched in onRequestPermissionsResult.
         */
        const val TYPE_WEBVIEW_DOWNLOAD = 102
        const val TYPE_WEBVIEW_UPLOAD = 105
        /**
         * Distinct from the permission codes so that onActivityResult can pick out the chooser
         * result.
         */
        private const val FILE_CHOOSER_REQUEST_CODE = 3

        const val TAG = "YLCustomDetailFragment"

        @JvmStatic
        fun getExtraHeaders(context: Context, url: String?): Map<String, String> {
            val extraHeaders = HashMap<String, String>()

            val defaultManager = YLDefaultManager.getInstance(context)

            extraHeaders["X-UDID"] = defaultManager.udid

            defaultManager.oldUDID?.takeIf { it.isNotEmpty() }?.let {
                extraHeaders["X-UDID-OLD"] = it
            }
            extraHeaders["X-UDID-VERSION"] = "3"

            // The ADID is looked up by the current sku.
            defaultManager.getADID(defaultManager.sku)?.takeIf { it.isNotEmpty() }?.let {
                extraHeaders["X-ADID"] = it
            }

            YLAdIDManager.getInstance().getFromCache().takeIf { it.isNotEmpty() }?.let {
                extraHeaders["X-IDFA"] = it
            }

            return extraHeaders
        }

        @SuppressLint("JavascriptInterface")
        fun setAndroidInterface(context: Context, webView: WebView, url: String?, webFormAutoCompleteUseCase: WebFormAutoCompleteRepository?) {
            webView.addJavascriptInterface(MyAndroidInterface(context, url, webView, webFormAutoCompleteUseCase), "androidInterface")

            YLOmni7.getWebViewJavascriptInterface(webView)?.run {
                webView.addJavascriptInterface(obj, interfaceName)
            }
        }

        /**
         * Stores the raw JSON under the host key only when it parses to a non-empty string map; an
         * empty map leaves any earlier value in place.
         */
        private fun setHttpHeaderFieldToPreferences(context: Context, key: String, headerFields: String) {
            YLGsonUtil.gson().fromJson<Map<String, String>>(headerFields, object : TypeToken<Map<String, String>>() {}.type)?.also {
                if (it.isNotEmpty()) {
                    context.getSharedPreferences("custom_detail_fragment_preferences", Context.MODE_PRIVATE).edit()
                        .putString(key, headerFields)
                        .apply()
                }
            }
        }

        /**
         * Keeps only the stored values whose names the feed allows for the URL's host. For
         * example, if the feed maps host a to [X-Token] and the stored JSON is {X-Token: t,
         * X-Other: o}, the result is {X-Token: t}. A host missing from the feed, or nothing
         * stored, gives an empty map.
         */
        private fun getOverridableHttpHeaders(context: Context, url: String, overridableHeaders: Map<String, List<String>>): HashMap<String, String> {
            val key = Uri.parse(url).host
            val headerNames = overridableHeaders[key] ?: return HashMap()
            val headerFieldJson = context.getSharedPreferences("custom_detail_fragment_preferences", Context.MODE_PRIVATE).getString(key, null)
            val fixedMap: Map<String, String> = if (headerFieldJson == null) {
                emptyMap()
            } else {
                YLGsonUtil.gson().fromJson(headerFieldJson, object : TypeToken<Map<String, String>>() {}.type)
            }
            return HashMap<String, String>().also { result ->
                headerNames.forEach {
                    fixedMap[it]?.also { value ->
                        result[it] = value
                    }
                }
            }
        }
    }

    /**
     * Adds feed-driven behaviour on top of BaseWebViewClient: exception links, injected styles,
     * credential fill-in and screen tracking. entry and feed are captured when the client is
     * built, so a new client is needed to see a new feed.
     */
    open class MyWebViewClient(
        fragment: YLBaseFragment,
        webFormAutoCompleteRepository: WebFormAutoCompleteRepository?,
        feed: YLCustomDetailJSON.Feed?
    ) : BaseWebViewClient(fragment, webFormAutoCompleteRepository) {

        var entry: YLTabbarJSON.Entry? = fragment.tabbarEntry
        var feed: YLCustomDetailJSON.Feed? = feed

        /**
         * Runs for the close route: outside YLMainActivity the whole activity closes, and inside
         * it the fragment reloads its content instead.
         */
        override fun finish() {
            val activity = fragment.activity
            if (activity != null && activity !is YLMainActivity) {
                activity.finish()
            } else {
                fragment.reloadData()
            }
        }

        /**
         * Substring match against each exception link href; a hit makes BaseWebViewClient pass the
         * URL to an external activity.
         */
        override fun isExceptionUrl(url: String): Boolean {
            feed?.exceptionLink?.forEach {
                if (url.contains(it._href)) return true
            }
            return false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            fragment.hideProgressDialog()
            (fragment as? YLCustomDetailFragment)?.run {
                // Stops the refresh spinner only when a refresh is visibly running.
                swipeRefreshLayout?.takeIf { it.isEnabled && it.isRefreshing }?.apply {
                    isRefreshing = false
                }
            }
            val context = view?.context ?: return

            // From API 26, autofill is turned off for isYappli pages and left automatic for
            // others; preview mode leaves the setting as it is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (fragment.activity?.let { BaseApplication.isPreview(it) } != true) {
                    val uri = url?.run { YLUri.from(context, this) }
                    view.importantForAutofill = when (uri?.isYappli) {
                        true ->  View.IMPORTANT_FOR_AUTOFILL_NO
                        else -> View.IMPORTANT_FOR_AUTOFILL_AUTO
                    }
                }
            }

            feed?.also {
                // Sets a white background only when the html element has no inline background
                // colour of its own.
                view.loadUrl("javascript:(function(){if(!document.getElementsByTagName('html')[0].style['background-color']){document.getElementsByTagName('html')[0].style['background-color']='#fff'}})()")

                // Each feed entry pairs a URL pattern in title with CSS in content, and every
                // entry that matches adds its CSS as a style element in head.
                for (entry in it.entry) {
                    val contentUrl = entry.content
                    val title = entry.title
                    Pattern.compile(title.replace("*", """\S""")).matcher(url).also { matcher ->
                        if (matcher.find()) {
                            val elem = "javascript:(function(){var a=document.createElement('style');a.appendChild(document.createTextNode('$contentUrl'));document.getElementsByTagName('head')[0].appendChild(a);})()"
                            view.loadUrl(elem)
                        }
                    }
                }

                val eventContents = it.contributor
                // Fills credentials from the feed's contributors; a null URL is passed as an empty
                // string.
                autoCompleteCredentials(view, eventContents, url ?: "")
            }

            // Screens inside a scroll menu skip tracking here.
            val isInScrollMenu = fragment.requireArguments()
                .getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false)
            // Tracking also needs a tab entry and skips the error page.
            if (entry != null && !YappliErrorPage.isErrorPage(view.url ?: "") && !isInScrollMenu) {
                fragment.activity?.run {
                    // A non-empty feed title wins over the entry title, and a feed id wins over
                    // the entry id.
                    val title = feed?.title.takeIf { !it.isNullOrEmpty() }
                        ?: entry?.title
                    val contentId = feed?.id ?: entry?.id

                    YLAnalytics.sendScreenTrackingForCustom(
                        fragment,
                        title,
                        contentId,
                        url,
                        resolveWebSource(url)
                    )
                }
            }
        }

        /**
         * 解析のために、ページをロードする前に呼び出される。
         * @param view
         * @param url
         * @param favicon
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            if (!resolveWebSource(url).needKarte) {
                YLKarteTracker.onWebViewPageStarted(view, url, favicon)
            }
        }

        /**
         * The fragment type comes before the URL: contact and legal screens are classified
         * whatever the page. Otherwise only paths starting with /api/content/form or
         * /api/content/login are classified, on any host. Everything else, including a null URL or
         * path, is NotYappli.
         */
        fun resolveWebSource(url: String?): YLAnalyticsWebSource {
            if (fragment is YLContactDetailFragment) return YLAnalyticsWebSource.Contact
            if (fragment is YLLegalDetailFragment) return YLAnalyticsWebSource.Legal
            return if (url == null) {
                YLAnalyticsWebSource.NotYappli
            } else {
                val uri = Uri.parse(url)
                val path = uri.path ?: return YLAnalyticsWebSource.NotYappli
                when {
                    path.startsWith("/api/content/form") -> {
                        YLAnalyticsWebSource.Form1
                    }
                    path.startsWith("/api/content/login") -> {
                        YLAnalyticsWebSource.Login
                    }
                    else -> YLAnalyticsWebSource.NotYappli
                }
            }
        }
    }

    /**
     * Shared navigation, error and script handling for the app's WebViews. Each navigation passes
     * through _shouldOverrideUrlLoading to overrideUrlLoading and YLRouter. Each page start sets a
     * flag so that onPageFinished injects the UDID script once for that page.
     */
    abstract class BaseWebViewClient @JvmOverloads constructor(
        val fragment: YLBaseFragment,
        val autoCompleteRepository: WebFormAutoCompleteRepository?,
        errorPageHasCloseButton: Boolean = false
    ) : WebViewClient() {

        private var udidPending: Boolean = false
        /**
         * Built with the constructor's close-button flag; handleLoadError and onReceivedSslError
         * load its URL.
         */
        var errorPage: YappliErrorPage = YappliErrorPage(errorPageHasCloseButton)

        /**
         * URL of the last finished page. shouldInterceptRequest reads it to match POST requests to
         * contributors.
         */
        private var currentUrl = ""

        abstract fun finish()

        /**
         * Returns true to stop the WebView's own load. A missing context or URL stops it. An
         * exception URL opens in another app when one can handle the intent; otherwise it
         * continues through normal routing.
         */
        open fun _shouldOverrideUrlLoading(view: WebView, url: Uri?): Boolean {
            val context = view.context

            // nullならこれ以上の処理はしようがない
            if(context == null || url == null) {
                return true
            }

            if (isExceptionUrl(url.toString())) {
                val intent = Intent(Intent.ACTION_VIEW, url)
                try {
                    context.startActivity(intent)
                    return true
                } catch (_: ActivityNotFoundException) {}
            }
            // The bridge is rebound to the target URL before routing, so its host checks follow
            // the navigation.
            setAndroidInterface(context, view, url.toString(), autoCompleteRepository)
            YLAppsFlyer.sendWebViewEvent(context, url.toString())
            return overrideUrlLoading(context, view, url)
        }

        abstract fun isExceptionUrl(url: String): Boolean

        /**
         * Returns true when the app has handled the URL and the WebView must not load it. CLOSE
         * and REGISTRATION_OK are handled first. After that, YLRouter.redirectToUrl decides: Error
         * shows a snackbar, Success handles the URL, and a null result for http(s) reloads
         * isYappli URLs with app headers and other hosts with stored override headers. false lets
         * the WebView load normally.
         */
        open fun overrideUrlLoading(context: Context, webView: WebView, uri: Uri): Boolean {
            when(YLRouter.getAction(context, uri.toString())) {
                YLRouter.Action.CLOSE -> {
                    finish()
                    return true
                }
                YLRouter.Action.REGISTRATION_OK -> {
                    registrationOk(context)
                    return true
                }
                else -> {}
            }

            val result = YLRouter.redirectToUrl(fragment, uri.toString(), false)
            val yappliUri = YLUri(context, uri.toString())

            if(result is YLRouterRedirectResult.Error) {
                fragment.requireActivity().makeSnackbar(fragment.requireView(), result.errorMessage.get(context)).show()
                return true
            }

            // 遷移失敗時だけ後続処理を行う。
            if(yappliUri.isHttpOrHttps && result == null) {
                val decodedUrl = uri.toString()

                when {
                    yappliUri.isYappli -> {
                        // The URL is loaded by hand with headers and true is returned, because the
                        // WebView's own navigation would not add these headers.
                        webView.loadUrl(decodedUrl, getExtraHeaders(context, decodedUrl))
                        return true
                    }
                    fragment is YLCustomDetailFragment -> {
                        // Only a YLCustomDetailFragment with a feed can supply override headers;
                        // an empty result falls back to the WebView's normal load.
                        val headers = fragment.feed?.overridableHttpHeaderField?.let { getOverridableHttpHeaders(context, decodedUrl, it) }
                        if (!headers.isNullOrEmpty()) {
                            webView.loadUrl(decodedUrl, headers)
                            return true
                        }

                    }
                    else -> {
                        // fall through
                    }
                }
            }

            return when(result) {
                is YLRouterRedirectResult.Success -> true
                else -> false
            }
        }

        open fun registrationOk(context: Context) {
            YLDefaultManager.getInstance(context).setRegistered()
        }

        /**
         * Records the URL and writes cookies to storage, then runs the UDID script once if
         * onPageStarted set the flag.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            this.currentUrl = url ?: ""

            CookieManager.getInstance().flush()

            if (udidPending) {
                udidPending = false
                view?.let { setUdidForJs(it) }
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Set on every page start so that each new document gets the XMLHttpRequest patch once
            // it finishes.
            udidPending = true
            (fragment as? YLCustomDetailFragment)?.startProgress()
        }

        /**
         * Only main-frame failures are handled here; subresource errors are ignored.
         */
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            if(request.isForMainFrame) {
                val requestUrl = request.url
                handleLoadError(view, requestUrl)
            }
        }

        /**
         * Every HTTP error reaches handleLoadError, subresources included. The error page is still
         * shown only when the failed URL is the page itself.
         */
        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            super.onReceivedHttpError(view, request, errorResponse)
            val requestUrl = request.url
            handleLoadError(view, requestUrl)
        }

        /**
         * A non-http(s) URL gets another pass through overrideUrlLoading, and that ends here if
         * the router handles it. The error page is loaded only when the failed URL equals the page
         * URL and is an http(s) isYappli URL; other failures change nothing here.
         */
        fun handleLoadError(view: WebView, requestUrl: Uri) {
            val context = view.context ?: return
            if(!YLUri.from(context, requestUrl).isHttpOrHttps) {
                if(overrideUrlLoading(context, view, requestUrl)) {
                    return
                }
            }

            val error = requestUrl.toString() == view.url &&
                    YLUri.from(view.context, requestUrl).run { isHttpOrHttps && isYappli }

            if(error) {
                view.loadUrl(errorPage.url())
            }
        }

        /**
         * hasMixedSsl is true when the failing URL differs from the page URL. In preview mode the
         * user chooses to proceed or cancel, and cancelling also shows the error details. Outside
         * preview, proceed is never called: a differing URL just cancels, and a page error
         * replaces the page with the error page.
         */
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            val preview = BaseApplication.isPreview(fragment.requireActivity())

            val hasMixedSsl = view.url != error.url
            val messageId = when (hasMixedSsl) {
                true -> R.string.webview_message_partial_ssl_error
                else -> R.string.webview_message_ssl_error
            }

            if (preview) {
                val message = fragment.getString(messageId)
                val positiveText = fragment.getString(android.R.string.ok)
                val negativeText = fragment.getString(android.R.string.cancel)

                YLMessageDialog.newInstance(message, positiveText, negativeText).also {
                    it.setPositiveClickListener { _ -> handler.proceed() }
                    it.setNegativeClickListener { _ ->
                        handler.cancel()
                        showSslErrorDialog(error)
                    }
                    it.isCancelable = false
                    it.show(fragment.childFragmentManager, "SSLErrorDialog")
                }
            } else {
                when(hasMixedSsl) {
                    true -> handler.cancel()
                    else -> view.loadUrl(errorPage.url())
                }
            }
        }

        /**
         * Both overloads go through _shouldOverrideUrlLoading, so the request-based and
         * string-based callbacks behave the same.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url
            return _shouldOverrideUrlLoading(view, url)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return _shouldOverrideUrlLoading(view, Uri.parse(url))
        }

        /**
         * Patches XMLHttpRequest in the page. open records the target host by parsing the URL
         * through an anchor element. send adds X-UDID, X-UDID-VERSION and, when present,
         * X-UDID-OLD for hosts ending in one of three listed suffixes. Requests sent before the
         * script runs are not affected.
         */
        fun setUdidForJs(webview: WebView) {
            val context = webview.context ?: return
            val defaultManager = YLDefaultManager.getInstance(context)
            val udid = defaultManager.udid
            val oldUdid = defaultManager.oldUDID

            val builder = StringBuilder("javascript:(function() {\n")
                .append("    var open = XMLHttpRequest.prototype.open;\n")
                .append("    XMLHttpRequest.prototype.open = function(method, url) {\n")
                .append("        var a = document.createElement('a');\n")
                .append("        a.href = url;\n")
                .append("        this.hostname = a.hostname;\n")
                .append("        return open.apply(this, arguments)\n")
                .append("    };\n")
                .append("    var send = XMLHttpRequest.prototype.send;\n")
                .append("    XMLHttpRequest.prototype.send = function() {\n")
                .append("        if (this.hostname.endsWith('service-one.example') || this.hostname.endsWith('service-two.example') || this.hostname.endsWith('service-three.example')) { \n")

            // X-UDID-OLD is added whenever the old ID is non-null, even if it is empty;
            // getExtraHeaders also requires it to be non-empty.
            if (oldUdid != null) {
                builder.append("            this.setRequestHeader('X-UDID-OLD', '").append(oldUdid).append("');\n")
            }

            builder.append("            this.setRequestHeader('X-UDID', '").append(udid).append("');\n")
                .append("            this.setRequestHeader('X-UDID-VERSION', '").append("3").append("');\n")
                .append("        }\n")
                .append("        return send.apply(this, arguments);\n")
                .append("    };\n")
                .append("})();")

            webview.loadUrl(builder.toString())
        }

        /**
         * Watches POST requests from a YLCustomDetailFragment page. When a feed contributor
         * matches the last finished page URL, it fills that contributor's fields again by posting
         * to the WebView, since this callback runs off the UI thread. The request itself is never
         * changed, and the superclass result is always returned.
         */
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            if (autoCompleteRepository != null && fragment is YLCustomDetailFragment && request.method == "POST") {
                fragment.feed?.run {
                    if (contributor.size > 0) {
                        val context = fragment.requireContext()
                        val currentUrl = this@BaseWebViewClient.currentUrl
                        contributor.find { entry ->
                            val uri = entry.uri
                            YLUri.from(context, Uri.parse(uri)).run {
                                // Same match rule as autoCompleteCredentials: a non-empty
                                // contributor URI that either has the same origin and path by
                                // account type or is a substring of the current URL. find keeps
                                // only the first match.
                                if (uri.isNotEmpty() && (isSameOriginAndPathOnAccountType(currentUrl) || currentUrl.contains(uri))) {
                                    return@run true
                                }
                                return@run false
                            }
                        }?.also { matched ->
                            fragment.webView?.post {
                                this@BaseWebViewClient.autoCompleteCredentials(view, listOf(matched), currentUrl)
                            }
                        }
                    }

                }
            }
            return super.shouldInterceptRequest(view, request)
        }

        /**
         * Fills inputs from the stored setting for url. It walks the contributors to the first
         * match and fills each of its comma-separated, URL-decoded field names that has a
         * non-empty stored value, then returns true. It returns false when there is no repository,
         * no setting, no contributor or no match.
         */
        fun autoCompleteCredentials(webView: WebView, contributors: List<YLContributor>, url: String): Boolean {
            val autoCompleteRepository = this.autoCompleteRepository ?: return false
            val context = webView.context
            val setting = autoCompleteRepository.loadSettingForUrl(url)
            if (setting != null && contributors.isNotEmpty()) {
                for (contributor in contributors) {
                    val fillInUrl = contributor.uri
                    val uri = YLUri.from(context, Uri.parse(fillInUrl))
                    if (fillInUrl.isNotEmpty() && (uri.isSameOriginAndPathOnAccountType(url) || url.contains(fillInUrl))) {
                        contributor.name.split(",")
                            .map { key -> URLDecoder.decode(key, "UTF-8") }
                            .forEach { key ->
                                try {
                                    val value = setting.fields.firstOrNull { field ->
                                        field.itemKey == key
                                    }?.value
                                    if (!value.isNullOrEmpty()) {
                                        // The key is HTML-escaped and its double quotes are
                                        // backslash-escaped, then it is Base64-encoded so it fits
                                        // inside the script's string literal; atob decodes it in
                                        // the page.
                                        val escapedKey = Base64.encodeToString(StringEscapeUtils.escapeHtml4(key).replace("""\"""".toRegex(), """\\\"""").toByteArray(charset("UTF-8")), Base64.DEFAULT)
                                        // The value is URL-encoded with + turned into %20 so that
                                        // decodeURIComponent gives back the spaces, then
                                        // Base64-encoded. For example, a b becomes a%20b before
                                        // encoding.
                                        val escapedValue = Base64.encodeToString(URLEncoder.encode(value, "UTF-8").replace("""\+""".toRegex(), "%20").toByteArray(charset("UTF-8")), Base64.DEFAULT)
                                        if (escapedKey.isNotEmpty() && escapedValue.isNotEmpty()) {
                                            // Only the first input whose name attribute equals the
                                            // key gets the value, and the script fires no event.
                                            webView.loadUrl("javascript:(function(){\n" +
                                                    "            var key = atob('" + escapedKey + "');\n" +
                                                    "            var data = decodeURIComponent(atob('" + escapedValue + "'));\n" +
                                                    "            var el = document.querySelector('input[name=\"'+key+'\"]');\n" +
                                                    "            if(el) {\n" +
                                                    "              el.value = data;\n" +
                                                    "            }\n" +
                                                    "            })();\n")
                                        }
                                    }
                                } catch (e: UnsupportedEncodingException) {
                                    // 入力できなかった項目は飛ばす
                                }
                            }
                        // Returns after the first matching contributor, so later contributors are
                        // never used.
                        return true
                    }
                }
            }
            return false
        }

        @SuppressLint("StringFormatInvalid")
        fun showSslErrorDialog(e: SslError) {

            // The SslError text is put into the message, and the copy button puts the same text on
            // the clipboard.
            val dialogMessage = fragment.getString(R.string.webview_message_ssl_error_detail_message, e.toString())
            val positiveButtonMessage = fragment.getString(R.string.common_text_copy)

            val dialogFragment = YLMessageDialog.newInstance(dialogMessage, positiveButtonMessage, "")
            dialogFragment.setPositiveClickListener { _ ->
                val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("SSLError", e.toString()))
            }
            dialogFragment.isCancelable = false
            dialogFragment.show(fragment.childFragmentManager, "SSLErrorDialog")
        }
    }

    /**
     * Handles WebView downloads in three ways. PDFs go through YLNetworkUtil. Other files need
     * storage permission first. A download waiting for permission is kept in pendingUrl and
     * pendingMimeType until onRequestPermissionsResult calls restartPendingDownload.
     */
    class MyDownloadListener(
        var activity: FragmentActivity,
        var fragment: YLCustomDetailFragment,
        var client: OkHttpClient,
        var webView: WebView) : DownloadListener
    {
        private val requiredPermissions: List<YLPermissionHelper.Permission> = listOf(YLPermissionHelper.Permission.WRITE_EXTERNAL_STORAGE)
        // Empty means nothing is waiting. Only one pending download is kept, and a newer one
        // overwrites it.
        private var pendingUrl: String = ""
        private var pendingMimeType: String = ""

        override fun onDownloadStart(url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long) {
            // .apk URLs on isYappli hosts get the package MIME type, whatever the server sent.
            val mimeType = when {
                // ダウンロードされたファイルが .apk かつ自社ドメインの場合に MimeType を application/vnd.android.package-archive に置き換える
                url.endsWith(".apk") && YLUri.from(webView.context, url).isYappli -> "application/vnd.android.package-archive"

                else -> mimetype
            }

            // A MIME type with no known extension ends the download here, with no message.
            val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: return

            when{
                // The PDF case comes first, so PDFs never wait for storage permission.
                extension == "pdf" -> {
                    fragment.showProgressDialog()
                    YLNetworkUtil.downloadPDF(activity, client, url, object : YLNetworkUtil.OnDownloadPDF {
                        override fun onDownload(pdfFile: java.io.File) {
                            fragment.hideProgressDialog()
                            // Marks the fragment so that its next onCreateView and onResume keep
                            // the current page.
                            fragment.setPdfFragmentCalled()
                        }
                    })
                }
                !YLPermissionHelper.hasPermissions(activity, requiredPermissions) -> {
                    pendingUrl = url
                    pendingMimeType = mimeType
                    YLPermissionHelper.requestPermissions(fragment, requiredPermissions, true, TYPE_WEBVIEW_DOWNLOAD)
                }
                else -> startDownload(url, mimeType)
            }

        }

        // Queues the file with DownloadManager into the public Downloads folder and sends the
        // WebView's cookies for the URL. The name is the last path segment, or the URL-encoded URL
        // when the segment is missing, empty, . or ..; the MIME extension is added when the name
        // lacks it.
        private fun startDownload(url: String, mimeType: String?) {
            val uri = Uri.parse(url)
            val downloadManager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val request = DownloadManager.Request(uri).apply {
                // リクエストヘッダーにCookieを設定
                addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url))
            }

            // For example, image/png gives .png: a name report.png stays as it is, and a name
            // report becomes report.png.
            val extension = "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
            // File(it).name strips any directory part from the segment.
            val filename = uri.lastPathSegment?.let { File(it).name }?.takeIf { it.isNotEmpty() && it != "." && it != ".." } ?: run {
                try {
                    URLEncoder.encode(url, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    "download"
                }
            }

            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, if (filename.endsWith(extension)) filename else filename + extension)
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs()
            request.setDescription(url)
            downloadManager.enqueue(request)
        }

        // Starts the saved download once and clears it, so a repeated grant does not queue it
        // twice.
        fun restartPendingDownload() {
            if (pendingUrl.isNotEmpty() && pendingMimeType.isNotEmpty()) {
                startDownload(pendingUrl, pendingMimeType)
                pendingUrl = ""
                pendingMimeType = ""
            }
        }
    }

    /**
     * Methods that page JavaScript calls as androidInterface; they run on a WebView background
     * thread, so UI work is posted. current_viewed_url is fixed when the object is built, so the
     * host checks use the URL given at registration, not the page that later makes the call. The
     * ignore_host_check_on_javascript_interface resource turns those checks off.
     */
    class MyAndroidInterface(
        var context: Context,
        var current_viewed_url: String?,
        var webView: WebView,
        private val autoCompleteRepository: WebFormAutoCompleteRepository?
    ) {

        @JavascriptInterface
        fun sendSMC(json: String) {
            val attributes = Gson().fromJson(json, SMCUserAttributes::class.java)
            // The contact key and the attributes are each set only when present and non-empty.
            if (!attributes.subscriberKey.isNullOrEmpty()) {
                YLMarketingCloud.setContactKey(attributes.subscriberKey)
            }
            if (attributes.attributes?.isNotEmpty() == true) {
                YLMarketingCloud.setAttributes(attributes.attributes)
            }
        }

        @JavascriptInterface
        fun setc(url: String, tokenString: String) {
            val checkHost = !context.resources.getBoolean(R.bool.ignore_host_check_on_javascript_interface)
            val uri = current_viewed_url?.run { YLUri(context, this) }

            // The cookie is set and flushed only when the registration URL is isYappli, unless the
            // resource flag turns the check off.
            if (!checkHost || (uri != null && uri.isYappli)) {
                CookieManager.getInstance().apply {
                    setCookie(url, tokenString)
                    flush()
                }
            }
        }

        @JavascriptInterface
        fun brightness(brightness: Int) {
            if (context is Activity) {
                val activity = context as Activity
                // Brightness changes on the UI thread; nothing happens when context is not an
                // Activity.
                activity.runOnUiThread { YLBrightness.switchBrightness(activity, brightness) }
            }
        }

        @JavascriptInterface
        fun setMemberId(memberId: String) {
            YLDefaultManager.getInstance(context).setExternalMemberId(memberId)
        }

        @JavascriptInterface
        fun getFederatedIdAsync(key: String) {
            // Only the KARTE federation key gets an answer; other keys get no callback.
            if (key == YLFederation.Name.KARTE.value) {
                val karteId = YLDefaultManager.getInstance(context).karteId
                webView.post {
                    // The result goes back by calling the page's onFederatedIdReceived with the
                    // key and the ID, run on the WebView's thread.
                    webView.evaluateJavascript("onFederatedIdReceived('$key', '$karteId')", null)
                }
            }
        }

        @JavascriptInterface
        fun setHTTPHeaderField(host: String, json: String) {
            val ignoreHostCheck = context.resources.getBoolean(R.bool.ignore_host_check_on_javascript_interface)
            val currentUri = current_viewed_url?.let { Uri.parse(it) }
            // Accepted when the check is off, when the registration URL is isYappli, or when the
            // header host equals the registration URL's host. getOverridableHttpHeaders later
            // reads what is stored here.
            if (ignoreHostCheck || (currentUri != null && (YLUri.from(context, currentUri).isYappli || currentUri.host == host))) {
                setHttpHeaderFieldToPreferences(context, host, json)
            }
        }

        @JavascriptInterface
        fun overrideCredentials(override_url: String, credentialJson: String) {
            autoCompleteRepository?.also {
                val ignoreHostCheck = context.resources.getBoolean(R.bool.ignore_host_check_on_javascript_interface)
                // current_viewed_url!! throws when the bridge was built without a URL.
                val uri = YLUri.from(context, Uri.parse(current_viewed_url!!))
                if (ignoreHostCheck || uri.isYappli || uri.isSameOriginAndPathOnAccountType(override_url)) {
                    // autoCompleteCredentials reads this back through loadSettingForUrl.
                    it.saveSettingForUrlWithJson(override_url, credentialJson)
                }
            }
        }
    }

    /**
     * Inner class, so it can reach the fragment's chooser constants and state. It drives the
     * shared progress bar, full-screen video views, geolocation prompts and the file chooser.
     */
    inner class MyWebChromeClient(
        var fragment: Fragment,
        var setter: YLFileChooserCallbackSetter
    ) : WebChromeClient() {

        private var customView: View? = null
        private var customViewCallback: WebChromeClient.CustomViewCallback? = null
        /**
         * Both storage and camera must be granted before the chooser opens.
         */
        private val permissions = listOf(YLPermissionHelper.Permission.WRITE_EXTERNAL_STORAGE, YLPermissionHelper.Permission.CAMERA)

        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            return super.onConsoleMessage(consoleMessage)
        }

        override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
            // A detached or stopped screen cannot show the question, so the request is refused.
            if (!fragment.isAdded || fragment.childFragmentManager.isStateSaved) {
                callback.invoke(origin, false, false)
                return
            }
            // The answer is not retained, because the third argument is false, so the page asks
            // again next time.
            YLMessageDialog.newInstance(
                fragment.getString(R.string.webview_geolocation_prompt, origin),
                fragment.getString(android.R.string.ok),
                fragment.getString(android.R.string.cancel)
            ).also {
                it.setPositiveClickListener { _ -> callback.invoke(origin, true, false) }
                it.setNegativeClickListener { _ -> callback.invoke(origin, false, false) }
                it.isCancelable = false
                it.show(fragment.childFragmentManager, "GeolocationDialog")
            }
        }

        /**
         * Removes the full-screen view, tells the WebView it is hidden and sets portrait. A second
         * call does nothing, because customView is then null.
         */
        @SuppressLint("SourceLockedOrientationActivity")
        override fun onHideCustomView() {
            val customView = customView ?: return

            customView.visibility = View.GONE
            (customView.parent as? ViewGroup)?.removeView(customView)
            this.customView = null
            this.customViewCallback?.onCustomViewHidden()
            fragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            (fragment as? YLCustomDetailFragment)?.updateProgress(newProgress)
        }

        /**
         * Only one custom view at a time: a second request is refused by hiding it at once. The
         * view covers the activity content and the screen stays landscape until onHideCustomView.
         */
        override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {

            if (customView != null) {
                callback?.onCustomViewHidden()
                return
            }

            fragment.activity?.let { activity ->
                activity.addContentView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER))
                customView = view
                customViewCallback = callback
                customView?.bringToFront()
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }

        /**
         * With both permissions, it opens a chooser that combines the page's picker intent with a
         * camera capture writing into a new MediaStore image row, hands the callback to the setter
         * and returns true. Without them it requests permissions and returns false, so no callback
         * is kept and the user has to try again.
         */
        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {

            val context = fragment.context
            if (context != null && YLPermissionHelper.hasPermissions(context, permissions)) {

                val i = fileChooserParams.createIntent()
                // The row title is the current time in milliseconds followed by .jpg.
                val imageFileName = System.currentTimeMillis().toString() + ".jpg"

                val cv = ContentValues().apply {
                    put(MediaStore.Images.Media.TITLE, imageFileName)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                }

                val contentUriJpg = fragment.requireContext().contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv)

                val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                    putExtra(MediaStore.EXTRA_OUTPUT, contentUriJpg)
                }

                // The insert result is asserted non-null here, so a failed insert throws.
                setter.setUploadMessage(filePathCallback, contentUriJpg!!)

                val chooserIntent = Intent.createChooser(i, "Picture").apply {
                    putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(cameraIntent))
                }
                // The result comes back through the fragment's onActivityResult under
                // FILE_CHOOSER_REQUEST_CODE.
                fragment.startActivityForResult(chooserIntent, FILE_CHOOSER_REQUEST_CODE)
                return true
            } else {
                // パーミッションがない場合は許可をリクエスト
                YLPermissionHelper.requestPermissions(fragment, permissions, true, TYPE_WEBVIEW_UPLOAD)
                return false
            }
        }
    }

    /**
     * Builds the local error page URL with the device language and country, plus close=true when a
     * close button is wanted. For example, closeButtonEnabled true with locale ja_JP gives
     * error_page.html?close=true&lang=ja&country=JP.
     */
    class YappliErrorPage(private val closeButtonEnabled: Boolean) {

        companion object {
            const val ERROR_PAGE_URL_BASE = "file:///android_asset/error_page.html"
            const val ERROR_PAGE_URL_WITH_CLOSE = "$ERROR_PAGE_URL_BASE?close=true"

            /**
             * A substring check, so any query string on the page URL still matches.
             */
            fun isErrorPage(url: String) = url.contains(ERROR_PAGE_URL_BASE)
        }

        fun url(): String {
            val locale = Locale.getDefault()
            // A locale without a country gives country= with an empty value.
            val langCountry = "lang=${locale.language}&country=${locale.country}"
            return if (closeButtonEnabled) {
                "file:///android_asset/error_page.html?close=true&${langCountry}"
            } else {
                "file:///android_asset/error_page.html?${langCountry}"
            }
        }
    }
}
