/*
 * Hosts the app's main screen: a navigation bar on top, a tab bar at the bottom, a content area
 * between them and a music player container that slides up from below. Tab bar JSON from the
 * application drives setupViews, which inflates the layout, draws both bars and then routes deep
 * links, records a notification identifier and publishes a shortcut. On each resume, once sign-in
 * is confirmed, YLActivationCenter fetches a fresh config, and a changed feed goes back through
 * the same setupViews. The field tabbarVisibility holds the state callers asked for, so the soft
 * keyboard can hide the tab bar for a while and have it restored. musicFragment and
 * inMusicFragmentAnimation are shared by showMusicPlayer, deleteMusicPlayer and the animator
 * listener.
 */
package li.yapp.sdk.view.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.config.YLRouterRedirectResult
import li.yapp.sdk.core.presentation.ReviewDialogManager
import li.yapp.sdk.core.presentation.extension.OnSoftKeyBoardStateChangeListener
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.core.presentation.extension.addSoftKeyboardStateChangeListener
import li.yapp.sdk.core.presentation.extension.makeNetworkWarningSnackbar
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.core.presentation.extension.removeSoftKeyboardStateChangeListener
import li.yapp.sdk.databinding.ActivityMainBinding
import li.yapp.sdk.databinding.NavigationBarBinding
import li.yapp.sdk.features.music.presentation.view.YLMusicFragment
import li.yapp.sdk.features.scrollmenu.presentation.view.YLScrollMenuFragment
import li.yapp.sdk.features_y4c.auth.AuthenticationManager
import li.yapp.sdk.features_y4c.auth.data.YLAuthRepository
import li.yapp.sdk.helper.YLPermissionHelper
import li.yapp.sdk.interfaces.YLFragmentInFragment
import li.yapp.sdk.model.YLActivationCenter
import li.yapp.sdk.model.YLNotifier
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.support.YLMarketingCloud
import li.yapp.sdk.support.YLTangerine
import li.yapp.sdk.util.YLNetworkUtil
import li.yapp.sdk.view.YLCustomView
import li.yapp.sdk.view.YLNavigationBar
import li.yapp.sdk.view.YLTabBar
import li.yapp.sdk.view.fragment.YLRootFragment
import li.yapp.sdk.viewmodel.activity.YLMainViewModel

@Suppress("DEPRECATION")
@AndroidEntryPoint
class YLMainActivity : Hilt_YLMainActivity() {
    companion object {
        private val TAG = YLMainActivity::class.java.simpleName
    }

    /**
     * Hides the tab bar while the soft keyboard is open and restores it when the keyboard closes;
     * it is registered in onCreate and removed in onDestroy.
     */
    private val softKeyboardListener = object : OnSoftKeyBoardStateChangeListener() {
        override fun onClosed() {
            showTabbar()
        }

        override fun onOpened() {
            hideTabbar()
        }
    }

    /**
     * Stays null until setupViews runs inside the tab bar JSON callback, so every accessor below
     * treats the views as possibly absent.
     */
    private var binding: ActivityMainBinding? = null
    /**
     * Last accepted tab bar config; activation replaces it only when updateComparison on the
     * current feed returns true.
     */
    private var tabbarJson: YLTabbarJSON?            = null
    /**
     * Read from the launch intent in setupViews and set back to null once it has been handed to
     * the notifier.
     */
    private var notificationIdentifier: String?      = null

    /**
     * The visibility callers requested, not the current one: hideTabbar acts only when it is
     * VISIBLE, and showTabbar uses it as the value to restore.
     */
    var tabbarVisibility           = View.VISIBLE
    /**
     * At most one tracked snackbar; the dismissal callbacks set it back to null.
     */
    var warningSnackbar: Snackbar? = null

    @Inject lateinit var authRepository: YLAuthRepository
    @Inject lateinit var authenticationManager: AuthenticationManager
    @Inject lateinit var notifier: YLNotifier
    @Inject lateinit var reviewDialogManager: ReviewDialogManager

    var musicFragment: YLMusicFragment? = null
    /**
     * True while a player slide-in runs; it blocks a second showMusicPlayer until
     * MusicPlayerAnimatorListener clears it at animation end.
     */
    var inMusicFragmentAnimation        = false
    private val viewModel: YLMainViewModel by viewModels()

    /**
     * Views are not inflated here directly: setupViews runs only when getAndSetupTabbarJSON
     * delivers the config, so binding stays null until then.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // get tabbar json from app container and setup
        val ylApp: YLApplication = application as YLApplication
        ylApp.getAndSetupTabbarJSON { json ->
            tabbarJson = json
            setupViews()
        }

        // These view model calls run on every creation, regardless of the tab bar config.
        viewModel.changeOverFavorite()
        viewModel.shareCoupon()

        // Back presses first go to a YLFragmentInFragment in the content area; popFirstBackStack
        // returning true means the press was consumed.
        this.onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val fragment = this@YLMainActivity.supportFragmentManager.findFragmentById(R.id.content)
                    when {
                        fragment is YLFragmentInFragment && fragment.popFirstBackStack() -> {
                            // the inner fragment handled the back press
                        }
                        else -> {
                            // disable this callback so the dispatcher falls back to the default handling
                            isEnabled = false
                            // Dispatching again while this callback is enabled would land back in
                            // this same handler; re-enabling it afterwards lets the next press
                            // reach the inner fragment first again.
                            this@YLMainActivity.onBackPressedDispatcher.onBackPressed()
                            isEnabled = true
                        }
                    }
                }
            }
        )

        YLTangerine.setup(this)
        // Paired with removeSoftKeyboardStateChangeListener in onDestroy.
        addSoftKeyboardStateChangeListener(softKeyboardListener)
    }

    /**
     * If a layout pass is pending, the bar is measured again with its current width fixed and its
     * height unrestricted, so measuredHeight reflects its content. For example, a bar 1080 px wide
     * is measured with EXACTLY 1080 and UNSPECIFIED height. A missing bar or a height of 0 falls
     * back to the navigation_bar_content_height dimension.
     */
    val appBarHeight: Int get() {
        val navigationBarLayout = navigationBarLayout
        if (navigationBarLayout != null) {
            if (navigationBarLayout.isLayoutRequested) {
                val widthSpec = View.MeasureSpec.makeMeasureSpec(navigationBarLayout.measuredWidth, View.MeasureSpec.EXACTLY)
                val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                navigationBarLayout.measure(widthSpec, heightSpec)
            }
            val height = navigationBarLayout.measuredHeight
            if (height > 0) return height
        }

        return resources.getDimensionPixelSize(R.dimen.navigation_bar_content_height)
    }

    /**
     * Returns 0 when the application is not a YLApplication or has no tab bar yet; the translation
     * and padding helpers below scale this value.
     */
    val tabBarHeight: Int get() {
        val application = application as? YLApplication
        return application?.tabBar?.tabBarHeight ?: 0
    }

    /**
     * isShown is also false when an ancestor is hidden; without a binding the answer is false.
     */
    val isTabBarShown: Boolean get() {
        return binding?.tabbar?.isShown ?: false
    }

    val progressBar: ProgressBar? get() = binding?.progressBar
    val tabbar: LinearLayout? get() = binding?.tabbar
    val navigationBarLayout: View? get() = binding?.navigationBarLayout
    val navigationBarContentContainer: FrameLayout? get() = binding?.navigationBarContentContainer

    /**
     * Compares only scheme, host and path, so a link that differs from the right button's urlLink
     * only in its query string still matches. Returns false when there is no config or no right
     * button entry.
     */
    fun isNavigationBarButtonLink(linkUrl: String): Boolean {
        val entry: YLCommonEntry = tabbarJson?.firstRightButtonEntry ?: return false
        val uri = Uri.parse(linkUrl)
        val buttonUri = Uri.parse(entry.urlLink)
        return uri.scheme == buttonUri.scheme && uri.host == buttonUri.host && uri.path == buttonUri.path
    }

    /**
     * No-op before setupViews has created the views.
     */
    fun setNavigationBarVisibility(visibility: Int) {
        val navigationBarLayout = navigationBarLayout ?: return
        navigationBarLayout.visibility = visibility
    }

    /**
     * The requested value is stored before the view check, so showTabbar can apply it later even
     * if the tab bar did not exist at this call.
     */
    fun setTabBarVisibility(visibility: Int) {
        tabbarVisibility = visibility
        val tabbar = tabbar ?: return
        tabbar.visibility = visibility
    }

    /**
     * Acts only when callers want the bar visible; it also tells a YLScrollMenuFragment shown in
     * the root fragment to drop its front padding while the bar is gone.
     */
    private fun hideTabbar() {
        if (tabbarVisibility == View.VISIBLE) {
            val tabbar = tabbar
            if (tabbar != null) tabbar.visibility = View.GONE

            val fragment = supportFragmentManager.findFragmentById(R.id.content)
            ((fragment as? YLRootFragment)?.currentFragment as? YLScrollMenuFragment)?.changeFrontPadding(false)
        }
    }

    /**
     * The early return keeps repeated calls from onPause and keyboard close from notifying the
     * scroll menu again when nothing changed.
     */
    private fun showTabbar() {
        if (tabbar?.visibility == tabbarVisibility) return

        tabbar?.visibility = tabbarVisibility

        val fragment = supportFragmentManager.findFragmentById(R.id.content)
        ((fragment as? YLRootFragment)?.currentFragment as? YLScrollMenuFragment)?.changeFrontPadding(true)
    }

    /**
     * The views are rebuilt only when a config already exists and updateComparison reports a
     * change. The startup message is delivered in every case, and clearing the identifier makes
     * later activations pass null.
     */
    private fun activationCenterDidFinishActivating(json: YLTabbarJSON) {
        val current = tabbarJson
        if (current != null && current.feed.updateComparison(json.feed)) {
            (application as YLApplication).tabbarJson = json
            tabbarJson = json
            setupViews()
            reviewDialogManager.onCmsSettingsUpdated(this)
        }
        notifier.notifyMessageOnStartup(notificationIdentifier, requestCacheObservable, this)
        notificationIdentifier = null
    }

    /**
     * Only the Marketing Cloud deep link is checked for intents arriving here; YLRouter routing in
     * setupViews reads the activity's stored intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        YLMarketingCloud.fetchDeepLink(this, intent)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        YLTangerine.onActivityResult(requestCode, resultCode)
    }

    /**
     * Stops the music service before the player fragment is removed, then commits with
     * commitAllowingStateLoss, since onDestroy can come after state has been saved.
     */
    override fun onDestroy() {
        musicFragment?.stopMusicService()

        supportFragmentManager.also {
            it.findFragmentById(R.id.music_player_container)?.apply {
                it.d().also { fragmentTransaction ->
                    fragmentTransaction.o(this)
                    fragmentTransaction.commitAllowingStateLoss()
                }
            }
        }
        musicFragment = null

        // Releases YLTangerine, which was set up in onCreate.
        YLTangerine.release(application)

        removeSoftKeyboardStateChangeListener(softKeyboardListener)
        super.onDestroy()
    }

    /**
     * Replaces the whole content view and the application's tab bar on every call. Each run
     * re-reads the activity's intent, so a config change that passes through here routes the same
     * launch deep link and reads the same notification identifier again.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupViews() {
        val application = application as YLApplication
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        setHasTabBar(true)

        /*
         * init tabbar
         */
        application.tabBar = YLTabBar(this)
        // Both callers assign tabbarJson before calling setupViews.
        application.tabBar?.draw(tabbarJson!!)

        binding?.also {
            navigationBarBinding = it.mainNavigationBarLayout

            // Listeners that return true consume every touch on the two bars, so touches don't
            // pass through to views underneath.
            it.navigationBarLayout.run { setOnTouchListener { _,_ -> return@setOnTouchListener true } }
            it.tabbar.run { setOnTouchListener { _,_ -> return@setOnTouchListener true } }

            // Anchors the content between the bottom of the navigation bar and the top of the tab
            // bar.
            setContentAlignParentVertical(alignParentTop = false, alignParentBottom = false)

            // add the Tangerine custom button
            YLTangerine.addCustomButton(it.tangerineIconLayout)
        }

        tabbarJson?.also { json ->
            val bar = YLNavigationBar(this, json.firstRightButtonEntry)
            navigationBarBinding?.also { bar.draw(it) }
            navigationBar = bar
        }
        /*
         * custom activity view
         */
        YLCustomView.customActivityView(this)


        /*
         * handle deep links
         */
        with(intent.data) {
            if (this != null && isHierarchical) {
                val scheme: String = scheme ?: ""
                val uriString = this.toString().replace("$scheme:", "")
                if (!TextUtils.isEmpty(uriString) && uriString != "/" && uriString != "//" && this.getQueryParameter("code") == null) {
                    YLRouter.redirectFromDeepLink(this@YLMainActivity, this.toString()).also { result ->
                        when (result) {
                            is YLRouterRedirectResult.Error -> {
                                binding?.root?.also {
                                    // A routing error is reported as a long snackbar on the root
                                    // view.
                                    makeSnackbar(it, result.errorMessage.get(this@YLMainActivity), Snackbar.LENGTH_LONG).m() }
                            }
                        }
                    }
                }
            }
        }

        /*
         * handle Marketing Cloud deep links.
         */
        YLMarketingCloud.fetchDeepLink(this, intent)

        /*
         * handle notification tracking
         */
        notificationIdentifier = intent.getStringExtra("notificationIdentifier")

        /*
         * handle shortcut
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // Replaces the whole dynamic shortcut list with one licence entry that opens
            // YLWebActivity with the extra "type" set to 1.
            getSystemService(ShortcutManager::class.java)?.also { shortcutManager ->
                shortcutManager.dynamicShortcuts = ArrayList<ShortcutInfo>().also {
                    val licenceIntent = Intent(this, YLWebActivity::class.java).apply {
                            putExtra("type", 1)
                            action = Intent.ACTION_VIEW
                        }
                    it.add(
                        ShortcutInfo.Builder(this, "shortcut_licence")
                            .setShortLabel(resources.getString(R.string.shortcut_short_label_licence))
                            .setLongLabel(resources.getString(R.string.shortcut_long_label_licence))
                            .setIcon(Icon.createWithResource(this, R.drawable.icon_license))
                            .setIntent(licenceIntent)
                            .build()
                    )
                }
            }
        }

        // Sending the account email runs in lifecycleScope, so it is cancelled if the activity is
        // destroyed first.
        if (authenticationManager.isAuthEnabled()) {
            lifecycleScope.launch {
                sendAuthAccount()
            }
        }
    }

    /**
     * A null or empty email is not sent.
     */
    private suspend fun sendAuthAccount() {
        val email = authenticationManager.getEmail()
        if (!email.isNullOrEmpty()) {
            authRepository.sendEmail(email)
        }
    }

    /**
     * Everything below waits for the isSignedIn callback; a signed-out user restarts the app
     * through YLRouter instead.
     */
    override fun onResume() {
        super.onResume()

        authenticationManager.isSignedIn { isSignedIn ->
            if (isSignedIn) {
                // When offline, the warning snackbar anchors to the content's first child if that
                // is a CoordinatorLayout, else to the root. Its dismissal callback clears
                // warningSnackbar.
                if (!YLNetworkUtil.isOnline(this@YLMainActivity)) {
                    val application = application as? YLApplication
                    if (application != null) {
                        binding?.also {
                            application.tabbarWarning = false
                            val snackBarView = it.content.getChildAt(0) as? CoordinatorLayout ?: it.root
                            warningSnackbar =
                                makeNetworkWarningSnackbar(application, snackBarView, SnackbarWarningTarget.TAB_BAR) { warningSnackbar = null }
                            warningSnackbar?.m()
                        }
                    }
                }
                // Each signed-in resume starts a new activation with the stored activation code; a
                // successful result goes to activationCenterDidFinishActivating.
                val activationCenter = YLActivationCenter.defaultCenter(this@YLMainActivity, requestCacheObservable)

                activationCenter.activateWithActivationCodeObservable(YLActivationCodeManager.getInstance(this@YLMainActivity).activationCode)
                    .subscribe({ activationCenterDidFinishActivating(it) }, { e ->
                        // The identifier is kept: the next resume activates again and delivers it.
                        Log.e(TAG, "activation failed", e)
                    })

                checkPlayService()

                checkBilling()
            } else {
                YLRouter.restartApp(this@YLMainActivity)
            }
        }
    }

    /**
     * Tangerine sees every permission result first.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        YLTangerine.onRequestPermissionsResult(this, requestCode, permissions, grantResults)

        when (requestCode) {
            100 -> {
                // When request 100 is granted, the pending startup message is delivered and the
                // identifier is cleared, as after activation.
                if (YLPermissionHelper.isGranted(grantResults)) {
                    notifier.notifyMessageOnStartup(notificationIdentifier, requestCacheObservable, this)
                    notificationIdentifier = null
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // restore the tab bar hidden while the soft keyboard was open
        showTabbar()
    }

    /**
     * Checks the availability of Google Play services.
     */
    private fun checkPlayService() {
        // The availability check requests the client library's own version code; only errors the
        // user can resolve lead to the g call with that code.
        val instance = GoogleApiAvailability.getInstance()
        val code = instance.isGooglePlayServicesAvailable(this, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
        if (code != ConnectionResult.SUCCESS && instance.isUserResolvableError(code)) {
            instance.g(this, code)
        }
    }

    /**
     * Checks the billing status and resets the app when required.
     */
    private fun checkBilling() {
        // Fetches the config again through the callback. Only shouldReset is acted on, and the
        // Throwable is ignored.
        val ylApp: YLApplication = application as? YLApplication ?: return
        ylApp.getAndSetupTabbarJSON { json ->
            ylApp.checkBilling(json) { shouldReset: Boolean, _: Throwable? ->
                if (shouldReset) {
                    YLRouter.resetApp(this)
                }
            }
        }
    }

    /**
     * Defaults to the activity's content navigation bar container. Returns null when there is no
     * container or no navigationBar.
     */
    fun createContentNavigationBar(
        parentContainer: FrameLayout? = binding?.contentNavigationBarContainer,
        leftContentButton: RelativeLayout? = null,
        rightContentButton: RelativeLayout? = null
    ): NavigationBarBinding? {
        parentContainer ?: return null
        return navigationBar?.createContentNavigationBar(parentContainer, leftContentButton, rightContentButton, navigationBarBinding)
    }

    fun removeContentNavigationBar(
        contentNavigationBar: View? = null,
        subBar: View?            = null,
        isInScrollMenu: Boolean  = false
    ) {
        // Skipped once the activity is destroyed, since callers may call it late.
        if (isDestroyed) return

        contentNavigationBar?.also { binding?.contentNavigationBarContainer?.removeView(it) }

        // Shows the main navigation container again; content re-alignment is skipped inside a
        // scroll menu.
        navigationBarBinding?.navigationBarContainer?.visibility = View.VISIBLE

        if (!isInScrollMenu) {
            setContentAlignParentVertical(alignParentTop = false, alignParentBottom = false)
        }
    }

    /**
     * A ratio of 0 leaves the tab bar in place and 1 moves it down by its full height. For
     * example, with tabBarHeight 150 and ratio 0.5 it moves 75 px.
     */
    fun setTabBarTransitionY(ratio: Float) {
        val binding = binding?.tabbar ?: return
        binding.translationY = tabBarHeight * ratio
    }

    /**
     * The padding is truncated to an int: with tabBarHeight 150 and ratio 0.333 it is 49.95, then
     * 49.
     */
    fun setContentPaddingBottom(ratio: Float) {
        val binding = binding?.content ?: return
        val paddingBottom: Int = (tabBarHeight * ratio).toInt()
        binding.setPadding(binding.paddingLeft, binding.paddingTop, binding.paddingRight, paddingBottom)
    }

    /**
     * A false flag anchors the content's top to the navigation bar's bottom or its bottom to the
     * tab bar's top. A true flag anchors that edge to the parent, so the content extends under the
     * bar. The current constraints of binding.main are the base, and only the content's TOP and
     * BOTTOM links change.
     */
    fun setContentAlignParentVertical(alignParentTop: Boolean, alignParentBottom: Boolean)
    {
        val binding = binding ?: return

        val constraintSet = ConstraintSet()
        constraintSet.f(binding.main)
        if (alignParentTop) {
            constraintSet.connect(R.id.content, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        } else {
            constraintSet.connect(
                R.id.content,
                ConstraintSet.TOP,
                R.id.navigation_bar_layout,
                ConstraintSet.BOTTOM
            )
        }
        if (alignParentBottom) {
            constraintSet.connect(
                R.id.content,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
        } else {
            constraintSet.connect(
                R.id.content,
                ConstraintSet.BOTTOM,
                R.id.tabbar,
                ConstraintSet.TOP
            )
        }
        constraintSet.c(binding.main)
    }

    /**
     * Fades the music out before the player fragment is removed, then drops the reference so later
     * calls see no player.
     */
    fun deleteMusicPlayer() {
        fadeoutStop()

        supportFragmentManager.also {
            it.findFragmentById(R.id.music_player_container)?.apply {
                it.d().also { fragmentTransaction ->
                    fragmentTransaction.o(this)
                    fragmentTransaction.g()
                }
            }
        }
        musicFragment = null
    }

    /**
     * The work is deferred to an ON_RESUME observer; if the activity is already resumed, adding
     * the observer delivers that event at once. The observer removes itself first, so it runs once
     * per call.
     */
    fun showMusicPlayer(requestUrl: String) {
        val lifecycleObserver = object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                lifecycle.removeObserver(this)

                // A slide-in already in progress ignores this request, so requestUrl is dropped.
                if (inMusicFragmentAnimation) return

                inMusicFragmentAnimation = true

                // The existing player is removed before the new fragment is placed in the same
                // container.
                deleteMusicPlayer()

                val fragment = YLMusicFragment.newInstance(requestUrl)

                supportFragmentManager.d().also {
                    it.p(R.id.music_player_container, fragment)
                    it.g()
                }
                musicFragment = fragment

                binding?.also {
                    val layout = it.musicPlayerContainer
                    val height = it.root.height
                    // The container starts hidden and a full root height below its place; the
                    // listener makes it visible when the animation starts.
                    layout.visibility = View.GONE
                    layout.translationY = height.toFloat()

                    // Runs for 300 ms from 1 to 0: translation is height times value, and padding
                    // grows as value falls. For example, with root height 2000 and value 0.25 the
                    // player sits 500 px down and the padding is three quarters of tabBarHeight.
                    ValueAnimator.ofFloat(1.0f, 0.0f)
                            .apply {
                                duration = 300
                                addUpdateListener {
                                    val value = animatedValue as Float
                                    layout.translationY = height * value
                                    setContentPaddingBottom(1.0f - value)
                                }
                                addListener(MusicPlayerAnimatorListener(layout,this@YLMainActivity))
                            }.start()
                }
            }
        }
        lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * Ends the slide-in by fixing the padding at the full tab bar height, reloading the player
     * data and clearing inMusicFragmentAnimation, which lets showMusicPlayer run again.
     */
    private class MusicPlayerAnimatorListener(
        private val layout: FrameLayout,
        private val activity: YLMainActivity
    ): AnimatorListenerAdapter()
    {
        override fun onAnimationStart(animation: Animator)
        {
            layout.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator)
        {
            activity.setContentPaddingBottom(1.0f)

            activity.musicFragment?.reloadData()
            activity.inMusicFragmentAnimation = false
        }
    }


    /**
     * Runs the slide-in in reverse, 0 to 1 over 300 ms, moving the player down by the root height
     * while the padding shrinks to 0. The player fragment itself is left in place. At the end the
     * old warningSnackbar is passed c(3) and replaced by a new snackbar on the root.
     */
    fun showMusicReloadDataErrorSnackbar() {
        val binding = binding ?: return
        val layout = binding.musicPlayerContainer
        val height = binding.root.height
        ValueAnimator.ofFloat(0.0f, 1.0f)
                .apply {
                    duration = 300
                    addUpdateListener {
                        val value = animatedValue as Float
                        layout.translationY = height * value
                        setContentPaddingBottom(1.0f - value)
                    }
                    addListener(object: AnimatorListenerAdapter()
                    {
                        override fun onAnimationEnd(animation: Animator)
                        {
                            setContentPaddingBottom(0.0f)

                            warningSnackbar?.c(3)

                            warningSnackbar =
                                (makeSnackbar(binding.root)
                                    .apply {
                                        a(ReloadErrorSnackbarCallback(this@YLMainActivity))
                                        m()
                                    })
                        }
                    })
                }.start()
    }

    /**
     * Clears the activity's warningSnackbar on dismissal, whichever snackbar the field holds at
     * that moment.
     */
    private class ReloadErrorSnackbarCallback(private val activity: YLMainActivity): Snackbar.Callback()
    {
        override fun onDismissed(transientBottomBar: Snackbar?, event: Int)
        {
            super.onDismissed(transientBottomBar, event)
            activity.warningSnackbar = null
        }
    }

    /**
     * Delegates to the player; does nothing when no player is shown.
     */
    fun fadeoutStop() {
        musicFragment?.fadeoutStop()
    }
}
