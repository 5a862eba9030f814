/*
 * Shows welcome pages as a sequence of fragments, then hands over to the main screen.
 * createStartIntent packs the links as Gson JSON plus two flags. onCreate reads them lazily and
 * passes them to the view model, then observes its screen LiveData. Each Screen becomes a web or
 * router-resolved native fragment swapped into content_fragment, or, on EndOfScreen, a call to
 * returnToMainActivity. finish is overridden to advance the view model and back is ignored, so
 * returnToMainActivity's super.finish is the path here that closes the activity.
 */
package li.yapp.sdk.features.introduction.presentation.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.snackbar.Snackbar
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.AndroidEntryPoint
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.R
import li.yapp.sdk.YLSplashActivity
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.core.presentation.extension.makeNetworkWarningSnackbar
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.databinding.ActivityWelcomeBinding
import li.yapp.sdk.features.introduction.presentation.viewmodel.WelcomeActivityViewModel
import li.yapp.sdk.features.introduction.presentation.viewmodel.WelcomeActivityViewModel.Screen
import li.yapp.sdk.model.gson.YLLink

/**
 * ウェルカム画面
 *
 * YLWelcomeActivityではウェルカムページを表示します。
 * リクエスト結果から必ずFragmentが選択されているとは限りません。<br>
 * Fragmentを抽象化して表示を担っているのが [Screen] です。<br>
 */
@AndroidEntryPoint
class YLWelcomeActivity : Hilt_YLWelcomeActivity() {

    /**
     * メイン画面にすでに遷移しているかどうか
     */
    val alreadyMainActivityLaunched: Boolean  by lazy {
        // Defaults to false when the extra is missing, in which case returnToMainActivity starts
        // the main activity.
        intent.getBooleanExtra("BUNDLE_KEY_SHOW_INTRO_AFTER_APP_LAUNCHED", false)
    }

    /**
     * メインActivityの起動
     */
    fun returnToMainActivity(deeplink: Uri? = null) {
        if (!alreadyMainActivityLaunched) {
            // The deeplink replaces the data of this activity's own intent, which is then
            // forwarded to the main activity intent.
            if(deeplink != null && intent != null) {
                intent.data = deeplink
            }
            startActivity(
                YLSplashActivity.createMainActivityIntent(this, intent, true)
            )
        }
        // super.finish is needed because this class's finish only advances the view model and
        // would not close the activity.
        super.finish()
    }

    /**
     * 遷移処理の実行
     */
    fun moveNextScreen() {
        viewModel.moveNextScreen()
    }

    /**
     * 処理の実体はmoveNextScreenメソッドです。
     */
    override fun finish() {
        // Any call to finish, from the system or this code, moves to the next screen instead of
        // closing.
        moveNextScreen()
    }

    /**
     * リンクリスト定義
     */
    private val links: List<YLLink> by lazy {
        if (intent.hasExtra("BUNDLE_KEY_AVAILABLE_LINKS")) {
            val jsonText = intent.getStringExtra("BUNDLE_KEY_AVAILABLE_LINKS")
            // Reverses the toJson in createStartIntent.
            YLGsonUtil.gson().fromJson(jsonText, object : TypeToken<List<YLLink>?>() {}.type)
        } else emptyList()
    }

    /**
     * 既読判定処理フラグ定義
     */
    private val skipLoadedLinks: Boolean by lazy {
        intent.getBooleanExtra("BUNDLE_KEY_SKIP_LOADED_LINK", false)
    }

    private val viewModel: WelcomeActivityViewModel by viewModels()

    /**
     * View bindings
     */
    internal lateinit var binding: ActivityWelcomeBinding


    /**
     * 画面起動処理
     *
     * BUNDLE_KEY_AVAILABLE_LINKSよりリンクリストを取得し、
     * それらを表示するFragmentを起動します。
     *
     * @param savedInstanceState メモリ復元
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before observing and first triggers the lazy reads of links and skipLoadedLinks
        // from the intent.
        viewModel.setup(links, skipLoadedLinks)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_welcome)

        // Each emitted Screen yields at most one fragment. A null result, such as an unknown
        // screen, a router miss or a null class, leaves the current fragment in place.
        viewModel.screen.observe(this) { screen ->
            val fragment = when (screen) {
                is Screen.Web -> YLWelcomeWebFragment.createInstance(screen.pageLinks)
                is Screen.Native -> {
                    //ルーターに渡して遷移先フラグメントクラスを返してもらう
                    YLRouter.getFragmentClassWithArgument(this, screen.linkUrl)?.let { target ->
                        target.first?.let {
                            // Built by class name through the fragment factory, with the router's
                            // argument bundle attached.
                            supportFragmentManager.fragmentFactory.instantiate(classLoader, it.name).apply {
                                arguments = target.second
                            }
                        }
                    }
                }
                Screen.EndOfScreen -> {
                    returnToMainActivity()
                    // No fragment is committed after the activity hands over to the main screen.
                    null
                }
                else -> null
            }
            fragment?.let { navigated ->
                supportFragmentManager.beginTransaction().run {
                    // replace without addToBackStack, so earlier pages are not kept.
                    replace(R.id.content_fragment, navigated)
                    setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    commit()
                }
            }

        }
    }

    override fun onResume() {
        super.onResume()
        (application as? BaseApplication)?.apply {
            if (isTabbarWarning()) {
                // Clearing the flag first means the warning is shown once until something sets it
                // again.
                setTabbarWarning(false)
                // Declared before assignment so the dismiss callback can refer to the snackbar it
                // belongs to.
                var snackbar: Snackbar? = null
                snackbar = this@YLWelcomeActivity.makeNetworkWarningSnackbar(
                    this,
                    binding.root,
                    SnackbarWarningTarget.TAB_BAR
                ) { snackbar?.dismiss() }
                snackbar?.show()
            }
        }
    }

    /**
     * super is not called, so the back button does nothing.
     */
    override fun onBackPressed() {
        // システムバックを無効化
    }

    companion object {
        /**
         * インテント生成
         *
         * @param packageContext コンテキスト
         * @param links 有効なリンクのリスト
         * @param checkLoadedFlag 読込済みチェックを行うか
         * @param showIntroAfterAppLaunched メイン画面を起動済みか(ディープリンクで実行された場合など)
         */
        fun createStartIntent(
            packageContext: Context,
            links: List<YLLink> = emptyList(),
            checkLoadedFlag: Boolean = false,
            showIntroAfterAppLaunched: Boolean = false
        ): Intent {
            val intent = Intent(packageContext, YLWelcomeActivity::class.java)
            // Always written, even for an empty list, so the activity's hasExtra check is true and
            // the parse yields an empty list.
            intent.putExtra(
                "BUNDLE_KEY_AVAILABLE_LINKS",
                YLGsonUtil.gson().toJson(links)
            )
            intent.putExtra(
                "BUNDLE_KEY_SKIP_LOADED_LINK",
                checkLoadedFlag
            )
            intent.putExtra(
                "BUNDLE_KEY_SHOW_INTRO_AFTER_APP_LAUNCHED",
                showIntroAfterAppLaunched
            )
            return intent

        }
    }
}
