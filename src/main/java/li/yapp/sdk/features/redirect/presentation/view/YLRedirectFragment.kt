/*
 * Shows an empty screen that, on every resume, asks the view model to request the tab's href and,
 * when a redirect location comes back, opens that location through the router, skipping the back
 * stack. The fragment is the view model's callback from onCreate until onDestroy, so results
 * arriving outside that span are dropped. The navigation bundle marks the target as reached by
 * redirect and passes on the visible hint and scroll-menu flag. Router errors appear as a snackbar
 * on the empty view.
 */
package li.yapp.sdk.features.redirect.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import li.yapp.sdk.config.YLRouterRedirectResult
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.core.presentation.view.YLBaseFragment
import li.yapp.sdk.features.redirect.data.YLRedirectRepository
import li.yapp.sdk.features.redirect.presentation.viewmodel.YLRedirectViewModel
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.api.YLRetrofitModule

class YLRedirectFragment : YLBaseFragment(), YLRedirectViewModel.Callback {
    companion object {
        const val BUNDLE_KEY_IS_FROM_REDIRECT = "BUNDLE_KEY_IS_FROM_REDIRECT"
        const val BUNDLE_KEY_USER_VISIBLE_HINT = "BUNDLE_KEY_USER_VISIBLE_HINT"
    }

    /**
     * Read once on first use; missing arguments or a missing key give false.
     */
    private val isInScrollMenu = lazy { arguments?.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false) ?: false }

    /**
     * Yields null when there is no activity yet, and lazy caches that null, so every later
     * viewModel.value call on this fragment then does nothing.
     */
    private val viewModel = lazy {
        activity?.application?.let { application ->
            ViewModelProvider(
                this@YLRedirectFragment,
                YLRedirectViewModel.Factory(
                    YLRedirectRepository(
                        YLRetrofitModule
                            .createYLService(application, false)
                    )
                )
            ).get(YLRedirectViewModel::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered before onResume starts the first reload, so that reload's result can reach
        // this fragment.
        viewModel.value?.callback = this
    }

    override fun onDestroy() {
        super.onDestroy()

        // The view model can outlive this fragment, so clearing the callback keeps a late result
        // from reaching a destroyed fragment.
        viewModel.value?.callback = null
    }

    // An empty view: the reload snackbar and the redirect error show on it.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = View(inflater.context)

    override fun onResume() {
        super.onResume()
        // Each resume requests the redirect again; the view model disposes any request still
        // running.
        reloadData()
    }

    override fun reloadData() {
        super.reloadData()

        // Without a tabbar link href there is nothing to request, so only the base reload runs.
        viewModel.value?.reloadData(tabbarLink?.href ?: return)
    }

    override fun showReloadDataError() {
        showReloadDataErrorSnackbar()
    }

    override fun redirect(location: String) {
        // The target reads these flags; the scroll-menu flag uses the same key this fragment was
        // given.
        val bundle = Bundle().apply {
            putBoolean(BUNDLE_KEY_IS_FROM_REDIRECT, true)
            putBoolean(BUNDLE_KEY_USER_VISIBLE_HINT, userVisibleHint)
            putBoolean("BUNDLE_IS_IN_SCROLL_MENU", isInScrollMenu.value)
        }

        // Only an Error result needs handling here; any other result needs no action.
        val result = YLRedirectConfig
            .from(this)
            .fakeEntry(location)
            .bundle(bundle)
            .skipBackstack()
            .build()
            .redirect()

        // The error message is resolved against the activity before being shown on this fragment's
        // view.
        when (result) {
            is YLRouterRedirectResult.Error -> activity?.let { activity ->
                activity.makeSnackbar(requireView(), result.errorMessage.get(activity)).show()
            }
            else -> Unit
        }
    }
}
