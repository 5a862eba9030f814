/*
 * The pager's page count follows the path taken. goChild widens it to the breadcrumb length of the
 * category gone into, backCategory cuts it back to a position, and each then moves the pager to
 * the new last page after notifyDataSetChanged. Page ids mix the position with lastCategory, so
 * the adapter swaps pages whenever the path changes. changeParam writes into the search view model
 * held by the parent fragment, and closeCategory pops from the parent's back stack.
 */
package li.yapp.sdk.features.valvilia.presentation.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.valvilia.listeners.CategoryKeyListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import li.yapp.sdk.R
import li.yapp.sdk.databinding.FragmentValviLiaCategoryBinding
import li.yapp.sdk.features.valvilia.domain.entity.appearance.SearchSelectionAppearance
import li.yapp.sdk.features.valvilia.domain.entity.components.QueryParamInfo
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaCategoryViewModel
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaSearchViewModel

/**
 * The category drill-down over the filter screen: one page a level, from the section down to the
 * category gone into. Choosing a category sets it as the section's selection and closes.
 */
@AndroidEntryPoint(Fragment::class)
class YLValviLiaCategoryFragment : Hilt_YLValviLiaCategoryFragment(R.layout.fragment_valvilia_category), YLValviLiaCategoryViewModel.Callback {

    companion object {
        private const val BUNDLE_KEY_CATEGORY = "BUNDLE_KEY_CATEGORY"
        private const val BUNDLE_KEY_SELECTED = "BUNDLE_KEY_SELECTED"
        private const val BUNDLE_KEY_APPEARANCE = "BUNDLE_KEY_APPEARANCE"

        fun newInstance(section: QueryParamInfo.SingleSelectionParam, selected: QueryParamInfo.SingleSelectionParam?, appearance: SearchSelectionAppearance) =
            YLValviLiaCategoryFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(BUNDLE_KEY_CATEGORY, section)
                    putSerializable(BUNDLE_KEY_SELECTED, selected)
                    putSerializable(BUNDLE_KEY_APPEARANCE, appearance)
                }
            }
    }

    @Inject
    lateinit var viewModelFactory: YLValviLiaCategoryViewModel.Factory

    val viewModel: YLValviLiaCategoryViewModel by viewModels { YLValviLiaCategoryViewModel.provideFactory(viewModelFactory, this) }

    /**
     * Scoped to the parent fragment, so it is the same instance the parent and its other children
     * get.
     */
    private val searchViewModel: YLValviLiaSearchViewModel by viewModels(ownerProducer = { requireParentFragment() })

    @Suppress("DEPRECATION")
    val category get() = requireArguments().getSerializable(BUNDLE_KEY_CATEGORY) as QueryParamInfo.SingleSelectionParam

    @Suppress("DEPRECATION")
    val appearance get() = requireArguments().getSerializable(BUNDLE_KEY_APPEARANCE) as SearchSelectionAppearance

    /** The deepest category gone into: the pages show the levels down to it. */
    var lastCategory: QueryParamInfo.SingleSelectionParam? = null
        private set

    var binding: FragmentValviLiaCategoryBinding? = null
        private set

    /**
     * True while the pager is dragging or settling; also false when no view exists.
     */
    val isAnimating get() = binding?.categoryPager?.scrollState?.let { it != ViewPager2.SCROLL_STATE_IDLE } ?: false

    private var pageCount = 1

    private val adapter by lazy {
        object : FragmentStateAdapter(this) {
            override fun getItemCount() = pageCount
            override fun createFragment(position: Int): Fragment = YLValviLiaCategoryChildFragment.newInstance(position)

            // A page stands for its level under the category gone into, so a new way down makes new pages.
            override fun getItemId(position: Int) = "$position/${lastCategory?.value?.id}".hashCode().toLong()

            /**
             * Must agree with getItemId. After goChild changes lastCategory, the old id for
             * position 1 is no longer contained, so the adapter removes that page's fragment and
             * makes a new one.
             */
            override fun containsItem(itemId: Long) = (0 until pageCount).any { getItemId(it) == itemId }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("DEPRECATION")
        val selected = requireArguments().getSerializable(BUNDLE_KEY_SELECTED) as QueryParamInfo.SingleSelectionParam?
        if (viewModel.initialSelectedCategory == null) viewModel.setup(selected ?: category)
        lastCategory = viewModel.selectedCategory.value
        val binding = FragmentValviLiaCategoryBinding.bind(view).also { binding = it }
        binding.categoryPager.isUserInputEnabled = false
        binding.categoryPager.adapter = adapter
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener(CategoryKeyListener(this, binding))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun changeParam(category: QueryParamInfo.SingleSelectionParam) {
        // Keyed by the section's id, not the chosen one's: choosing id 12 under section 3 passes 3
        // and a list holding just 12.
        searchViewModel.setSelectedParam(this.category.value.id, listOf(category.value.id))
        closeCategory()
    }

    override fun backCategory(position: Int) {
        // Position 1 leaves two pages, 0 and 1, and shows page 1; pages past it go away.
        pageCount = position + 1
        adapter.notifyDataSetChanged()
        binding?.categoryPager?.currentItem = position
    }

    override fun goChild(parent: QueryParamInfo.SingleSelectionParam) {
        lastCategory = parent
        // At least two pages: a breadcrumb of one id still gives two, and one of three ids gives
        // three with the third shown. lastCategory is set first so the new page ids use it.
        pageCount = parent.idBreadCrumb.size.coerceAtLeast(2)
        adapter.notifyDataSetChanged()
        binding?.categoryPager?.currentItem = pageCount - 1
    }

    override fun closeCategory() {
        // parentFragmentManager throws once the fragment is no longer added, so the pop is skipped
        // then.
        if (isAdded) parentFragmentManager.popBackStack()
    }
}
