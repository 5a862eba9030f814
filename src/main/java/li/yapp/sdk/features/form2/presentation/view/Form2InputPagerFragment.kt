/*
 * Holds the form's input pages in a pager that only the view model moves. It fetches the view
 * model held by Form2Fragment and maps the pages into one input screen per page index. It also
 * sets the page indicator's dot count. Screen changes, keyboard accessory views and the select
 * bottom sheet each reach the binding through their own observer.
 */
package li.yapp.sdk.features.form2.presentation.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import g3.ViewBindingObserver
import li.yapp.sdk.R
import li.yapp.sdk.databinding.FragmentForm2InputPagerBinding
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel

/**
 * The input pages of the form, one [Form2InputPageFragment] per page, moved by the view model's
 * screen, with the keyboard accessory and the select bottom sheet below. It is a child of
 * Form2Fragment.
 */
class Form2InputPagerFragment : Fragment(R.layout.fragment_form2_input_pager) {

    /** The form's view model, held by the parent fragment. */
    val viewModel: Form2ViewModel by lazy { ViewModelProvider(requireParentFragment())[Form2ViewModel::class.java] }

    /**
     * Set in onViewCreated.
     */
    lateinit var binding: FragmentForm2InputPagerBinding

    /**
     * Built on this fragment, so the page fragments are its children, which is what the page's
     * parent cast needs.
     */
    inner class PageFragmentAdapter(private val screens: List<Form2ViewModel.Screen>) : FragmentStateAdapter(this) {
        override fun getItemCount() = screens.size

        /**
         * Every screen in the list must be an Input, or the cast throws.
         */
        override fun createFragment(position: Int) =
            Form2InputPageFragment.newInstance((screens[position] as Form2ViewModel.Screen.Input).index)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentForm2InputPagerBinding.bind(view)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        // Pages move by the buttons only
        binding.viewPager.isUserInputEnabled = false
        // The dot count is set as a side effect of the mapping. Each page index becomes an input
        // screen with the form's input appearance and no focus target.
        viewModel.pages.map { pages ->
            binding.pageIndicator.count = pages.size
            // Requires the form data to be loaded whenever pages arrive, or the non-null assertion
            // throws.
            pages.indices.map { Form2ViewModel.Screen.Input(viewModel.data.value!!.appearance.input, it, null) }
        }.observe(viewLifecycleOwner, Form2BindingObserver(binding, this, 0))
        // The current screen reaches the pager through this observer.
        viewModel.screen.observe(viewLifecycleOwner, Form2BindingObserver(binding, this, 1))
        viewModel.keyboardAccessoryViews.observe(viewLifecycleOwner, ViewBindingObserver(binding, 0))
        viewModel.bottomSheet.observe(viewLifecycleOwner) { sheet ->
            binding.bottomSheet.visibility = if (sheet == null) View.GONE else View.VISIBLE
            binding.bottomSheetPager.adapter = sheet?.let { BottomSheetPagesAdapter(it) }
        }
    }

    /** One list per group of the select's items. */
    private class BottomSheetPagesAdapter(private val sheet: Form2ViewModel.BottomSheet) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * One page per group adapter of the sheet.
         */
        override fun getItemCount() = sheet.adapters.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            RecyclerView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                layoutManager = LinearLayoutManager(parent.context)
                itemAnimator = sheet.itemAnimator
            }
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as RecyclerView).adapter = sheet.adapters[position]
        }
    }
}
