/*
 * Shows a free-layout screen as a wrapping flex grid of cells in a RecyclerView, fed by a view
 * model that is built on first access from a network service, a search-history database and a use
 * case. The view model calls back into the fragment through the callback interface for loading
 * dialogs, keyboard hiding, redirects, screen tracking and snackbars. onViewCreated wires the
 * adapter, layout manager, image preloading and the cells observer. onResume resumes the view
 * model, reloads data and starts videos, while onPause and onDestroyView stop videos, remove
 * observers and dispose carousel cells.
 */
package li.yapp.sdk.features.freelayout

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.TintContextWrapper
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.ListPreloader
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.core.presentation.view.YLBaseFragment
import li.yapp.sdk.core.util.YLImageUtil
import li.yapp.sdk.databinding.FragmentBioBinding
import li.yapp.sdk.features.freelayout.data.YLBioCarouselCell
import li.yapp.sdk.features.freelayout.view.RecycledViewSingleton
import li.yapp.sdk.features.freelayout.view.YLBioAdapter
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryLocalDataSource
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryRepository
import li.yapp.sdk.view.YLAutoCompleteTextView
import li.yapp.sdk.view.helper.FlexBoxLayoutToListViewScrollListener

class YLBioFragment : YLBaseFragment(), YLBioViewModel.CallBack {

    lateinit var binding: FragmentBioBinding

    /**
     * Yields null if the fragment has no activity at first access, and lazy caches that null, so
     * viewModel then stays null for this fragment. ViewModelProvider returns the view model
     * already stored for this fragment if there is one; otherwise the factory creates it.
     */
    val viewModelLazy = lazy {
        activity?.application?.let {
            val service = YLRetrofitModule.provideYLService(it)
            val remoteDataSource = YLBioRemoteDataSource(service)
            val repository = YLBioRepository(remoteDataSource)
            val database = OrmaDatabase.builder(requireContext()).build()
            val localDataSource = YLSearchBarHistoryLocalDataSource(database)
            val searchBarHistoryRepository = YLSearchBarHistoryRepository(localDataSource)
            val useCase = YLBioUseCase(it, repository, searchBarHistoryRepository)
            val factory = YLBioViewModel.Factory(it, useCase)
            ViewModelProvider(this, factory).get(YLBioViewModel::class.java)
        }
    }
    /**
     * Every read after the first returns the value cached by viewModelLazy.
     */
    val viewModel: YLBioViewModel? by viewModelLazy

    /**
     * Cached the same way as the view model, and null if there was no context at first access.
     */
    val adapterLazy = lazy {
        context?.let { YLBioAdapter(it) }
    }

    // Scrolls back to the focused child when the RecyclerView has become shorter since the last layout.
    class CustomFlexboxLayoutManager(context: Context, private val recyclerView: RecyclerView) :
        FlexboxLayoutManager(context) {

        /**
         * Starts at 0, so the first layout pass never scrolls.
         */
        private var lastHeight = 0

        override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
            // For example, a height that drops from 1800 to 1000 gives 1800 > 1000, so the list
            // scrolls to the focused child's adapter position before super lays the children out.
            if (lastHeight > recyclerView.height) {
                focusedChild?.also { scrollToPosition(getPosition(it)) }
            }
            lastHeight = recyclerView.height
            super.onLayoutChildren(recycler, state)
        }
    }

    override fun hideLoadingDialog() {
        hideProgressDialog()
    }

    override fun hideSoftwareKeyboard(searchView: View) {
        // TintContextWrapper is unwrapped so that the Activity check below can match; any other
        // non-Activity context leaves the keyboard as it is.
        when (val context = searchView.context) {
            is TintContextWrapper -> context.baseContext
            else -> context
        }.let {
            if (it is Activity) {
                (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
                    // The application window token is tried only when hiding through the view's
                    // own token failed.
                    if (!hideSoftInputFromWindow(searchView.windowToken, 0)) {
                        hideSoftInputFromWindow(searchView.applicationWindowToken, 0)
                    }
                }
            }
        }
    }

    override fun historyItemClick() {
        // If the focused view is an autocomplete field, it first gets IME_ACTION_DONE. Whatever
        // view holds focus then has its keyboard hidden.
        activity?.let { activity ->
            val currentFocus = activity.currentFocus
            (currentFocus as? YLAutoCompleteTextView)?.onEditorAction(EditorInfo.IME_ACTION_DONE)
            currentFocus?.also { hideSoftwareKeyboard(it) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bio, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Once this is cleared, the view model has no callback into this destroyed fragment.
        viewModel?.callBack = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // These observers are tied to the view lifecycle, so they are removed together with the
        // view.
        viewModel?.cells?.removeObservers(viewLifecycleOwner)
        viewModel?.brightness?.removeObservers(viewLifecycleOwner)
        (viewModel?.cells?.value as? List<*>)?.filterIsInstance<YLBioCarouselCell>()?.forEach {
            it.dispose()
        }
        activity?.let { activity ->
            (activity.currentFocus as? YLAutoCompleteTextView)?.apply { hideSoftwareKeyboard(this) }
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel?.onPause()
        YLImageUtil.stopVideo(binding.root)
    }

    override fun onResume() {
        super.onResume()
        viewModel?.onResume()

        // スクロールメニュー内で子ビューがないときは表示範囲のアイテムを再バインドする
        if (isScrollMenuChild) {
            if (binding.recyclerView.childCount == 0) {
                val lm = binding.recyclerView.layoutManager as? FlexboxLayoutManager
                val start = lm?.findFirstVisibleItemPosition() ?: 0
                // Without a Flexbox layout manager the range is 0..-1, which is empty, so nothing
                // is notified.
                val end = lm?.findLastVisibleItemPosition() ?: -1


                for (position in start..end) {
                    // A null payload asks for a full rebind of that position.
                    adapterLazy.value?.notifyItemChanged(position, null)
                }
            }
        }
        // Runs on every resume, after the view model's own onResume.
        reloadData()
        YLImageUtil.startVideo(binding.root)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            // Captured by the scroll listener below, so it keeps the last seen state between
            // callbacks.
            var previousState = RecyclerView.SCROLL_STATE_IDLE
            binding.lifecycleOwner = viewLifecycleOwner
            binding.recyclerView.setRecycledViewPool(RecycledViewSingleton.getSharedRecyclerViewPool(it))
            binding.recyclerView.adapter = adapterLazy.value
            // Items fill each row from the left and wrap to new rows; recycleChildrenOnDetach
            // sends children back to the recycled pool when the RecyclerView detaches.
            binding.recyclerView.layoutManager = CustomFlexboxLayoutManager(it, binding.recyclerView).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.FLEX_START
                recycleChildrenOnDetach = true
            }
            adapterLazy.value?.let { adapter ->
                val preloader = ListPreloader(Glide.with(this), adapter, adapter, 10)
                binding.recyclerView.addOnScrollListener(FlexBoxLayoutToListViewScrollListener(preloader))
                binding.recyclerView.addOnScrollListener(
                    object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            super.onScrollStateChanged(recyclerView, newState)
                            if (previousState != newState) {
                                // The keyboard is hidden only when scrolling starts from idle,
                                // that is when leaving SCROLL_STATE_IDLE. A repeated report of the
                                // same state is ignored by the check above.
                                if (previousState == RecyclerView.SCROLL_STATE_IDLE) {
                                    activity?.let { activity ->
                                        (activity.currentFocus as? YLAutoCompleteTextView)?.apply {
                                            hideSoftwareKeyboard(this)
                                        }
                                    }
                                }
                                previousState = newState
                            }
                        }
                    }
                )
            }
        }
        viewModel?.apply {
            callBack = this@YLBioFragment
            // The fragment's tabbarLink is copied into the view model before any data is observed.
            tabbarLink = this@YLBioFragment.tabbarLink
            cells.observe(viewLifecycleOwner) {
                adapterLazy.value?.let { adapter ->
                    adapter.submitList(it ?: emptyList())
                    // Assigning the window's attributes to themselves reapplies them to the window
                    // after each list update.
                    activity?.window?.apply { attributes = attributes }
                }
            }
        }
    }

    override fun redirect(link: YLLink) {
        val context = this

        context.let { fragment ->
            YLRedirectConfig.from(fragment).fakeEntry(link).redirect()
        }
    }

    override fun reloadData() {
        super.reloadData()
        viewModel?.reloadData()
    }

    override fun sendScreen(title: String, id: String) {
        activity?.let {
            // Tracking is skipped only when the args flag is true; a missing flag defaults to
            // false, so the screen is sent.
            if (!args.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false)) {
                YLAnalytics.sendScreenTrackingForBio(it, title, id)
            }
        }
    }

    /**
     * The message is ignored; the generic reload-error snackbar is always shown.
     */
    override fun showErrorSnackbar(message: String) = showReloadDataErrorSnackbar()

    override fun showLoadingDialog() {
        showProgressDialog()
    }

    override fun showNetworkWarning() = showNetworkWarningSnackbar(SnackbarWarningTarget.CHILD_FRAGMENT)

}
