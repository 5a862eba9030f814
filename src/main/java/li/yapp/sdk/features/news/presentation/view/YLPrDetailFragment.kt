/*
 * Shows the PR screen's cells in a RecyclerView driven by a YLBioAdapter, which is fed from the
 * view model's cells LiveData. The view model is built lazily from a use case that combines a
 * Retrofit-backed PR repository with a search-bar history repository on the Orma database.
 * onViewCreated registers this fragment as the view model's callback before the first reloadData.
 * The view model then calls back here to hide the keyboard, redirect links, show warning snackbars
 * and send screen tracking. The callback is cleared in onDestroy.
 */
package li.yapp.sdk.features.news.presentation.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.core.presentation.extension.getActivity
import li.yapp.sdk.core.presentation.view.YLBaseFragment
import li.yapp.sdk.databinding.FragmentBioBinding
import li.yapp.sdk.features.freelayout.view.RecycledViewSingleton
import li.yapp.sdk.features.freelayout.view.YLBioAdapter
import li.yapp.sdk.features.news.data.YLPrDetailRepository
import li.yapp.sdk.features.news.domain.usecase.YLPrDetailUseCase
import li.yapp.sdk.features.news.presentation.viewmodel.YLPrDetailViewModel
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryLocalDataSource
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryRepository
import li.yapp.sdk.view.YLAutoCompleteTextView

/** The PR (news) screen: the cells of its document (search bar, PR rows, ...) laid out like a free layout. */
class YLPrDetailFragment : YLBaseFragment(), YLPrDetailViewModel.Callback {

    lateinit var binding: FragmentBioBinding
    var adapter: YLBioAdapter? = null

    /**
     * ViewModelProvider scoped to this fragment returns an existing view model if there is one, so
     * the factory and its use case are only used when none exists yet.
     */
    val viewModel: YLPrDetailViewModel by lazy {
        val application = requireActivity().application
        val histories = YLSearchBarHistoryRepository(YLSearchBarHistoryLocalDataSource(OrmaDatabase.builder(application).build()))
        val useCase = YLPrDetailUseCase(application, YLPrDetailRepository(YLRetrofitModule.provideYLService(application)), histories)
        ViewModelProvider(this, YLPrDetailViewModel.Factory(useCase)).get(YLPrDetailViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bio, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = YLBioAdapter(view.context)
        // Takes the RecyclerView pool from RecycledViewSingleton for this context instead of
        // giving the list a pool of its own.
        binding.recyclerView.setRecycledViewPool(RecycledViewSingleton.getSharedRecyclerViewPool(view.context))
        // ROW with WRAP places cells left to right and starts a new line when a row is full, so
        // several cells can share one line.
        binding.recyclerView.layoutManager = FlexboxLayoutManager(view.context).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
        }
        binding.recyclerView.adapter = adapter
        // The callback is set before the reload below, so callbacks from the first load reach this
        // fragment.
        viewModel.callback = this
        // Observing with viewLifecycleOwner stops updates to the adapter once the view is
        // destroyed.
        viewModel.cells.observe(viewLifecycleOwner) { adapter?.submitList(it) }
        reloadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the reference so the view model, which is retained across configuration changes,
        // does not hold a destroyed fragment.
        viewModel.callback = null
    }

    override fun reloadData() {
        super.reloadData()
        // Does nothing while tabbarLink is null. The tab entry's link, which may be null, is
        // passed along as a second argument.
        tabbarLink?.let { viewModel.reloadData(context, it, tabbarEntry?.link) }
    }

    override fun hideSoftwareKeyboard(searchView: View) {
        // Returns without hiding anything when the view's context has no activity.
        val activity = searchView.context.getActivity() ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(searchView.windowToken, 0)
    }

    override fun redirect(link: YLLink) {
        YLRedirectConfig.from(this).fakeEntry(link).redirect()
    }

    override fun historyItemClick() {
        // Sends DONE to a focused YLAutoCompleteTextView as if the user had pressed the key. The
        // keyboard is then hidden for any focused view, whatever its type.
        val focus = activity?.currentFocus
        (focus as? YLAutoCompleteTextView)?.onEditorAction(EditorInfo.IME_ACTION_DONE)
        focus?.let { hideSoftwareKeyboard(it) }
    }

    override fun showNetworkWarning() = showNetworkWarningSnackbar(SnackbarWarningTarget.CHILD_FRAGMENT)

    override fun showReloadDataError() = showReloadDataErrorSnackbar()

    override fun sendScreenTrackingForPrMaster(title: String, id: String) {
        activity?.let { YLAnalytics.sendScreenTrackingForPrMaster(it, title, id) }
    }

    override fun sendScreenTrackingForPrMasterWithContentName(contentName: String, id: String, tabName: String) {
        activity?.let { YLAnalytics.sendScreenTrackingForPrMasterWithContentName(it, contentName, id, tabName) }
    }
}
