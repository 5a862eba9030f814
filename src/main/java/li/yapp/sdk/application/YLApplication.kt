/*
 * Sets up the application process: onCreate records the static instance, registers for activity
 * callbacks and process lifecycle events, and runs a fixed sequence of setup hooks, most of them
 * open for subclasses. The tab bar JSON is obtained once, either from memory or through
 * RequestCacheObservable, and kept in memory. Its appearance categories are flattened into a
 * key/value design map that getConfig and getColor read. Activity callbacks keep soft references
 * to the last resumed activity and to the started YLMainActivity, and runnables requested while no
 * main activity is started are queued until one starts. Companion helpers cache the display
 * density and derive screen sizes, padding and icon URLs.
 */
package li.yapp.sdk.application

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager

import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.WorkerFactory

import com.facebook.stetho.Stetho
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.google.gson.Gson

import dagger.hilt.android.HiltAndroidApp

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

import java.lang.ref.SoftReference
import java.util.LinkedList
import java.util.Queue

import javax.inject.Inject

import kotlin.math.ceil
import kotlin.math.floor

import li.yapp.sdk.BaseApplication
import li.yapp.sdk.BaseApplication.MainActivityRunnable
import li.yapp.sdk.BaseApplication.OnRetrieveTabbarJSONListener
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.core.data.ApplicationDesignSettingsRepository
import li.yapp.sdk.core.presentation.ReviewDialogManager
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.features.favorite.data.YLFavorite
import li.yapp.sdk.misc.YLBoomerangAppSettings
import li.yapp.sdk.misc.YLPolaSale
import li.yapp.sdk.features.notification.YLNotifier
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.support.YLAppsFlyer
import li.yapp.sdk.support.YLFirebase
import li.yapp.sdk.support.YLKarteTracker
import li.yapp.sdk.support.YLMarketingCloud
import li.yapp.sdk.support.YLOmni7
import li.yapp.sdk.support.YLRakutenPointCard
import li.yapp.sdk.support.YLRepro
import li.yapp.sdk.core.util.YLAPIUtil
import li.yapp.sdk.core.util.YLNetworkUtil
import li.yapp.sdk.core.presentation.view.YLMainActivity
import li.yapp.sdk.core.presentation.view.YLTabBar

/**
 * アプリケーションクラス.
 *
 */
@HiltAndroidApp(BaseApplication::class)
open class YLApplication : Hilt_YLApplication(),
    Application.ActivityLifecycleCallbacks,
    LifecycleObserver {

    /**
     * Written only by setTabbarJson; config exposes this same map read-only, so its contents
     * change whenever a new tab bar JSON is set.
     */
    private val designSettings: MutableMap<String, String> = HashMap()

    /**
     * アプリケーションごとのデザイン設定情報を返却する
     */
    val config: Map<String, String> = designSettings

    /**
     * Once non-null, getAndSetupTabbarJSON reuses this instead of requesting again.
     */
    private var cachedTabbarJson: YLTabbarJSON? = null

    override fun getTabbarJson(): YLTabbarJSON? {
        return cachedTabbarJson
    }

    override fun setTabbarJson(tabbarJSON: YLTabbarJSON?) {
        cachedTabbarJson = tabbarJSON
        // Clearing first keeps keys from an earlier JSON from surviving; a null argument leaves
        // the map empty.
        designSettings.clear()
        tabbarJSON?.feed?.category?.forEach {
            val deepLinkUrl = Uri.parse(it.scheme)
            val id = deepLinkUrl.fragment
            // Example: a category whose scheme has the fragment "!/appearance?tabbar_color" yields
            // the key "tabbar_color" with the category's term as value; a scheme with no fragment
            // or another prefix is ignored, and a repeated key keeps the last term.
            if (id != null && id.startsWith(ID_APPEARANCE)) {
                val key = id.substring(ID_APPEARANCE.length)
                val value = it.term
                designSettings[key] = value
            }
        }
        // The repository receives a copy, so the clear() on the next call does not empty the
        // repository's map.
        applicationDesignSettingsRepository.setApplicationDesignSettings(HashMap(designSettings))
    }

    @SuppressLint("CheckResult")
    override fun getAndSetupTabbarJSON(listener: OnRetrieveTabbarJSONListener) {
        // Reading the field into a local once means the null check and the else branch see the
        // same value.
        val json = cachedTabbarJson
        if (json == null) {
            // Being offline only raises the warning flag; the request below is still made.
            if (!YLNetworkUtil.isOnline(this)) {
                isTabbarWarning = true
            }
            val url = YLAPIUtil.getAbsoluteUrl(this, "api/tabbar")
            val requestCacheObservable = requestCacheObservable
            // The request and Gson parsing run on the io scheduler, and the result arrives on the
            // main thread, where it is stored, the deep link allow list is set and the listener is
            // called; on error the stack trace is printed and the listener is not called.
            Observable.just(url)
                .subscribeOn(Schedulers.io())
                .flatMap { requestCacheObservable.request(it) }
                .map { Gson().fromJson(it, YLTabbarJSON::class.java) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ tabbarJSON ->
                    setTabbarJson(tabbarJSON)
                    YLRouter.setDeepLinkAllowUrlList(tabbarJSON.feed.setting.deepLinkAllowList)
                    listener.onRetrieve(tabbarJSON)
                }, { exception ->
                    exception.printStackTrace()
                })
        } else {
            // On the cached path the listener is called synchronously, on the caller's thread.
            YLRouter.setDeepLinkAllowUrlList(json.feed.setting.deepLinkAllowList)
            listener.onRetrieve(json)
        }
    }

    /**
     * These are set by injection; notifier and workerFactory are read by setup steps in onCreate,
     * which run after super.onCreate().
     */
    lateinit var requestCacheObservable: RequestCacheObservable
        @Inject set
    lateinit var applicationDesignSettingsRepository: ApplicationDesignSettingsRepository
        @Inject set
    lateinit var reviewDialogManager: ReviewDialogManager
        @Inject set
    lateinit var workerFactory: WorkerFactory
        @Inject set

    var tabBar: YLTabBar? = null

    var isMore: Boolean = false

    /**
     * One-shot flag: set by skipEnteringBackground and cleared by the next onEnterBackground call,
     * which then does nothing else.
     */
    private var skipBackground = false

    /**
     * Synchronized so concurrent callers create at most one Tracker. Returns null without creating
     * anything when the ga_trackingId resource is empty; otherwise the tracker is created on first
     * use with advertising ID collection enabled.
     */
    @Synchronized
    fun getTracker(): Tracker? {
        if (getString(R.string.ga_trackingId).isEmpty()) {
            // If trackingId is empty, do nothing
            return null
        }

        if (tracker == null) {
            val analytics: GoogleAnalytics = GoogleAnalytics.getInstance(this)
            tracker = analytics.newTracker(getString(R.string.ga_trackingId))
            tracker!!.enableAdvertisingIdCollection(true)
        }

        return tracker
    }

    override fun onTerminate() {
        YLAppsFlyer.dispose(this)
        YLRepro.dispose(this)
        YLAnalytics.dispose()
        YLOmni7.dispose()
        YLKarteTracker.dispose()
        super.onTerminate()
        // Cleared last, so application returns null after the SDK dispose calls and
        // super.onTerminate().
        instance = null
    }

    override fun currentActivity(): Activity? {
        return currentActivityRef.get()
    }

    /**
     * Soft references keep these activities collectable; get() returns null once one is collected
     * or after the callbacks reset it.
     */
    private var currentActivityRef = SoftReference<Activity?>(null)
    private var mainActivityRef = SoftReference<YLMainActivity?>(null)

    /**
     * Runnables waiting for a started YLMainActivity, drained in FIFO order by onActivityStarted.
     */
    private val pendingMainActivityRunnables: Queue<MainActivityRunnable> = LinkedList()
    lateinit var notifier: YLNotifier
        @Inject set
    private val mainHandler = Handler(Looper.getMainLooper())

    private var tracker: Tracker? = null

    override fun onCreate() {
        super.onCreate()

        // Set before any setup step so code they run can already reach application.
        instance = this

        registerActivityLifecycleCallbacks(this)

        // These steps run in this order on every start; subclasses override the open ones to
        // change or skip a step.
        setupSettingsForBoomerangApp()
        setupFirebase()
        setupNotificationChannel()
        initJodaTime()
        setupAppsFlyer()
        setupMarketingCloud()
        setupKarte()
        setupRakutenPointCard()
        setupStetho()
        setupRxJava2()
        setupRepro()
        setupOrmaDatabase()
        setupWorkManager()
        setupOmni7()

        // メモリ量に応じて最大ズームサイズを決める
        val maxMemory: Long = Runtime.getRuntime().maxMemory()
        // TODO: set this value to a proper value
        MAX_ZOOM_SIZE = if (maxMemory.compareTo(64000000L) < 0) {
            1 // 64MB未満
        } else if (maxMemory.compareTo(256000000L) < 0) {
            2 // 256MB未満
        } else if (maxMemory.compareTo(1024000000L) < 0) {
            3 // 1GB未満
        } else {
            4 // 1GB以上
        }

        // アプリのライフサイクルを監視するObserverを登録
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun setupSettingsForBoomerangApp() {
        YLBoomerangAppSettings.removeSettings(this)
    }

    open fun setupRakutenPointCard() {
        YLRakutenPointCard.initialize(this)
    }

    open fun initJodaTime() {
    }

    open fun setupFirebase() {
        YLFirebase.setup(this)
    }

    fun setupNotificationChannel() {
        notifier.createNotificationChannel()
    }

    fun setupStetho() {
        // Stetho is started only for debuggable builds whose isTest is false.
        if (isDebuggable && !isTest) {
            Stetho.initializeWithDefaults(this)
        }
    }

    fun setupRxJava2() {
        // エラーハンドリングを加える
        RxJavaPlugins.setErrorHandler(Consumer { exception -> exception.printStackTrace() })
    }

    // テストモードの場合上書きする
    open val isTest: Boolean
        get() = false

    open fun setupAppsFlyer() {
        YLAppsFlyer.setup(this)
    }

    open fun setupRepro() {
        YLRepro.setup(this)
    }

    open fun setupKarte() {
        YLKarteTracker.setup(this)
    }

    fun setupOmni7() {
        YLOmni7.setup(this)
    }

    open fun setupMarketingCloud() {
        YLMarketingCloud.initialize(this)
    }

    open fun setupOrmaDatabase() {
        YLFavorite.updateOrma(this)
    }

    open fun setupWorkManager() {
        val configuration = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()
        // WorkManager.initialize may be called once per process; a second call throws, and the
        // injected factory is what workers are built with.
        WorkManager.initialize(applicationContext, configuration)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // FLAG_SECURE is added when the ban_screenshot bool resource is true, or in preview mode
        // when the preference_key_ban_screenshot preference is true (default false).
        if ((isPreview && PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                getString(
                    R.string.preference_key_ban_screenshot
                ), false))
            || activity.resources.getBoolean(
                R.bool.ban_screenshot
            )
        ) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        if (activity is ComponentActivity) {
            // Registered in onActivityCreated because registerForActivityResult must be called
            // before the activity reaches STARTED.
            YLRouter.registerActivityResultLaunchers(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (activity is YLMainActivity) {
            mainActivityRef = SoftReference(activity)
            // The queue is drained fully, so each pending runnable runs once, in the order it was
            // added.
            while (pendingMainActivityRunnables.isNotEmpty()) {
                pendingMainActivityRunnables.poll()?.run {
                    run(activity)
                }
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Only resume updates this, so currentActivity returns the most recently resumed activity
        // even after it is paused or stopped.
        currentActivityRef = SoftReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity is YLMainActivity) {
            mainActivityRef = SoftReference(null)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The identity check keeps the reference when a different activity was resumed after the
        // destroyed one.
        if (currentActivityRef.get() === activity) {
            currentActivityRef = SoftReference(null)
        }
    }

    /**
     * Driven by ProcessLifecycleOwner, so this fires when the whole app goes to the background,
     * not per activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        if (skipBackground) {
            //Skip background process.
            skipBackground = false
            return
        }

        // Uses the last resumed activity, which is already stopped by now; nothing happens if none
        // is held.
        val activity = currentActivity() ?: return
        // 対象アプリの場合はバックグラウンド時の処理を行う
        if (YLPolaSale.isPolaSale(activity)) {
            YLPolaSale.onAppBackground(activity)
        }
    }

    /**
     * 次回のバックグラウンド処理を一度だけ飛ばす
     */
    fun skipEnteringBackground() {
        skipBackground = true
    }

    /**
     * Process-level ON_RESUME, so this fires on launch and each return to the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onEnterForeground() {
        reviewDialogManager.onApplicationEnterForeground(this)
    }

    /**
     * Runs at once on the caller's thread while a YLMainActivity is started; otherwise the
     * runnable waits for onActivityStarted.
     */
    override fun runOnMainActivity(runnable: MainActivityRunnable) {
        mainActivityRef.get()?.let {
            runnable.run(it)
        } ?: run {
            pendingMainActivityRunnables.add(runnable)
        }
    }

    val isDebuggable: Boolean
        get() = Companion.isDebuggable(this)

    val isPreview: Boolean
        get() = Companion.isPreview(this)

    override fun getConfig(keyString: String): String? {
        return config[keyString]
    }

    override fun getColor(colorKey: String): Int {
        val configValue = getConfig(colorKey)
        // A missing key gives Color.TRANSPARENT; a present value must be in a form
        // Color.parseColor accepts, such as "#FF0000" or "#80FF0000", or it throws
        // IllegalArgumentException.
        return if (configValue != null) Color.parseColor(configValue) else Color.TRANSPARENT
    }

    companion object {
        private const val COMMON_ICON_PATH = "https://icons.example/static/2x/icon/"

        // デザイン設定を示すディープリンクのフラグメントの接頭辞
        private const val ID_APPEARANCE = "!/appearance?"

        /**
         * Set in onCreate and cleared in onTerminate; read through application.
         */
        private var instance: YLApplication? = null

        fun isDebuggable(activity: Activity): Boolean {
            return isDebuggable(activity.application)
        }

        fun isDebuggable(application: Application): Boolean {
            // True when the FLAG_DEBUGGABLE bit is set in the application's flags.
            return (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        }

        /**
         * プレビューモードかどうかを判断する.
         *
         * @param context コンテキスト
         * @return プレビューモードであればtrue、本リリースモードであればfalse
         */
        fun isPreview(context: Context): Boolean {
            // Preview mode is decided only by the activation_code string resource being empty.
            return context.getString(R.string.activation_code).isEmpty()
        }

        val application: YLApplication?
            get() = instance

        // densityを切り上げた値を返します
        fun getAdditionalPadding(context: Context): Int {
            // Example: a density of 2.625 gives 3; the result is 0 while the density cannot be
            // read.
            return ceil(getDensity(context)).toInt()
        }

        private var density = 0f

        /**
         * ディスプレイのdensityを取得します
         */
        fun getDensity(context: Context): Float {
            // The density is cached after the first successful read; with no WindowManager it
            // stays 0 and is looked up again on the next call.
            if (density <= 0f) {
                val windowManager = ContextCompat.getSystemService(context, WindowManager::class.java)
                if (windowManager != null) {
                    val displayMetrics = DisplayMetrics()
                    windowManager.defaultDisplay.getMetrics(displayMetrics)

                    density = displayMetrics.density
                }
            }

            return density
        }

        /**
         * ディスプレイの幅を取得します
         */
        @SuppressLint("NewApi")
        fun getDisplayWidth(context: Context?): Int {
            // -1 signals a null context or no WindowManager; a null display leaves the width at 0.
            if (context == null) {
                return -1
            }

            val windowManager = ContextCompat.getSystemService(context, WindowManager::class.java) ?: return -1
            val size = Point()
            val display: Display? = windowManager.defaultDisplay
            display?.getSize(size)
            return size.x
        }

        /**
         * ディスプレイの高さから44dp分を引いた値を取得します。
         */
        @SuppressLint("NewApi")
        fun getDisplayHeight(context: Context): Int {
            val windowManager = ContextCompat.getSystemService(context, WindowManager::class.java) ?: return 0

            val size = Point()
            val display = windowManager.defaultDisplay
            display.getSize(size)

            // Example: a 1920 px tall display with density 2.625 gives 1920 - 2 * 44 = 1832; floor
            // is used here while getAdditionalPadding uses ceil.
            return size.y - floor(getDensity(context)).toInt() * 44 // 44dp
        }

        /**
         * プロトコルを示す文字列が付与されていないURLに代わって共通のプロトコルを返す
         *
         * @param iconPath アイコンURL(プロトコルの接頭辞付きでもそうでなくても)
         * @return 絶対URL
         */
        fun getIconPath(iconPath: String): String {
            // Only the http: and https: prefixes count as absolute, so "icon.png" and
            // "//host/icon.png" both get the common prefix.
            return if (iconPath.startsWith("http:") || iconPath.startsWith("https:")) {
                iconPath
            } else {
                COMMON_ICON_PATH + iconPath
            }
        }

        /**
         * 画像ズームの最大ズームサイズ。
         *
         * 1...4の4段階で、メモリの量に応じて決定されます。
         */
        var MAX_ZOOM_SIZE = 1
    }
}
