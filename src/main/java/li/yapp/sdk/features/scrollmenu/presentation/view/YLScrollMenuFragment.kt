/*
 * Builds the scroll menu screen in code, as a scrollable tab row above a pager. Once the view
 * exists it collects the view model's state and asks it to load the tab's link. The view model is
 * given a fetch function backed by this screen's RequestObservable2, and the request's first
 * answer resumes the waiting coroutine. A Success state rebuilds the pager's adapter and tab
 * titles, and an Error state shows the reload snackbar.
 */
package li.yapp.sdk.features.scrollmenu.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import io.reactivex.functions.Consumer
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.core.presentation.view.YLBaseFragment
import li.yapp.sdk.core.rx.request.RequestObservable2
import li.yapp.sdk.core.rx.request.StateCacheResponse
import li.yapp.sdk.features.scrollmenu.data.ScrollMenuDataRepository
import li.yapp.sdk.features.scrollmenu.data.api.YLScrollMenuJSON
import li.yapp.sdk.features.scrollmenu.data.api.mapper.ScrollMenuDataMapper
import li.yapp.sdk.features.scrollmenu.domain.entity.ScrollMenuData
import li.yapp.sdk.features.scrollmenu.domain.usecase.GetScrollMenuDataUseCase
import li.yapp.sdk.features.scrollmenu.presentation.viewmodel.ScrollMenuFragmentViewModel
import li.yapp.sdk.features.scrollmenu.presentation.viewmodel.ScrollMenuFragmentViewModel.UiState

/**
 * The scroll menu screen: its document (the "link" argument) lists pages; each page shows the
 * screen the router names for its link, under a row of titles that follows the swipes.
 */
class YLScrollMenuFragment : YLBaseFragment() {
    companion object {
        /** The scroll menu that [fragment] is a page of (at any depth), or null. */
        fun getParentScrollMenuFragment(fragment: Fragment): YLScrollMenuFragment? {
            // Walks up the parent fragments until it meets a scroll menu or runs out. For example,
            // a child fragment inside a page gets the menu two levels up.
            var parent = fragment.parentFragment
            while (parent != null && parent !is YLScrollMenuFragment) parent = parent.parentFragment
            return parent as? YLScrollMenuFragment
        }
    }

    /**
     * Built on first access, with its use case, repository and mapper; the repository and mapper
     * get the application context.
     */
    private val viewModel: ScrollMenuFragmentViewModel by viewModels {
        viewModelFactory {
            initializer {
                val context = requireContext().applicationContext
                ScrollMenuFragmentViewModel(
                    requireActivity().application,
                    GetScrollMenuDataUseCase(ScrollMenuDataRepository(context, ScrollMenuDataMapper(context)))
                )
            }
        }
    }
    /**
     * One request object serves the screen's whole lifetime, and each load binds it again to the
     * url it is given.
     */
    private val request = RequestObservable2(YLScrollMenuJSON::class.java)
    private var tabs: TabLayout? = null
    private var pager: ViewPager2? = null
    private var mediator: TabLayoutMediator? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val tabs = TabLayout(context).apply { tabMode = TabLayout.MODE_SCROLLABLE }
        // The pager gets a generated id, which FragmentStateAdapter needs to host and restore its
        // page fragments.
        val pager = ViewPager2(context).apply { id = View.generateViewId() }
        this.tabs = tabs
        this.pager = pager
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabs, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // A height of 0 with weight 1 gives the pager all the height left under the tab row.
            addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs in the view's lifecycle scope, so it stops when the view is
            // destroyed. States other than Success and Error change nothing on screen.
            viewModel.uiState.collect { state ->
                when (state) {
                    is UiState.Success -> show(state.data)
                    is UiState.Error -> showReloadDataErrorSnackbar()
                    else -> Unit
                }
            }
        }
        // Does nothing when the tab has no link href.
        reloadData()
    }

    override fun reloadData() {
        val url = tabbarLink?.href ?: return
        // The lambda is the fetch that the view model passes down through the use case to the
        // repository.
        viewModel.reloadData(url) { requestUrl -> load(requestUrl) }
    }

    /** Runs the screen's request for [url] (bound to this screen) and answers its first result. */
    private suspend fun load(url: String): Result<StateCacheResponse<YLScrollMenuJSON>> = withContext(Dispatchers.Main) {
        // Suspends until the request's first success or error. The isActive checks stop a later
        // callback, or one after cancellation, from resuming the coroutine a second time. The
        // request is then registered with the base screen.
        suspendCancellableCoroutine { continuation ->
            request.bind(
                url,
                Consumer { if (continuation.isActive) continuation.resume(Result.success(it)) },
                Consumer { if (continuation.isActive) continuation.resume(Result.failure(it)) }
            )
            setRequestObservable(request)
        }
    }

    private fun show(data: ScrollMenuData) {
        // Does nothing if the views have not been created.
        val tabs = tabs ?: return
        val pager = pager ?: return
        navigationTitle = data.title
        tabs.setBackgroundColor(data.backgroundColor)
        // Normal and selected tabs share one colour, so only the indicator marks the selected tab.
        tabs.setTabTextColors(data.textColor, data.textColor)
        tabs.setSelectedTabIndicatorColor(data.textColor)
        // The old mediator is detached before the adapter is replaced, so a reload leaves only one
        // mediator on the pager.
        mediator?.detach()
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = data.items.size

            override fun createFragment(position: Int): Fragment {
                // Three cases give a blank Fragment: an entry with no link, a link the router
                // can't resolve, or a route without a fragment class.
                val href = data.items[position].link.firstOrNull()?.href ?: return Fragment()
                val (screen, arguments) = YLRouter.getFragmentClassWithArgument(requireContext(), href) ?: return Fragment()
                screen ?: return Fragment()
                // The routed class needs a no-argument constructor. Its arguments are the
                // router's, or an empty bundle, with the scroll-menu flag set to true.
                return (screen.getDeclaredConstructor().newInstance() as Fragment).apply {
                    this.arguments = (arguments ?: Bundle()).apply { putBoolean("BUNDLE_IS_IN_SCROLL_MENU", true) }
                }
            }
        }
        // Tab titles are the entries' titles at the same positions, and attach creates the tabs
        // for the new adapter.
        mediator = TabLayoutMediator(tabs, pager) { tab, position -> tab.text = data.items[position].title }.also { it.attach() }
    }
}
