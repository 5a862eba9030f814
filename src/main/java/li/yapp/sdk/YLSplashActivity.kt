/*
 * Splash screen that works out which app configuration to start and then hands off to the next
 * screen. On each resume it picks an activation code and sku from the launching intent's extras, a
 * view-scheme URI or stored settings. It may register the device in two chained calls made through
 * a Retrofit service built in the companion. startNextActivity compares the stored code with the
 * chosen one and may fetch the tabbar and ask billingManager which code to activate. startApp then
 * activates that code, and activationCenterDidFinishActivating routes to the welcome, main or auth
 * screen. The steps share the activity's intent, the injected okHttpClient and
 * requestCacheObservable, and the tabbar stored on the application.
 */
package li.yapp.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ProgressBar
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope

import com.newrelic.agent.android.NewRelic
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import javax.inject.Inject

import kotlinx.coroutines.launch

import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.core.data.YLBigBangRepository
import li.yapp.sdk.core.data.datastore.YLBigBangLocalDataSource
import li.yapp.sdk.core.data.datastore.YLBigBangRemoteDataSource
import li.yapp.sdk.core.presentation.BillingManager
import li.yapp.sdk.core.presentation.extension.clearTmpCacheDir
import li.yapp.sdk.core.presentation.view.YLMainActivity
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.core.rx.request.RequestObservable
import li.yapp.sdk.core.util.YLAPIUtil
import li.yapp.sdk.core.util.YLNetworkUtil
import li.yapp.sdk.features.auth.AuthenticationManager
import li.yapp.sdk.features.auth.presentation.view.YLAuthActivity
import li.yapp.sdk.features.introduction.domain.usecase.WelcomeUseCase
import li.yapp.sdk.features.introduction.presentation.view.YLWelcomeActivity
import li.yapp.sdk.misc.YLAmostyleUtil
import li.yapp.sdk.model.YLActivationCenter
import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.support.YLFirebase
import li.yapp.sdk.support.YLMarketingCloud

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * アプリの初期屏幕を表す Activity 。
 * 起動に必要な各種サーバーへの問い合わせを行い成功した場合、起動先に応じたActivityへ遷移する。
 * 詳細はstartNextActivity参照
 */
@AndroidEntryPoint
class YLSplashActivity : Hilt_YLSplashActivity() {

    companion object {

        /**
         * simpleName can be null for anonymous classes, so an empty tag is the fallback.
         */
        private val TAG = YLSplashActivity::class.simpleName ?: ""

        // BigBang API 用の Retrofit サービスを生成する
        private fun getYappliService(context: Context): YLService {
            // Only the host of the endpoint is used: the scheme is forced to https, and any path
            // or port is dropped. The trailing slash is needed because Retrofit rejects base URLs
            // that do not end in "/".
            val endpoint = YLAPIUtil.endpoint(context)
            val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            // The RxJava2 call adapter lets service methods return Single/Completable types, which
            // the chain in onResume composes.
            val retrofit = Retrofit.Builder()
                .baseUrl("https://${endpoint.host}/")
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
            return retrofit.create(YLService::class.java)
        }

        /**
         * Copies the notification identifier, the data URI and any Marketing Cloud deep-link
         * extras from the launching intent so the main screen can act on them. With
         * clearActivityStack true, NEW_TASK|CLEAR_TASK makes the main screen replace every
         * activity in the current task.
         */
        fun createMainActivityIntent(context: Context, currentIntent: Intent, clearActivityStack: Boolean): Intent {
            return Intent(context, YLMainActivity::class.java).apply {
                putExtra("notificationIdentifier",
                    currentIntent.getStringExtra("notificationIdentifier"))
                data = currentIntent.data
                if (clearActivityStack) {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                YLMarketingCloud.getDeepLink(currentIntent)?.let { bundle ->
                    putExtras(bundle)
                }
            }
        }
    }

    /**
     * These four fields are filled by Hilt during onCreate; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var requestCacheObservable: RequestCacheObservable
    @Inject lateinit var authenticationManager: AuthenticationManager
    @Inject lateinit var billingManager: BillingManager
    @Inject lateinit var okHttpClient: OkHttpClient

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the activity is STARTED. Whatever the result, the splash closes itself only when it
     * was opened as the launcher entry (ACTION_MAIN).
     */
    private val intentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val intent = intent
        if (intent.action == Intent.ACTION_MAIN) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // NewRelicの初期化
        NewRelic.withApplicationToken(resources.getString(R.string.newrelic_token)).start(this.application)
        setContentView(R.layout.activity_splash)
        // Preview builds hide the progress bar, so no spinner shows while loading.
        if (BaseApplication.isPreview(this)) {
            findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        }
    }

    /**
     * onResume runs again whenever the splash returns to the foreground, for example after the
     * login or auth screen closes, so the whole resolution and any network requests repeat.
     */
    override fun onResume() {
        super.onResume()
        val intent = intent
        val manager = YLActivationCodeManager.getInstance(this)
        val defaultManager = YLDefaultManager.getInstance(this)
        manager.checkChangeLocale()

        // Read before anything can overwrite the stored code, so startNextActivity can detect a
        // change.
        val originalActivationCode = manager.originalActivationCode
        // intentに値が設定されている場合はstringに値がはいる
        var activationCode: String? = intent.getStringExtra("code")
        // A non-empty "code" extra clears the caches. An empty string becomes null so that the URI
        // branch below can still run.
        if (!activationCode.isNullOrEmpty()) {
            clearCache(this, okHttpClient)
        }else{
            activationCode = null
        }
        var sku: String? = intent.getStringExtra("sku")
        if (sku.isNullOrEmpty()) {
            sku = null
        }
        // Scheme経由で開かれた場合、パラメーターを取得
        if (activationCode == null && Intent.ACTION_VIEW == intent.action) {
            intent.data?.let { data ->
                if (data.isHierarchical) {
                    activationCode = data.getQueryParameter("code")
                    clearCache(this, okHttpClient)
                    val skuParam = data.getQueryParameter("sku")
                    if (sku.isNullOrEmpty() && !skuParam.isNullOrEmpty()) {
                        sku = skuParam
                    }
                }
            }
        }
        // Falls back to the code saved by an earlier launch.
        if (activationCode.isNullOrEmpty()) {
            activationCode = manager.activationCode
        }
        if (sku.isNullOrEmpty()) {
            // プレビューの場合だけ動的にスキュー変更を可能にする
            sku =
                (if (BaseApplication.isPreview(this)) defaultManager.sku else getString(R.string.sku))
        }
        // Saved before the device request because its X-SKU header reads defaultManager.sku rather
        // than the local variable.
        defaultManager.sku = sku ?: ""
        // Without any code, preview builds open a login screen looked up by class name. Other
        // builds start nothing, so the splash stays on screen.
        if (activationCode.isNullOrEmpty()) {
            // 認証フロー
            if (BaseApplication.isPreview(this)) {
                val loginActivityName = "li.yapp.preview.view.activity.YLActivationActivity"
                try {
                    val clazz = Class.forName(loginActivityName)
                    val loginIntent = Intent(this, clazz)
                    loginIntent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                    intentLauncher.launch(loginIntent)
                } catch (e: ClassNotFoundException) {
                    Toast.makeText(
                        this,
                        getString(R.string.splash_message_preview_login_error),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        } else {
            // The device id request is retried once, giving two attempts in total. Its adid is
            // sent as X-ADID to the bootstrap call. Navigation continues only when the Completable
            // finishes, on the main thread. Any error shows a toast and leaves the splash in
            // place.
            if (YLBigBangRepository.needBigBang(this, sku ?: "")) {
                val repository = YLBigBangRepository(
                    application = this.application,
                    localDataSource = YLBigBangLocalDataSource(defaultManager),
                    remoteDataSource = YLBigBangRemoteDataSource(getYappliService(this), defaultManager)
                )
                repository.requestApplicationDeviceId(mapOf(
                    "X-UUID" to defaultManager.getUUID(false),
                    "X-UDID" to defaultManager.udid,
                    "X-SKU" to defaultManager.sku,
                ))
                    .retry(1)
                    .flatMapCompletable { json ->
                        Log.d(TAG, "bigbang ${json}")
                        repository.requestBootstrap(
                            mapOf("X-ADID" to json.adid)
                        )
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        Action {
                            startNextActivity(manager, originalActivationCode, activationCode)
                        },
                        Consumer {
                            Log.e(TAG, "${it.message}")
                            Toast.makeText(
                                this,
                                getString(R.string.boot_connection_error_message),
                                Toast.LENGTH_LONG,
                            ).show()
                        }
                    )
            } else {
                startNextActivity(manager, originalActivationCode, activationCode)
            }
        }
    }
    /**
     * Called either straight away or after the device registration. It always decides which code
     * startApp activates.
     */
    fun startNextActivity(manager: YLActivationCodeManager, originalActivationCode: String?, activationCode: String?) {

        // Token and UUID are sent on every pass, before the code comparison.
        YLFirebase.sendToken(this, requestCacheObservable, activationCode)
        YLAmostyleUtil.sendUuid(this)

        // ActivationCodeの変化を確認。変化した場合はタブバー・フィード・記事等のキャッシュを削除し、新たにActivationCodeを受け付ける
        if (originalActivationCode != activationCode && !originalActivationCode.isNullOrEmpty()) { // activationCodeの変化があるとき

            val requestURL = YLAPIUtil.getAbsoluteUrl(this, "api/tabbar")
            manager.activationCode = activationCode // code保持
            clearCache(this, this.okHttpClient)
            // A null tabbarJSON does nothing, and the error callback is empty, so either case
            // leaves the splash showing.
            RequestObservable(
                requestURL, YLTabbarJSON::class.java, { tabbarJSON ->

                    tabbarJSON?.let {
                        // DeepLink で開くURL 指定を保存する
                        YLRouter.setDeepLinkAllowUrlList(it.feed.setting.deepLinkAllowList)

                        // Runs in lifecycleScope, so the suspend call is cancelled if the activity
                        // is destroyed. A true result activates the stored original code, and
                        // false activates the new code.
                        lifecycleScope.launch {
                            billingManager.shouldSwitchApp(it, activationCode)
                                .onSuccess { switch ->
                                    if (switch) {
                                        startApp(originalActivationCode)
                                    } else {
                                        startApp(activationCode)
                                    }
                                }
                                .onFailure { throwable ->
                                    Log.w(TAG, "${throwable.message}")
                                    // On failure the splash stays behind the dialog, and
                                    // dismissing it starts nothing.
                                    val message = "エラーが発生しました: ${throwable.message}"
                                    AlertDialog.Builder(this@YLSplashActivity)
                                        .setMessage(message)
                                        .setPositiveButton("OK", null)
                                        .create()
                                        .show()
                                    Log.d(TAG, "エラーが発生しました: ${throwable.message}")
                                }
                        }
                    }
                }
            ){
            }.request(this.requestCacheObservable)
        }else{ // originalActivationCodeとactivationCodeが同じ場合、またはoriginalActivationCodeが空の場合
            // In this branch the code is not written back to the manager, unlike the changed-code
            // path.
            startApp(activationCode)
        }
    }

    /**
     * The offline flag is set on the application before activation starts, so later screens can
     * warn about the tabbar. The subscription picks no scheduler, so callbacks run on the thread
     * the activation observable uses.
     */
    @SuppressLint("CheckResult")
    private fun startApp(activationCode: String?) {

        val activationCenter = YLActivationCenter.defaultCenter(this, this.requestCacheObservable)
        if (!YLNetworkUtil.isOnline(this)) {
            (this.application as BaseApplication).isTabbarWarning = true
        }
        activationCenter
            .activateWithActivationCodeObservable(activationCode)
            .subscribe(
                { tabbarJSON ->
                    this.activationCenterDidFinishActivating(tabbarJSON)
                }
            ) { error ->
                Log.d(TAG, "${error.message}")
                // An activation error only shows a toast; the splash is neither finished nor
                // retried until the next resume.
                Toast.makeText(
                    this@YLSplashActivity,
                    R.string.no_data_found,
                    Toast.LENGTH_LONG
                ).show()
            }
    }

    /**
     * A null tabbar clears the stored activation data and closes the splash. Otherwise the tabbar
     * is stored on the application for the screens that follow.
     */
    private fun activationCenterDidFinishActivating(tabbarJSON: YLTabbarJSON?) {

        // アクティベーションに問題あり
        if (tabbarJSON == null) {
            YLActivationCodeManager.getInstance(this).clear()
            finish()
            return
        }
        (this.application as BaseApplication).tabbarJson = tabbarJSON

        val welcomeUseCase = WelcomeUseCase()
        // Decided from the feed link before the sign-in check, so it is fixed for the callback
        // below.
        val hasWelcome = welcomeUseCase.hasWelcome(this, tabbarJSON.feed.link)
        val intent = intent
        // Signed-in users go to welcome when it applies, otherwise to main, and the splash
        // finishes. The welcome intent carries the same notification, data and deep-link extras as
        // createMainActivityIntent but no stack flags. The main intent clears the task only when
        // the splash is not the task root. Users not signed in go to auth with request code 1000,
        // and the splash stays. The fade transition applies in all three cases.
        authenticationManager.isSignedIn { isSignedIn: Boolean ->
            if (isSignedIn) {
                if (hasWelcome) {
                    startActivity(YLWelcomeActivity.createStartIntent(this, emptyList(), true, false).apply {
                        this.putExtra("notificationIdentifier", intent.getStringExtra(
                            "notificationIdentifier"))
                        this.data = intent.data
                        YLMarketingCloud.getDeepLink(intent)?.let { bundle ->
                            this.putExtras(bundle)
                        }
                    })
                    finish()
                } else {
                    startActivity(createMainActivityIntent(this, intent, !isTaskRoot))
                    finish()
                }
            } else { // authユーザーなしの場合、authActivityに遷移。
                startActivityForResult(Intent(this, YLAuthActivity::class.java), 1000)
            }
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }
    /**
     * Cancelling auth closes the splash. Any other result leaves it open, and the following
     * onResume runs the start flow again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == RESULT_CANCELED ) {
            finish()
        }
    }

    /**
     * Empties the OkHttp disk cache, then deletes the notification log database and the temporary
     * cache directory. An IOException from eviction is ignored so the other two deletions still
     * run.
     */
    fun clearCache(context: Context, okHttpClient: OkHttpClient) {
        try{
            okHttpClient.cache?.evictAll()
        }catch (e: IOException){
        }

        context.deleteDatabase("notification_log.sqlite")
        context.clearTmpCacheDir()

    }

}
