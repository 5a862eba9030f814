/*
 * Shows a book series feed. When its view is created, the fragment becomes the callback of a
 * YLBookViewModel, observes the model's layout data through BookObserver and asks it to load the
 * tab link's href. The model calls back to open a book detail, to send screen tracking or to
 * report a load error. Opening a detail replaces this fragment in its container with a
 * YLBookDetailFragment, passing the link as JSON along with a navigation title.
 */
package li.yapp.sdk.features.ebook.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import ebook.BookObserver
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.databinding.FragmentBookBinding
import li.yapp.sdk.features.ebook.domain.entity.YLBookSeriesCell
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookViewModel
import li.yapp.sdk.model.gson.YLLink

/**
 * A book series: its covers in a paging row; a cover opens the book's detail in place of the
 * series (a series of one book goes straight there).
 */
@AndroidEntryPoint
class YLBookFragment : Hilt_YLBookFragment(), YLBookViewModel.Callback {
    /**
     * Set to null in onDestroyView so the fragment keeps no views after they are destroyed.
     */
    var binding: FragmentBookBinding? = null
    lateinit var inflater: LayoutInflater
    var adapter: ArrayAdapter<YLBookSeriesCell>? = null
    var seriesTitle = ""
    var feedId = ""

    /**
     * Each access goes through a ViewModelProvider scoped to this fragment, which returns the same
     * stored instance for the fragment's lifetime.
     */
    val viewModel: YLBookViewModel? get() = findViewModel()

    fun findViewModel(): YLBookViewModel? = ViewModelProvider(this)[YLBookViewModel::class.java]

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.inflater = inflater
        adapter = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_1)
        return FragmentBookBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = viewModel ?: return
        viewModel.callback = this
        // The title falls back to the tab link's title, or to empty when neither is set.
        viewModel.navigationTitle = navigationTitle ?: tabbarLink?.title.orEmpty()
        viewModel.layoutData.observe(viewLifecycleOwner, BookObserver(this, 0))
        reloadData()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun reloadData() {
        // With no tab link or href, the return leaves the method and nothing is loaded.
        viewModel?.reloadData(tabbarLink?.href ?: return)
    }

    override fun moveBookDetail(link: YLLink, title: String, skipThis: Boolean) {
        val detail = YLBookDetailFragment()
        detail.arguments = bundleOf("link" to YLGsonUtil.gson().toJson(link), "NAVIGATION_TITLE" to title)
        parentFragmentManager.beginTransaction().replace(id, detail).apply {
            // When skipThis is set, the series is not put on the back stack, so Back leaves the
            // detail without coming back to this series.
            if (!skipThis) addToBackStack(null)
        }.commit()
    }

    override fun sendScreenTracking(title: String?, id: String?) {
        YLAnalytics.sendScreenTrackingForBook(requireActivity(), title, id)
    }

    override fun showReloadDataError() {
        showReloadDataErrorSnackbar()
    }
}
