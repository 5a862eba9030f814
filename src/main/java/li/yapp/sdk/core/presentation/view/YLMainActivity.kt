/*
 * Hosts the main screen: it waits for the tab bar JSON from BaseApplication, then builds the whole
 * layout, navigation bar, tab bar, deep-link handling and app shortcut in initializeViews.
 * onResume checks sign-in, shows an offline snackbar, re-runs activation and rebuilds the views
 * when the feed has changed, and delivers a pending notification. The fields binding, tabbarJson,
 * tabBarVisibility, musicFragment and activationSubscription are shared by every path. binding
 * stays null until initializeViews runs, so the layout helpers do nothing or fall back to defaults
 * before that. The music player slides in and out with ValueAnimators that move its container and
 * change the content's bottom padding to match the tab bar height.
 */
package li.yapp.sdk.core.presentation.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.snackbar.Snackbar

import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.Disposable

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import li.yapp.sdk.BaseApplication
import li.yapp.sdk.R
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.config.YLRouterRedirectResult
import li.yapp.sdk.core.domain.usecase.GetApplicationDesignSettingsUseCase
import li.yapp.sdk.core.presentation.BillingManager
import li.yapp.sdk.core.presentation.PermissionManager
import li.yapp.sdk.core.presentation.ReviewDialogManager
import li.yapp.sdk.core.presentation.extension.OnSoftKeyBoardStateChangeListener
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.core.presentation.extension.addSoftKeyboardStateChangeListener
import li.yapp.sdk.core.presentation.extension.makeNetworkWarningSnackbar
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.core.presentation.extension.removeSoftKeyboardStateChangeListener
import li.yapp.sdk.core.presentation.util.YLCustomView
import li.yapp.sdk.core.presentation.util.YLNavigationBar
import li.yapp.sdk.core.presentation.view.interfaces.FragmentContainerFragment
import li.yapp.sdk.core.presentation.viewmodel.YLMainViewModel
import li.yapp.sdk.core.util.YLNetworkUtil
import li.yapp.sdk.databinding.ActivityMainBinding
import li.yapp.sdk.databinding.NavigationBarBinding
import li.yapp.sdk.features.auth.AuthenticationManager
import li.yapp.sdk.features.auth.data.YLAuthRepository
import li.yapp.sdk.features.music.presentation.view.YLMusicFragment
import li.yapp.sdk.features.notification.YLNotifier
import li.yapp.sdk.helper.YLPermissionHelper
import li.yapp.sdk.model.YLActivationCenter
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.support.YLMarketingCloud
import li.yapp.sdk.support.YLTangerine
import li.yapp.sdk.view.activity.YLWebActivity

@AndroidEntryPoint
class YLMainActivity: Hilt_YLMainActivity() {

    companion object{
        /**
         * Used as the log tag when activation fails in onResume.
         */
        const val TAG = "YLMainActivity"
    }
    @Inject lateinit var notifier : YLNotifier
    @Inject lateinit var applicationDesignSettingsUseCase : GetApplicationDesignSettingsUseCase

    /**
     * Set by showMusicPlayer and cleared by deleteMusicPlayer and onDestroy; null means no player
     * fragment is tracked.
     */
    var musicFragment: YLMusicFragment? =null
    /**
     * True while the slide-in animation of showMusicPlayer runs, so a second request during that
     * time returns early; it is reset in the animator's onAnimationEnd.
     */
    var inMusicFragmentAnimation: Boolean = false

    @Inject
    lateinit var reviewDialogManager: ReviewDialogManager

    private val viewModel: YLMainViewModel by viewModels()
    /**
     * Read from the "notificationIdentifier" intent extra in initializeViews; it is handed to
     * notifier and set back to null after activation succeeds or after permission request 100 is
     * granted, so it is delivered at most once per value.
     */
    private var pendingNotificationIdentifier: String? = null
    /**
     * Disposed in onPause, onDestroy and before each new subscription in onResume, so at most one
     * activation result is awaited at a time.
     */
    private var activationSubscription: Disposable? = null

    /**
     * Null until BaseApplication delivers the JSON; the navigation bar, tab bar drawing and the
     * link check skip their work while it is null.
     */
    private var tabbarJson: YLTabbarJSON? = null
    /**
     * Replaced each time initializeViews runs; every view accessor below returns null before the
     * first run.
     */
    private var binding: ActivityMainBinding? = null

    private var tabBar: YLTabBar? = null
    val tabbar: ComposeView? get() = binding?.tabbar

    /**
     * Falls back to 0 before the tab bar exists, so setContentPaddingBottom and
     * setTabBarTransitionY then produce 0.
     */
    val tabBarHeight: Int
        get() = tabBar?.tabBarHeight?: 0
    /**
     * The visibility callers asked for; it starts at 0, which is View.VISIBLE. The keyboard
     * listener hides the bar without touching this value, so applyTabBarVisibility can restore it
     * later.
     */
    private var tabBarVisibility: Int = 0
    val navigationBarContentContainer: FrameLayout? get() = binding?.navigationBarContentContainer
    val navigationBarLayout: View? get() = binding?.navigationBarLayout
    val progressBar: ProgressBar? get() = binding?.progressBar

    val appBarHeight: Int
        get() {
            // Without a binding there is nothing to measure, so the dimension resource is
            // returned.
            val snackBarViewBinding = binding ?: return resources.getDimensionPixelSize(R.dimen.navigation_bar_content_height)
            snackBarViewBinding.navigationBarLayout.let {binding->
                if (binding.isLayoutRequested) {
                    // If a layout pass is pending, the bar is measured at its current width with
                    // an unspecified height so it reports its natural height; for example, a
                    // measuredWidth of 1080 with wrap-content children gives the children's total
                    // height.
                    val widthSpec = View.MeasureSpec.makeMeasureSpec(binding.measuredWidth, View.MeasureSpec.EXACTLY)
                    val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    binding.measure(widthSpec, heightSpec)
                }
                // A height of 0, for example before the first measure, falls through to the
                // dimension resource below.
                binding.measuredHeight.run {
                    if (this > 0) {
                        return this
                    }
                }
            }
            return resources.getDimensionPixelSize(R.dimen.navigation_bar_content_height)
        }

    // Snackbar
    var warningSnackbar: Snackbar? = null

    // Job
    var job: Job? = null

    @Inject
    lateinit var authRepository: YLAuthRepository

    @Inject
    lateinit var authenticationManager: AuthenticationManager

    @Inject
    lateinit var billingManager: BillingManager

    @Inject
    lateinit var permissionManager: PermissionManager

    /* アプリが表示されているときのキーボード状態の変化を通知 */
    private val softKeyboardStateListener=object: OnSoftKeyBoardStateChangeListener(this){
        // The bar is only hidden when it is meant to be visible; tabBarVisibility itself is left
        // unchanged so onClosed can bring it back.
        override fun onOpened() {
            if (tabBarVisibility == View.VISIBLE) {
                tabbar?.visibility = View.GONE
            }
        }

        // Restores whatever visibility was last requested through setTabBarVisibility, rather than
        // forcing the bar to be visible.
        override fun onClosed() {
            applyTabBarVisibility()
        }
    }
    /**
     * Runs from the onCreate JSON listener and again when activation returns a changed feed. Each
     * run calls setContentView again, so the binding, tab bar, navigation bar and listeners are
     * rebuilt from scratch, and the shortcut and email steps repeat.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun initializeViews() {
        //Viewの一括取得
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        //タブバーを表示する状態に戻す
        this.setHasTabBar(true)

        // The YLTabBar is created even without JSON, but it is only drawn once tabbarJson is
        // present.
        tabBar=YLTabBar(this,applicationDesignSettingsUseCase).apply {
            tabbarJson?.let {draw(it) }
        }

        binding?.let {binding->
            //ナビゲーションバーの配置を行う
            this.navigationBarBinding = binding.mainNavigationBarLayout
            binding.navigationBarLayout.setOnTouchListener(ItemClickListener(0))
            //タブバーの配置を行う
            binding.tabbar.setOnTouchListener(ItemClickListener(1))
            // Starts with the content placed below the navigation bar and above the tab bar.
            setContentConstraints(false)

            // ミクロパート
            val tangerineIconLayout = binding.tangerineIconLayout
            YLTangerine.addCustomButton(tangerineIconLayout)
        }
        //ナビゲーションバーの構築を行う
        tabbarJson?.let { json ->
            val bar = YLNavigationBar(this, json.firstRightButtonEntry)
            // The navigation bar is built only when JSON is present; navigationBar is later used
            // by createContentNavigationBar, which returns null while it is unset.
            navigationBarBinding?.let { bar.draw(it) }
            navigationBar = bar
        }

        //カスタム設定があれば反映を行う
        YLCustomView.customActivityView(this)

        //パラメーターを取得する。
        //他アプリからの遷移対応
        intent.data.let {
            // Deep links arriving in the launch intent's data are routed by the view model; on an
            // error result a long snackbar with the resolved message is shown on the root view.
            if (it != null) {
                val result = viewModel.executeDeepLink(this, it)
                if(result is YLRouterRedirectResult.Error) {
                    // 失敗時にSnackbarを表示
                    binding?.run {
                        this@YLMainActivity.makeSnackbar(
                            root,
                            result.errorMessage.get(this@YLMainActivity),
                            Snackbar.LENGTH_LONG
                        ).apply { this.show() }
                    }
                }
            }
        }
        //MarketingCloudのディープリンクを取得する
        YLMarketingCloud.fetchDeepLink(this,intent)
        //通知からの起動対応
        pendingNotificationIdentifier = intent.getStringExtra("notificationIdentifier")

        // ライセンス画面へのショートカットを登録する
        getSystemService(ShortcutManager::class.java)?.let { manager ->
            val shortcuts: MutableList<ShortcutInfo> = mutableListOf()

            // This local intent shadows the activity's intent and opens YLWebActivity with the
            // extra "type" set to 1.
            val intent = Intent(this, YLWebActivity::class.java).apply {
                putExtra("type", 1)
                action = Intent.ACTION_VIEW
            }
            // The fixed id and the assignment to dynamicShortcuts, which replaces the whole
            // dynamic list, mean that repeated runs of initializeViews leave a single shortcut
            // rather than piling up copies.
            val shortcutInfo = ShortcutInfo.Builder(this, "shortcut_licence")
                .setShortLabel(resources.getString(R.string.shortcut_short_label_licence))
                .setLongLabel(resources.getString(R.string.shortcut_long_label_licence))
                .setIcon(Icon.createWithResource(this, R.drawable.icon_license))
                .setIntent(intent)
                .build()
            shortcuts.add(shortcutInfo)
            manager.dynamicShortcuts = shortcuts
        }

        // 認証アカウントのメールアドレスを送信する
        if (authenticationManager.isAuthEnabled()) {
            // The coroutine is bound to lifecycleScope, so it is cancelled with the activity; a
            // null or empty email is not sent.
            lifecycleScope.launch {
                val email = authenticationManager.getEmail()
                if (!email.isNullOrEmpty()) {
                    authRepository.sendEmail(email)
                }
            }
        }
    }


    /**
     * Does nothing if the tab bar does not exist yet or already has the requested visibility;
     * otherwise it sets the stored value.
     */
    private fun applyTabBarVisibility() {
        tabbar?.let {
            // タブバーの表示状態と指定内容が同じ場合
            if (it.visibility == tabBarVisibility) {
                return
            }
        }

        tabbar?.let {
            it.visibility = tabBarVisibility
        }
    }

    /**
     * Forwards every result to YLTangerine after the default handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        YLTangerine.onActivityResult(requestCode, resultCode)
    }

    /**
     * The views are not built here directly: they are built in the listener once BaseApplication
     * supplies the tab bar JSON, and this happens each time the listener is invoked.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // tabbarJSONが取得できるまで待機する
        (application as? BaseApplication)?.let {app->
            app.getAndSetupTabbarJSON(object : BaseApplication.OnRetrieveTabbarJSONListener {
                override fun onRetrieve(_tabbarJSON: YLTabbarJSON) {
                    // 取得时刷新数据
                    tabbarJson = _tabbarJSON
                    initializeViews()
                    reviewDialogManager.onCmsSettingsUpdated(this@YLMainActivity)
                }
            })
        }
        viewModel.changeOverFavorite()

        supportFragmentManager.let { fm ->
            fm.addFragmentOnAttachListener(FragmentAttachListener(this, 0))
            fm.addOnBackStackChangedListener(BackStackChangeListener(this, 0))
        }

        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // The content container fragment gets the first chance to pop its own back
                    // stack. If it pops nothing, or no such fragment exists, this callback
                    // disables itself and re-dispatches, so the next callback or the default
                    // finish runs; re-enabling it afterwards keeps it active for the next press,
                    // and leaving it enabled would make it call itself again.
                    val fragment = supportFragmentManager.findFragmentById(R.id.content) as? FragmentContainerFragment

                    if (fragment?.popFirstBackStack() != true) {
                        isEnabled = false
                        onBackPressedDispatcher.onBackPressed()
                        isEnabled = true
                    }
                }
            })

        // 通知のチャンネルの作成を行う
        notifier.createNotificationChannel()
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so the check is skipped on
        // older devices; the request's result callback is empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permissions = listOf(PermissionManager.Permission.POST_NOTIFICATIONS)
            // 通知権限チェック
            if (!permissionManager.checkPermissionStates(
                    this@YLMainActivity,
                    permissions).allGranted) {
                // 権限申請
                permissionManager.requestPermissions(permissions) {}
            }
        }

        // マイクロパート
        YLTangerine.setup(this)

        // 登録
        addSoftKeyboardStateChangeListener(softKeyboardStateListener)

    }

    /**
     * Disposing the activation first stops a late result from touching a dying activity.
     */
    override fun onDestroy() {
        activationSubscription?.dispose()
        activationSubscription = null
        musicFragment?.stopMusicService()
        supportFragmentManager.let {fm->
            fm.findFragmentById(R.id.music_player_container)?.let {fragment->
                fm.beginTransaction().let {
                    it.remove(fragment)
                    // commitAllowingStateLoss is used because the state may already be saved at
                    // this point, and a plain commit would throw.
                    it.commitAllowingStateLoss()
                }
            }
        }
        musicFragment = null

        YLTangerine.release(application)

        //登録解除
        removeSoftKeyboardStateChangeListener(softKeyboardStateListener)
        super.onDestroy()
    }

    /**
     * Only YLMarketingCloud receives the new intent; the activity's own intent is not replaced and
     * its data is not passed to executeDeepLink here.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        //MarketingCloudのディープリンクを取得する
        YLMarketingCloud.fetchDeepLink(this,intent)
    }

    /**
     * Dropping the activation here means no result arrives while paused; reapplying visibility
     * brings back a tab bar that the keyboard listener hid.
     */
    override fun onPause() {
        super.onPause()
        activationSubscription?.dispose()
        activationSubscription = null
        applyTabBarVisibility()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        YLTangerine.onRequestPermissionsResult(this, requestCode, permissions, grantResults)

        // Only request code 100 is handled: on a grant the pending notification is delivered and
        // cleared.
        when (requestCode) {
            100 -> {
                if (YLPermissionHelper.isGranted(grantResults)) {
                    // 通知メッセージ起動対応
                    notifier.notifyMessageOnStartup(pendingNotificationIdentifier, this)
                    pendingNotificationIdentifier = null
                }
            }
        }
    }

    /**
     * Everything in onResume runs inside the sign-in callback, so a signed-out user only triggers
     * a restart.
     */
    override fun onResume() {
        super.onResume()

        authenticationManager.isSignedIn { isSignedIn: Boolean ->
            if (!isSignedIn) {
                YLRouter.restartApp(this)
                return@isSignedIn
            }

            // オフライン時は警告のSnackbarを表示する
            if (!YLNetworkUtil.isOnline(this)) {
                (application as? BaseApplication)?.let {app->
                    binding?.let { binding ->
                        app.setTabbarWarning(false)
                        // The snackbar is anchored to the first child of content when it is a
                        // CoordinatorLayout, otherwise to the root view.
                        val view : View = (binding.content.getChildAt(0) as? CoordinatorLayout) ?: binding.root
                        warningSnackbar = makeNetworkWarningSnackbar(
                            app,
                            view,
                            SnackbarWarningTarget.TAB_BAR,
                            NetworkWarningSnackbarClickListener(this, 0)
                        )
                        // 表示
                        warningSnackbar?.show()
                    }
                }
            }

            // アクティベーションを行う
            activationSubscription?.dispose()
            // Activation runs again on every resume. The allow list is always updated, but the
            // views are rebuilt only when a current JSON exists and updateComparison reports a
            // change. For example, if the first JSON has not arrived yet, currentJson is null and
            // the new feed is neither stored nor drawn.
            activationSubscription = YLActivationCenter.defaultCenter(this@YLMainActivity, requestCacheObservable)
                .activateWithActivationCodeObservable(
                    YLActivationCodeManager.getInstance(this@YLMainActivity).activationCode)
                .subscribe({ baseJson: YLTabbarJSON ->
                    YLRouter.setDeepLinkAllowUrlList(baseJson.feed.setting.deepLinkAllowList)
                    val currentJson = tabbarJson
                    if (currentJson != null && currentJson.feed.updateComparison(baseJson.feed)) {
                        (application as BaseApplication).setTabbarJson(baseJson)
                        tabbarJson = baseJson
                        //画面を再生成する
                        initializeViews()
                        reviewDialogManager.onCmsSettingsUpdated(this@YLMainActivity)
                    }

                    // 通知メッセージ起動対応
                    notifier.notifyMessageOnStartup(pendingNotificationIdentifier, this@YLMainActivity)
                    // Cleared after each successful activation so later resumes do not repeat the
                    // notification.
                    pendingNotificationIdentifier = null
                }, { e ->
                    Log.w(TAG, "activation failed", e)
                })

            // Only errors that Play services marks as user-resolvable produce a notification;
            // SUCCESS and other codes are ignored.
            GoogleApiAvailability.getInstance().let { google ->
                google.isGooglePlayServicesAvailable(this).let { code ->
                    if (code != ConnectionResult.SUCCESS &&
                        google.isUserResolvableError(code)) {
                        // The notification opens the resolution that Play services offers for the code.
                        google.showErrorNotification(this, code)
                    }
                }
            }

            (application as? BaseApplication)?.let {app->
                app.getAndSetupTabbarJSON(object : BaseApplication.OnRetrieveTabbarJSONListener{
                    override fun onRetrieve(_tabbarJSON: YLTabbarJSON) {
                        // The billing check needs a non-empty activation code; the app is reset
                        // only when the result is a success holding true, while a failure or false
                        // does nothing.
                        YLActivationCodeManager.getInstance(this@YLMainActivity).activationCode.takeIf { !it.isNullOrEmpty() }?.let {
                            lifecycleScope.launch {
                                if (billingManager.shouldSwitchApp(_tabbarJSON, it).getOrNull() == true) {
                                    YLRouter.resetApp(this@YLMainActivity)
                                }
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * ナビゲーションバーを削除する
     */
    fun removeContentNavigationBar(contentNavigationBar: View? = null, subBar: View? = null, isInScrollMenu: Boolean = false) {

        // Stops the views of a destroyed activity from being changed.
        if (isDestroyed) return

        contentNavigationBar?.let {
            binding?.contentNavigationBarContainer?.removeView(it)
        }

        // 既存のナビゲーションバーを表示する
        navigationBarBinding?.navigationBarContainer?.apply {
            visibility = View.VISIBLE
        }
        // Inside a scroll menu the existing bar is shown again, but the content constraints are
        // left as they are.
        if (isInScrollMenu) {
            return
        }
        setContentConstraints(false)
    }

    /**
     * Returns null when there is no parent container (before initializeViews) or no navigationBar
     * (no JSON yet).
     */
    fun createContentNavigationBar(
        parentContainer: FrameLayout? = binding?.contentNavigationBarContainer,
        leftContentButton: RelativeLayout? = null,
        rightContentButton: RelativeLayout? = null): NavigationBarBinding? {

        var binding: NavigationBarBinding? = null
        parentContainer?.let {parent->
            navigationBar?.let {
                binding = it.createContentNavigationBar(parent, leftContentButton, rightContentButton, navigationBarBinding)
            }
        }
        return binding
    }

    /**
     * Stores the requested value as well as applying it, so the keyboard listener and onPause
     * restore this value later.
     */
    fun setTabBarVisibility(visibility: Int) {
        tabBarVisibility = visibility
        binding?.tabbar?.visibility = visibility
    }

    /**
     * The work is deferred to the next ON_RESUME event; if the activity is already resumed, the
     * new observer is brought up to the current state and onResume fires at once. Removing the
     * observer first makes it run only once.
     */
    fun showMusicPlayer(requestUrl: String) {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {

                lifecycle.removeObserver(this)

                if (inMusicFragmentAnimation) {
                    return
                }
                inMusicFragmentAnimation = true

                // Any previous player is faded out and removed before the new fragment is added.
                deleteMusicPlayer()

                val musicFragment = YLMusicFragment.newInstance(requestUrl)
                supportFragmentManager.beginTransaction().let {
                    it.replace(R.id.music_player_container, musicFragment)
                    it.commit()
                }

                this@YLMainActivity.musicFragment = musicFragment

                binding?.let { viewBinding ->
                    val musicPlayerContainer = viewBinding.musicPlayerContainer
                    // The container starts hidden, a full root height below its place, so it
                    // slides up from off-screen.
                    val height = viewBinding.root.height

                    musicPlayerContainer.visibility = View.GONE
                    musicPlayerContainer.translationY = height.toFloat()

                    // The value goes from 1 to 0 over 300 ms. At the end the content padding
                    // equals the full tab bar height; for example, with a tabBarHeight of 150 the
                    // padding becomes 150.
                    val animator = ValueAnimator.ofFloat(1f, 0f)
                    animator.duration = 300
                    animator.addUpdateListener(TransitionAnimatorListener(musicPlayerContainer, height, this@YLMainActivity, 1))
                    animator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            setContentPaddingBottom(1f)
                            this@YLMainActivity.musicFragment?.reloadData()

                            inMusicFragmentAnimation = false
                        }

                        // The container becomes visible only when movement begins, so it is not
                        // seen in its start position.
                        override fun onAnimationStart(animation: Animator) {
                            musicPlayerContainer.visibility = View.VISIBLE
                        }
                    })
                    animator.start()
                }
            }

            override fun onCreate(owner: LifecycleOwner) {}

            override fun onPause(owner: LifecycleOwner) {}

            override fun onStart(owner: LifecycleOwner) {}

            override fun onStop(owner: LifecycleOwner) {}

            override fun onDestroy(owner: LifecycleOwner) {}
        })
    }

    /**
     * Runs the reverse move, from 0 to 1; at the end the bottom padding is 0 and any earlier
     * snackbar is replaced by the reload-error one.
     */
    fun showMusicReloadDataErrorSnackbar() {
        binding?.let {viewBinding->
            val musicPlayerContainer = viewBinding.musicPlayerContainer
            val height = viewBinding.root.height

            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.duration = 300
            animator.addUpdateListener(TransitionAnimatorListener(musicPlayerContainer, height, this@YLMainActivity, 0))
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    setContentPaddingBottom(0f)

                    // 前のスナックバーを閉じる
                    warningSnackbar?.dismiss()

                    warningSnackbar = this@YLMainActivity.makeSnackbar(viewBinding.root).apply {
                        addCallback(MusicReloadDataErrorSnackbarCallback(this@YLMainActivity))
                        show()
                    }
                }
            })
            animator.start()
        }
    }

    /**
     * Asks the current fragment to fade out before its removal; unlike onDestroy, this uses a
     * plain commit.
     */
    fun deleteMusicPlayer() {
        fadeoutStop()
        val fragmentManager = supportFragmentManager
        val previous =
            fragmentManager.findFragmentById(R.id.music_player_container)
        if (previous != null) {
            val ft = fragmentManager.beginTransaction()
            ft.remove(previous)
            ft.commit()
        }
        musicFragment = null
    }

    fun setNavigationBarVisibility(visibility: Int) {
        binding?.navigationBarLayout?.visibility = visibility
    }

    /**
     * progress scales the tab bar height and is truncated by toInt; for example, 0.5 × 150 gives
     * 75 px, and 0.33 × 100 gives 33 px.
     */
    fun setContentPaddingBottom(progress: Float) {
        binding?.content?.let {
            val paddingBottom = (tabBarHeight * progress).toInt()
            it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, paddingBottom)
        }
    }

    /**
     * With a progress of 1 the bar moves down by exactly its own height; 0 puts it back in place.
     */
    fun setTabBarTransitionY(progress: Float) {
        tabbar?.let {
            it.translationY = tabBarHeight * progress
        }
    }

    fun fadeoutStop() {
        musicFragment?.fadeoutStop()
    }

    /**
     * タブバーが可視かの判定を行う
     * @return タブバーが可視の場合はtrue : 不可視の場合false
     */
    fun isTabBarShown(): Boolean {
        // isShown is true only if the view and all its ancestors are visible and attached to a
        // window; before binding exists the result is false.
        return binding?.tabbar?.isShown ?: false
    }

    /** A content fragment that wants the action bar over its content gets the content pinned to the top. */
    fun observeMainActivityActionBarCustomize(): suspend (Boolean) -> Unit = { setContentConstraints(it) }

    /**
     * The current constraints are cloned so that only content's top and bottom links change. The
     * top goes to the parent when the action bar is customized, otherwise below
     * navigation_bar_layout, and the bottom always stays on the tab bar's top.
     */
    private fun setContentConstraints(isCustomized: Boolean) {
        val binding = binding ?: return
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.main)
        if (isCustomized) {
            constraintSet.connect(R.id.content, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        } else {
            constraintSet.connect(R.id.content, ConstraintSet.TOP, R.id.navigation_bar_layout, ConstraintSet.BOTTOM)
        }
        constraintSet.connect(R.id.content, ConstraintSet.BOTTOM, R.id.tabbar, ConstraintSet.TOP)
        constraintSet.applyTo(binding.main)
    }

    /**
     * リンクがナビゲーションバー(ヘッダーバー)のボタンのリンクかの判定を行う
     */
    fun isNavigationBarButtonLink(linkUrl: String):Boolean {
        tabbarJson?.run {
            firstRightButtonEntry?.run {
                val uri1 = Uri.parse(linkUrl)
                val uri2 = Uri.parse(urlLink)

                if (uri1.scheme == uri2.scheme && uri1.host == uri2.host && uri1.path == uri2.path) {
                    return true
                }
            }
        }
        return false
    }
}
