/*
 * Shows a free-word search screen that reads its FreeWordSearchInfo and a starting cursor position
 * from the fragment arguments and forwards user events to a view model. The view model answers
 * through an action stream. A search finishes the hosting activity with RESULT_OK and the
 * SearchParam in the result intent. A cancel finishes it with RESULT_CANCELED, and the remaining
 * actions move focus or close the keyboard. A history list is refilled each time the view model
 * publishes histories. On first creation the fragment also hooks the window's shared-element enter
 * and return transitions, so the view model hears when those animations end or start.
 */
package li.yapp.sdk.features.valvilia.presentation.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.transition.Transition
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.core.transition.doOnEnd
import androidx.core.transition.doOnStart
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.extension.addOnBackgroundClickListener
import li.yapp.sdk.core.presentation.extension.closeSoftwareKeyboard
import li.yapp.sdk.databinding.FragmentValviLiaFreeWordSearchBinding
import li.yapp.sdk.databinding.ItemValviLiaFreeWordSearchHistoryBinding
import li.yapp.sdk.features.valvilia.domain.entity.SearchParam
import li.yapp.sdk.features.valvilia.domain.entity.appearance.FreeWordSearchViewAppearance
import li.yapp.sdk.features.valvilia.domain.entity.components.FreeWordSearchInfo
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaFreeWordSearchViewModel

@AndroidEntryPoint(Fragment::class)
internal class YLValviLiaFreeWordSearchFragment : Hilt_YLValviLiaFreeWordSearchFragment(R.layout.fragment_ec_connect_free_word_search) {

    companion object {
        val className = YLValviLiaFreeWordSearchFragment::class.simpleName

        private const val BUNDLE_KEY_INFO = "BUNDLE_KEY_INFO"
        private const val BUNDLE_KEY_SELECTED_POSITION = "BUNDLE_KEY_SELECTED_POSITION"

        const val VIEW_NAME_FREE_WORD_EDIT = "VIEW_NAME_FREE_WORD_EDIT"

        /**
         * Puts both values into the arguments bundle. Info is read back lazily, while the position
         * is read only on the first view creation.
         */
        fun newInstance(
            info: FreeWordSearchInfo,
            selectedPosition: Int,
        ): YLValviLiaFreeWordSearchFragment {
            return YLValviLiaFreeWordSearchFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(BUNDLE_KEY_INFO, info)
                    putInt(BUNDLE_KEY_SELECTED_POSITION, selectedPosition)
                }
            }
        }
    }

    /**
     * Throws IllegalStateException if the arguments are missing, or if they hold no
     * FreeWordSearchInfo under the key. API 33 and above uses the typed getParcelable, and older
     * releases use the untyped one with a safe cast.
     */
    private val info: FreeWordSearchInfo by lazy {
        arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                it.getParcelable(BUNDLE_KEY_INFO, FreeWordSearchInfo::class.java)
            else it.getParcelable(BUNDLE_KEY_INFO) as? FreeWordSearchInfo
        } ?: throw IllegalStateException()
    }

    private val viewModel: YLValviLiaFreeWordSearchViewModel by viewModels()

    /**
     * Non-null only between onViewCreated and onDestroyView. Callbacks reach it through a safe
     * call, so late events after the view is destroyed do nothing.
     */
    private var binding: FragmentValviLiaFreeWordSearchBinding? = null

    /**
     * Each listener is kept so it can remove itself after firing once.
     */
    private var enterTransitionListener: Transition.TransitionListener? = null
    private var returnTransitionListener: Transition.TransitionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation, when the shared-element animation has already played.
        if (savedInstanceState == null) {
            activity?.window?.sharedElementEnterTransition?.let { transition ->
                transition.doOnEnd {
                    // Posting defers the view model call to a later message on the view's queue.
                    // If the view is already gone, the call is skipped.
                    view?.post {
                        viewModel.onEndEnterTransitionAnimation()
                    }
                    transition.removeListener(enterTransitionListener)
                    enterTransitionListener = null
                    // The return listener is attached only after the enter transition has ended.
                    activity?.window?.sharedElementReturnTransition?.let { transition ->
                        transition.doOnStart {
                            viewModel.onStartReturnTransitionAnimation()
                            transition.removeListener(returnTransitionListener)
                            returnTransitionListener = null
                            // On API 28 and above, focus leaves the search field when the return
                            // animation starts.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) binding?.searchText?.clearFocus()
                        }.also {
                            returnTransitionListener = it
                        }
                    }
                }.also {
                    enterTransitionListener = it
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, including after recreation.
        viewModel.setup(info.currentParams)
        FragmentValviLiaFreeWordSearchBinding.bind(view).also { binding ->
            binding.appearance = info.appearance
            binding.viewModel = viewModel
            binding.lifecycleOwner = viewLifecycleOwner
            // Composites the appearance colour over opaque white, so a translucent colour still
            // yields an opaque background. For example, black at alpha 0x80 gives 0.502×0 +
            // 0.498×255 ≈ 127 per channel, which is 0xFF7F7F7F.
            binding.root.setBackgroundColor(ColorUtils.compositeColors(info.appearance.background.color, Color.WHITE))

            binding.searchText.apply {
                // Gives the field the shared-element name used by the window transitions.
                ViewCompat.setTransitionName(this, VIEW_NAME_FREE_WORD_EDIT)
                if (savedInstanceState == null) {
                    // Forces bound text into the field first, so the saved cursor position indexes
                    // real text rather than an empty field.
                    binding.executePendingBindings()
                    setSelection(arguments?.getInt(BUNDLE_KEY_SELECTED_POSITION) ?: 0)
                }
            }

            binding.historyList.apply {
                adapter = HistoryAdapter(
                    viewModel = viewModel,
                    appearance = info.appearance.history
                )
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        viewModel.onHistoryListScrollStateChanged(newState)
                    }
                })
                addOnBackgroundClickListener {
                    viewModel.onBackgroundClick()
                }
            }

            // Published only after setup, so the observers below see a fully configured binding.
            this.binding = binding

            viewModel.action.observe(viewLifecycleOwner) { action ->
                when (action) {
                    is YLValviLiaFreeWordSearchViewModel.Action.Search -> closeWithSearchParam(action.searchParam)
                    YLValviLiaFreeWordSearchViewModel.Action.Cancel -> close()
                    // requestFocus is called only when the field is not already focused, which
                    // avoids redundant focus changes.
                    YLValviLiaFreeWordSearchViewModel.Action.RequestSearchTextFocus -> this.binding?.searchText?.apply {
                        if (!isFocused) requestFocus()
                    }
                    YLValviLiaFreeWordSearchViewModel.Action.CloseSoftKeyboard -> {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            // Android 9 未満ではキーボードのクローズを post で遅らせる
                            view?.post {
                                activity?.closeSoftwareKeyboard()
                            }
                        } else {
                            activity?.closeSoftwareKeyboard()
                        }
                    }
                }
            }

            viewModel.histories.observe(viewLifecycleOwner) { histories ->
                (this.binding?.historyList?.adapter as? HistoryAdapter)?.apply {
                    // Replaces the whole list and redraws every row. There is no diffing, so
                    // duplicates are kept as they arrive.
                    items.clear()
                    items.addAll(histories)
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Ends the activity without a result intent, so the caller sees a cancel.
     */
    private fun close() {
        activity?.apply {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    private fun closeWithSearchParam(searchParam: SearchParam) {
        activity?.apply {
            // The cast selects the Parcelable overload of putExtra. The caller reads the param
            // under this literal key.
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("KEY_MODIFIED_SEARCH_PARAM", searchParam as Parcelable)
            })
            finish()
        }
    }

    class HistoryAdapter(
        val viewModel: YLValviLiaFreeWordSearchViewModel,
        private val appearance: FreeWordSearchViewAppearance.History
    ) : RecyclerView.Adapter<HistoryViewHolder>() {
        /**
         * Owned by the adapter but filled only by the fragment's histories observer.
         */
        val items = ArrayList<String>()

        override fun getItemCount(): Int {
            return items.count()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
            return ItemValviLiaFreeWordSearchHistoryBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            ).apply {
                this.appearance = this@HistoryAdapter.appearance
            }.let {
                HistoryViewHolder(it)
            }
        }

        override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
            holder.binding.apply {
                history.text = items[position]
                // items[position] is read at click time, so it relies on notifyDataSetChanged
                // rebinding rows whenever items changes.
                root.setOnClickListener {
                    viewModel.onHistoryItemClick(items[position])
                }
            }
        }
    }

    /**
     * Holds the row binding so onBindViewHolder can set text and the click listener without
     * looking up views.
     */
    class HistoryViewHolder(
        val binding: ItemValviLiaFreeWordSearchHistoryBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
