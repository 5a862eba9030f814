/*
 * Edits a search on the filter screen and hands it back to the activity's caller. The fragment
 * passes its SearchInfo argument to a shared YLValviLiaSearchViewModel and rebuilds the item list
 * each time the view model's searchParam changes. Checkboxes, sort buttons and section rows write
 * back through the view model's setters. A section row opens a child page in
 * search_child_container, and the Search button finishes the activity with the current
 * SearchParam.
 */
package li.yapp.sdk.features.valvilia.presentation.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.valvilia.listeners.SearchMenuItemClickListener
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.features.valvilia.domain.entity.SearchInfo
import li.yapp.sdk.features.valvilia.domain.entity.SearchParam
import li.yapp.sdk.features.valvilia.domain.entity.components.QueryParamInfo
import li.yapp.sdk.features.valvilia.domain.entity.components.SearchMultipleSelectionInfo
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaSearchViewModel

/**
 * The filter screen: toggles, sort and one row a section. A row opens its choices (a category
 * tree as the category drill-down, a flat list as the multiple selection) over this screen; Search
 * returns the edited search as RESULT_OK with KEY_MODIFIED_SEARCH_PARAM.
 */
@AndroidEntryPoint(Fragment::class)
class YLValviLiaSearchFragment : Hilt_YLValviLiaSearchFragment(R.layout.fragment_valvilia_search) {

    companion object {
        private const val BUNDLE_KEY_INFO = "BUNDLE_KEY_INFO"

        fun newInstance(info: SearchInfo) = YLValviLiaSearchFragment().apply {
            arguments = Bundle().apply { putParcelable(BUNDLE_KEY_INFO, info) }
        }
    }

    /**
     * Reading info without arguments fails in requireArguments, and arguments lacking the
     * SearchInfo throw IllegalArgumentException, so instances must come from newInstance.
     */
    @Suppress("DEPRECATION")
    private val info by lazy { requireArguments().getParcelable<SearchInfo>(BUNDLE_KEY_INFO) ?: throw IllegalArgumentException() }

    private val viewModel: YLValviLiaSearchViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model ignores later setup calls, so a rebuilt view keeps the edits already made
        // instead of resetting them to info's search.
        viewModel.setup(info)
        view.setBackgroundColor(info.searchViewAppearance.backgroundColor)
        view.findViewById<Toolbar>(R.id.toolbar).apply {
            title = getString(R.string.valvilia_filter)
            menu.add(0, 0, 0, R.string.valvilia_close).setShowAsActionFlags(1)
                .setOnMenuItemClickListener(SearchMenuItemClickListener(this@YLValviLiaSearchFragment))
        }
        view.findViewById<View>(R.id.search_button).setOnClickListener {
            // Returns whatever searchParam holds at the moment of the tap, including edits made on
            // child pages through the same view model.
            finishWithSearchParam(viewModel.searchParam.value)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Every emitted param rebuilds the whole list, so one tap on a checkbox redraws all
            // rows.
            viewModel.searchParam.collect { showItems(view.findViewById(R.id.search_items), it) }
        }
    }

    private fun showItems(container: LinearLayout, param: SearchParam) {
        // Rows are recreated rather than updated, so old views must go first or each change would
        // append a duplicate set.
        container.removeAllViews()
        val textColor = info.searchViewAppearance.textColor
        val toggles = param.toggles ?: info.queryParam.toggles
        toggles.forEach { toggle ->
            container.addView(CheckBox(requireContext()).apply {
                text = toggle.label
                setTextColor(textColor)
                isChecked = toggle.value == "1"
                // The listener is attached after isChecked is set, so filling in the current value
                // does not call back into the view model.
                setOnCheckedChangeListener { _, checked -> viewModel.setToggle(toggle, checked) }
            })
        }
        val sorts = info.queryParam.sorts
        if (sorts.isNotEmpty()) {
            container.addView(RadioGroup(requireContext()).apply {
                // A param with no sort shows the sort flagged as default as checked; if none is
                // flagged, no button starts checked.
                val current = param.sort?.id ?: sorts.firstOrNull { it.defaultFlg }?.value?.id
                sorts.forEach { sort ->
                    addView(RadioButton(context).apply {
                        text = sort.value.label
                        setTextColor(textColor)
                        isChecked = sort.value.id == current
                        // The view model is told on click rather than on a check change, so
                        // redrawing the checked state does not write back.
                        setOnClickListener { viewModel.setSort(sort.value) }
                    })
                }
            })
        }
        info.queryParam.sections.forEach { section ->
            val chosen = param.selections[section.value.id].orEmpty()
            container.addView(TextView(requireContext()).apply {
                // Empty parts are dropped before joining: label Color with red and blue chosen
                // reads "Color: red, blue", with nothing chosen just "Color".
                text = listOf(section.label, chosen.joinToString(", ")).filter { it.isNotEmpty() }.joinToString(": ")
                setTextColor(textColor)
                setPadding(0, 24, 0, 24)
                setOnClickListener { openSection(section, chosen) }
            })
        }
    }

    /** A section with levels opens as the category drill-down, a flat one as the multiple selection. */
    private fun openSection(section: QueryParamInfo.Category, chosen: List<String>) {
        val appearance = info.searchViewAppearance.selection
        // A section counts as a tree when at least one of its children has children of its own;
        // only the first chosen id is used to find the starting node.
        val page = if (section.children.any { it.children.isNotEmpty() }) {
            YLValviLiaCategoryFragment.newInstance(section, find(section, chosen.firstOrNull()), appearance)
        } else {
            YLValviLiaSearchMultipleSelectionFragment.newInstance(SearchMultipleSelectionInfo(section.value.id, chosen, appearance))
        }
        // The page goes on the child back stack, so Back returns from it to this list.
        childFragmentManager.beginTransaction()
            .replace(R.id.search_child_container, page)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Depth-first search from category down; returns the first node whose id matches, or null when
     * nothing matches.
     */
    private fun find(category: QueryParamInfo.Category, id: String?): QueryParamInfo.Category? =
        if (category.value.id == id) category else category.children.firstNotNullOfOrNull { find(it, id) }

    private fun finishWithSearchParam(searchParam: SearchParam) {
        activity?.apply {
            // The cast selects the Parcelable overload of putExtra, matching getParcelableExtra in
            // the list screen, which reads the same key.
            setResult(Activity.RESULT_OK, Intent().putExtra("KEY_MODIFIED_SEARCH_PARAM", searchParam as Parcelable))
            finish()
        }
    }
}
