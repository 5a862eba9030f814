/*
 * Base for feature screens that reads its display setup from the arguments bundle and ties network
 * work to the fragment. Setting requestObservable starts the request at once with a lifecycle
 * provider for this fragment. Progress dialogs and snackbars go through the host activity and are
 * skipped when the activity or view is gone. callRequestCache takes the request cache from the
 * activity and otherwise from the application entry point. Reload events collected in onCreate
 * show a short "updated" snackbar.
 */
package li.yapp.sdk.core.presentation.view

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.EntryPoints
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import io.reactivex.Observable
import kotlinx.coroutines.launch
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.core.presentation.extension.hideProgressDialog
import li.yapp.sdk.core.presentation.extension.makeNetworkWarningSnackbar
import li.yapp.sdk.core.presentation.extension.makeRequestErrorSnackbar
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.core.presentation.extension.showProgressDialog
import li.yapp.sdk.core.rx.request.RequestObservable
import li.yapp.sdk.core.rx.request.RequestObservable2
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.di.ApplicationEntryPoint
import li.yapp.sdk.interfaces.YLProgressDialogInterface
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import okhttp3.Request
import okhttp3.Response

/**
 * 機能画面のベース。引数の "link" と "entry" が表示する内容を決め、通信はこの画面の寿命に結ばれる。
 */
open class YLBaseFragment : YLFragment(), YLProgressDialogInterface {

    /** A pending step that a screen runs once it is back from another activity. */
    interface ActionFromOnActivityResult {
        fun action(): Boolean
    }

    /**
     * When there are no arguments, creates an empty bundle and stores it as the arguments, so
     * later reads and writes use the same bundle.
     */
    val args: Bundle get() = arguments ?: Bundle().also { arguments = it }

    /** The link this screen shows, from the "link" argument. */
    var tabbarLink: YLLink? = null
        get() = field ?: args.getString("link")?.let { YLGsonUtil.gson().fromJson(it, YLLink::class.java) }
            ?.also { field = it }

    /**
     * Unlike tabbarLink, this is not cached and is parsed from JSON on every read; it is null when
     * "entry" is missing.
     */
    val tabbarEntry: YLTabbarJSON.Entry?
        get() = args.getString("entry")?.let { YLGsonUtil.gson().fromJson(it, YLTabbarJSON.Entry::class.java) }

    /**
     * False when the flag is missing.
     */
    val isScrollMenuChild: Boolean get() = args.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false)

    /** Setting a request runs it at once, bound to this screen's lifecycle. */
    var requestObservable: RequestObservable<*>? = null
        set(value) {
            field = value
            // Assigning null only clears the field; a non-null value starts its request at once,
            // so setting the same request twice runs it twice.
            value?.request(this, AndroidLifecycle.createLifecycleProvider(this))
        }

    private var networkWarningSnackbar: Snackbar? = null

    fun setRequestObservable(observable: RequestObservable2<*>) {
        // call() builds the request; assigning it goes through the setter above, which starts it.
        requestObservable = observable.call()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in lifecycleScope, so collection ends when the fragment is destroyed.
        lifecycleScope.launch {
            collectReloadFragmentEvents {
                // An event that arrives without a view is dropped.
                val view = view ?: return@collectReloadFragmentEvents
                activity?.makeSnackbar(view, R.string.fragment_reload_updated_message, Snackbar.LENGTH_SHORT)?.show()
            }
        }
    }

    /** Subclasses load their data here; the base has nothing to load. */
    open fun reloadData() = Unit

    /**
     * Both margin hooks default to true; YLRootFragment.setScrollMenuPadding reads them to size
     * the scroll menu padding.
     */
    open fun needsScrollMenuNavigationBarMargin() = true

    open fun needsScrollMenuTabBarMargin() = true

    override fun showProgressDialog() {
        activity?.showProgressDialog()
    }

    override fun hideProgressDialog() {
        activity?.hideProgressDialog()
    }

    override fun callRequestCache(requestBuilder: Request.Builder): Observable<Response> =
        ((activity as? YLFragmentActivity)?.requestCacheObservable
            ?: EntryPoints.get(requireContext().applicationContext, ApplicationEntryPoint::class.java).requestCacheObservable())
            .create(requestBuilder)

    fun showReloadDataErrorSnackbar() {
        val activity = activity ?: return
        val view = view ?: return
        // This snackbar is not kept in a field, so hideNetworkWarningSnackbar does not dismiss it.
        activity.makeRequestErrorSnackbar(view, ReloadClickListener(this, 1)).show()
    }

    fun showNetworkWarningSnackbar(target: SnackbarWarningTarget) {
        val activity = activity ?: return
        val view = view ?: return
        // Returns early without showing anything if the activity, the view or a BaseApplication is
        // missing.
        val application = activity.application as? BaseApplication ?: return
        // The field holds null when no snackbar is made, so the hide method has nothing to
        // dismiss.
        networkWarningSnackbar = activity.makeNetworkWarningSnackbar(application, view, target, ReloadClickListener(this, 0))
            ?.apply { show() }
    }

    fun hideNetworkWarningSnackbar() {
        networkWarningSnackbar?.dismiss()
        // Cleared after dismissing, so a second hide call does nothing.
        networkWarningSnackbar = null
    }
}
