/*
 * Builds its view from the enclosing YLValviLiaCategoryFragment, which must be its parent
 * fragment: section, appearance, last category and view model all come from there, and only the
 * position comes from the arguments. Rows observe the page's own view model and taps go back to
 * it, and that view model is given the parent's view model at creation and in setup. Each resume
 * copies the parent's lastCategory in before updateCategories, so a page shown again after the
 * path changed rebuilds from the current path.
 */
package li.yapp.sdk.features.valvilia.presentation.view

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import li.yapp.sdk.R
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaCategoryChildViewModel

/** A page of the category drill-down: one level, the category as a whole on top, its children under it. */
@AndroidEntryPoint(Fragment::class)
class YLValviLiaCategoryChildFragment : Hilt_YLValviLiaCategoryChildFragment(R.layout.fragment_valvilia_category_child) {
    /** Receives a page's choices (a category chosen, and whether to go into it, or going back): the pages' view models report to it. */
    interface CategorySelectListener : YLValviLiaCategoryChildViewModel.Callback

    companion object {
        private const val BUNDLE_KEY_POSITION = "BUNDLE_KEY_POSITION"

        fun newInstance(position: Int) = YLValviLiaCategoryChildFragment().apply {
            arguments = Bundle().apply { putInt(BUNDLE_KEY_POSITION, position) }
        }
    }

    @Inject
    lateinit var viewModelFactory: YLValviLiaCategoryChildViewModel.Factory

    /**
     * Throws if the page is not hosted as a child of YLValviLiaCategoryFragment.
     */
    private val parent get() = requireParentFragment() as YLValviLiaCategoryFragment

    /**
     * The factory is used only when no view model exists yet for this page, so a recreated view
     * keeps the one made with the first position and section.
     */
    private val viewModel: YLValviLiaCategoryChildViewModel by viewModels {
        YLValviLiaCategoryChildViewModel.provideFactory(
            viewModelFactory, parent.category.label, parent.category, requireArguments().getInt(BUNDLE_KEY_POSITION), parent.viewModel
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appearance = parent.appearance
        view.setBackgroundColor(appearance.backgroundColor)
        viewModel.setup(appearance, parent.viewModel)
        val title = view.findViewById<TextView>(R.id.category_title)
        val parentCell = view.findViewById<TextView>(R.id.category_parent)
        val children = view.findViewById<LinearLayout>(R.id.category_children)
        view.findViewById<View>(R.id.category_back).setOnClickListener { viewModel.onBackClick() }
        parentCell.setOnClickListener { viewModel.onClickParentCategory() }
        viewModel.categoryTitle.observe(viewLifecycleOwner) { title.text = it }
        viewModel.parentCategory.observe(viewLifecycleOwner) { cell ->
            parentCell.text = cell?.let { getString(R.string.valvilia_all_of, it.title) }.orEmpty()
            parentCell.setTypeface(null, if (cell?.isSelected == true) Typeface.BOLD else Typeface.NORMAL)
        }
        viewModel.childCategory.observe(viewLifecycleOwner) { cells ->
            children.removeAllViews()
            cells.orEmpty().forEach { cell ->
                children.addView(TextView(requireContext()).apply {
                    // A child with its own children reads as its title, a space, then the "go
                    // into" text.
                    text = if (cell.hasChildren) "${cell.title} ${getString(R.string.valvilia_go_into)}" else cell.title
                    setTextColor(appearance.textColor)
                    setTypeface(null, if (cell.isSelected) Typeface.BOLD else Typeface.NORMAL)
                    // These padding values are pixels, not dp.
                    setPadding(48, 32, 48, 32)
                    setOnClickListener { cell.onClick() }
                })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.lastCategory = parent.lastCategory
        viewModel.updateCategories()
    }
}
