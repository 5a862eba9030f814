/*
 * Shows a multiple-choice list for one search section and writes the chosen items back to a view
 * model shared with the parent fragment. The launch arguments carry a SearchMultipleSelectionInfo:
 * its appearance styles the rows, and its param holds the item ids to preselect. onViewCreated
 * binds the view and connects a SelectionTracker to the adapter through the key provider and
 * details lookup. It then collects the section's loading states to refill the list, reapply the
 * selection or show an error view. The back callback, the toolbar arrow and the OK button each
 * call finishWithSelection, which saves the chosen ids, pops the back stack and removes the
 * callback.
 */
package li.yapp.sdk.features.valvilia.presentation.view

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.recyclerview.selection.DefaultSelectionTracker
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import dagger.hilt.android.AndroidEntryPoint
import li.yapp.sdk.R
import li.yapp.sdk.core.domain.usecase.GetApplicationDesignSettingsUseCase
import li.yapp.sdk.core.presentation.extension.FragmentErrorViewAction
import li.yapp.sdk.core.presentation.extension.FragmentErrorViewErrorType
import li.yapp.sdk.core.presentation.extension.hideErrorView
import li.yapp.sdk.core.presentation.extension.showErrorView
import li.yapp.sdk.core.presentation.util.DataLoadingState
import li.yapp.sdk.core.util.YLNetworkUtil
import li.yapp.sdk.databinding.FragmentValviLiaSearchMultipleSelectionBinding
import li.yapp.sdk.databinding.ItemValviLiaSearchMultipleSelectionBinding
import li.yapp.sdk.features.valvilia.domain.entity.appearance.SearchSelectionAppearance
import li.yapp.sdk.features.valvilia.domain.entity.components.SearchDrillDownInfo
import li.yapp.sdk.features.valvilia.domain.entity.components.SearchMultipleSelectionInfo
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaSearchViewModel
import java.io.IOException
import javax.inject.Inject

/**
 * 検索バーの複数選択画面
 */
@AndroidEntryPoint
class YLValviLiaSearchMultipleSelectionFragment
    : Hilt_YLValviLiaSearchMultipleSelectionFragment(R.layout.fragment_ec_connect_search_multiple_selection) {

    companion object {
        /**
         * 画面の生成
         * @param info Info
         */
        fun newInstance(info: SearchMultipleSelectionInfo): YLValviLiaSearchMultipleSelectionFragment {
            // Only the info is passed, as a parcelable argument; the lazy info property reads it
            // back under the same key.
            val fragment = YLValviLiaSearchMultipleSelectionFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(BUNDLE_KEY_INFO, info)
            }
            return fragment
        }

        /** TAG */
        val TAG: String? = YLValviLiaSearchMultipleSelectionFragment::class.simpleName
        /** Info */
        private const val BUNDLE_KEY_INFO = "BUNDLE_KEY_INFO"
    }

    // Injected by Hilt before onViewCreated runs; it is only used to style the error view.
    @Inject
    lateinit var applicationDesignSettingsUseCase: GetApplicationDesignSettingsUseCase

    // Scoped to the parent fragment so both screens share one view model and the parent can see
    // the saved selection; the cast throws when there is no parent fragment.
    private val viewModel: YLValviLiaSearchViewModel by viewModels(ownerProducer = { parentFragment as ViewModelStoreOwner })

    // Null before the view exists and after onDestroyView, which is why every later use goes
    // through a safe call.
    private var binding: FragmentValviLiaSearchMultipleSelectionBinding? = null

    // The callback starts enabled. finishWithSelection removes it, and so does the view's
    // destruction, so back presses after this screen is left are not handled here.
    private val backPressureCallback = object : OnBackPressedCallback(true) {
        // The press is consumed here, so the system back action does not also run;
        // finishWithSelection pops the back stack itself.
        override fun handleOnBackPressed() {
            finishWithSelection()
        }
    }

    // With no tracker an empty id list is saved. The selection is written to the view model before
    // the pop, so the parent already has it when it returns to the front.
    fun finishWithSelection() {
        val items = (selectionTracker?.selection?.toList() ?: emptyList()).map { it.itemId }
        viewModel.setSelectedParam(info.section, items)
        parentFragmentManager.popBackStack()
        backPressureCallback.remove()
    }

    // From API 33 the typed getParcelable is used; on older versions a value of another type
    // becomes null through the safe cast. Either way, missing info throws on first access.
    private val info by lazy {
        arguments?.run {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                @Suppress("DEPRECATION")
                getParcelable<Parcelable>(BUNDLE_KEY_INFO) as? SearchMultipleSelectionInfo
            } else {
                getParcelable(BUNDLE_KEY_INFO, SearchMultipleSelectionInfo::class.java)
            }
        } ?: throw IllegalArgumentException("引数が設定されていません")
    }

    // Keys are the ListItem objects themselves, so ListItem equality decides which rows count as
    // the same selection; a new tracker is built each time the view is created.
    var selectionTracker: DefaultSelectionTracker<SearchDrillDownInfo.ListItem>? = null

    // Reads the tracker at bind time, so rows bound before the tracker exists draw as unselected.
    private val isSelected = { item: SearchDrillDownInfo.ListItem ->
        selectionTracker?.isSelected(item) ?: false
    }

    // Lazy, so the adapter outlives view recreation; that is why its items are cleared when the
    // view is created again.
    private val adapter by lazy {
        MultipleSelectionAdapter(info.appearance.list, isSelected)
    }

    // Dropping the binding lets the old view hierarchy be collected while the fragment itself
    // stays alive.
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    // Stores the tracker's selection so the restore call after the tracker is built can bring it
    // back.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        selectionTracker?.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentValviLiaSearchMultipleSelectionBinding.bind(view).apply {
            info = this@YLValviLiaSearchMultipleSelectionFragment.info

            toolbar?.run {
                navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_left)?.mutate()?.apply {
                    setTint(this@YLValviLiaSearchMultipleSelectionFragment.info.appearance.back.color)
                }
                setNavigationOnClickListener {
                    finishWithSelection()
                }
            }
        }

        // RecyclerView
        binding?.list?.run {
            // Empties the list left from the previous view, so no stale rows are shown until the
            // flow sends its next state.
            this@YLValviLiaSearchMultipleSelectionFragment.adapter.items.clear()
            setAdapter(this@YLValviLiaSearchMultipleSelectionFragment.adapter)

            // Parcelable storage requires ListItem to be Parcelable, because whole items are
            // written to the saved state as keys.
            selectionTracker = SelectionTracker.Builder<SearchDrillDownInfo.ListItem>(
                this,
                MultipleSelectionKeyProvider(this@YLValviLiaSearchMultipleSelectionFragment.adapter),
                MultipleSelectionDetailsLookup(this),
                StorageStrategy.createParcelableStorage(SearchDrillDownInfo.ListItem::class.java)
            ).apply {
                withSelectionPredicate(object : SelectionTracker.SelectionPredicate<SearchDrillDownInfo.ListItem>() {
                    override fun canSelectMultiple(): Boolean = true

                    // Both checks reject EmptyItem, so a touch outside any row can never change
                    // the selection; the key check relies on ListItem equality.
                    override fun canSetStateAtPosition(position: Int, nextState: Boolean): Boolean =
                        position != MultipleSelectionDetailsLookup.EmptyItem.position

                    override fun canSetStateForKey(key: SearchDrillDownInfo.ListItem, nextState: Boolean): Boolean =
                        key != MultipleSelectionDetailsLookup.EmptyItem.selectionKey
                })
            }.build().apply {
                // Restoring must come after build, once the tracker is attached to the list and
                // the adapter.
                savedInstanceState?.let { onRestoreInstanceState(it) }
            }
        }

        // Footer
        binding?.run {
            clear.setOnClickListener {
                // Only the on-screen selection is cleared; nothing reaches the view model until
                // finishWithSelection.
                selectionTracker?.clearSelection()
            }
            ok.setOnClickListener {
                finishWithSelection()
            }
        }

        info.appearance.loading?.let { loadingAppearance ->
            val color = loadingAppearance.color
            // The "**" key path matches every layer of the Lottie animation, so all its colors are
            // replaced by the loading color.
            binding?.loading?.addValueCallback(KeyPath("**"), LottieProperty.COLOR) { color }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Tied to the view lifecycle, so collection stops when the view is destroyed.
            viewModel.observeDrillDownParameterItems(info.section).collect { items ->
                binding?.loading?.isVisible = items is DataLoadingState.Loading

                when (items) {
                    DataLoadingState.Initial -> { /* do nothing */ }
                    is DataLoadingState.Loading -> {
                        // The old count is read before clearing. For example, 5 rows give a
                        // removal of positions 0 to 4, leaving the list empty while the spinner
                        // shows.
                        adapter.run {
                            val count = itemCount
                            this.items.clear()
                            notifyItemRangeRemoved(0, count)
                        }
                        hideErrorView()
                    }
                    is DataLoadingState.Loaded -> {
                        // Preselection comes from info.param on every load. For example, param [3,
                        // 7] over items with ids 1 to 10 selects the items with ids 3 and 7; ids
                        // missing from the data are dropped.
                        val selection = items.data.filter { info.param.contains(it.itemId) }

                        adapter.run {
                            // The rows shown before are removed and the loaded ones inserted.
                            val count = itemCount
                            this.items.run {
                                clear()
                                addAll(items.data)
                            }
                            // count is the size before clearing and itemCount the size after
                            // filling, so the removal covers the old rows and the insertion the
                            // new ones.
                            notifyItemRangeRemoved(0, count)
                            notifyItemRangeInserted(0, itemCount)
                        }
                        selectionTracker?.run {
                            // Clearing first means the selection matches param exactly, with no
                            // leftovers from the old rows.
                            clearSelection()
                            setItemsSelected(selection, true)
                        }
                    }
                    is DataLoadingState.Error -> {
                        // An IOException always counts as a network error. Any other failure
                        // counts as a server error while the device is online, and as a network
                        // error when it is offline.
                        val errorType = if (items.throwable is IOException) {
                            FragmentErrorViewErrorType.NetworkError
                        } else {
                            if(YLNetworkUtil.isOnline(requireContext())) {
                                FragmentErrorViewErrorType.ServerError
                            } else {
                                FragmentErrorViewErrorType.NetworkError
                            }
                        }
                        val errorView = showErrorView(
                            applicationDesignSettingsUseCase,
                            errorType,
                            FragmentErrorViewAction.Reload {
                                // Only asks the view model to reload; the new Loading and Loaded
                                // states come back through the flow collected above.
                                viewModel.requestUpdateChildSearchItems()
                            },
                            true
                        )
                        // Pins the top of the error view below the toolbar border so the toolbar
                        // stays usable; the root view must be a ConstraintLayout or the cast
                        // throws.
                        ConstraintSet().apply {
                            clone(this@YLValviLiaSearchMultipleSelectionFragment.view as ConstraintLayout)
                            connect(
                                errorView.id,
                                ConstraintSet.TOP,
                                R.id.toolbar_border,
                                ConstraintSet.BOTTOM
                            )
                            applyTo(this@YLValviLiaSearchMultipleSelectionFragment.view as ConstraintLayout)
                        }
                    }
                }
            }
        }

        // Registered with the view lifecycle owner, so the callback is removed when the view is
        // destroyed. As the most recently added callback, it runs ahead of earlier ones while
        // enabled.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressureCallback)
    }

    // Never fills itself: the fragment edits items directly and sends the matching notify calls.
    // The isSelected lambda decides how each row is styled.
    class MultipleSelectionAdapter(
        private val appearance: SearchSelectionAppearance.List,
        private val isSelected: (SearchDrillDownInfo.ListItem) -> Boolean
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val items = ArrayList<SearchDrillDownInfo.ListItem>()

        override fun getItemCount(): Int = items.size
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as MultipleSelectionViewHolder).run {
                val item = items[position]

                binding.run {
                    info = item
                    val appearance = this@MultipleSelectionAdapter.appearance
                    this.appearance = appearance

                    // A selected row gets the selected background, title color, style and size and
                    // a visible check. Otherwise the background is transparent and the check is
                    // hidden but keeps its space, so the title does not shift.
                    val selected = isSelected(items[position])
                    if (selected) {
                        itemContainer.setBackgroundColor(appearance.selectedBackgroundColor)
                        title.run {
                            setTextColor(appearance.selectedTitleColor)
                            setTypeface(null, appearance.selectedTitleStyle)
                            textSize = appearance.selectedTitleSize
                        }
                        check.isInvisible = false
                    } else {
                        itemContainer.setBackgroundColor(Color.TRANSPARENT)
                        title.run {
                            setTextColor(appearance.titleColor)
                            setTypeface(null, appearance.titleStyle)
                            textSize = appearance.titleSize
                        }
                        check.isInvisible = true
                    }
                }
            }
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return MultipleSelectionViewHolder(
                ItemValviLiaSearchMultipleSelectionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    class MultipleSelectionViewHolder(val binding: ItemValviLiaSearchMultipleSelectionBinding)
        : RecyclerView.ViewHolder(binding.root) {
        /**
         * The key is the item last bound into the binding. The position is the adapter position,
         * which is NO_POSITION while the holder is not bound.
         */
        fun getItemDetails(): ItemDetailsLookup.ItemDetails<SearchDrillDownInfo.ListItem> =
            object : ItemDetailsLookup.ItemDetails<SearchDrillDownInfo.ListItem>() {
                override fun getPosition(): Int = bindingAdapterPosition
                override fun getSelectionKey(): SearchDrillDownInfo.ListItem? = binding.info
            }
    }

    class MultipleSelectionKeyProvider(private val adapter: MultipleSelectionAdapter)
        : ItemKeyProvider<SearchDrillDownInfo.ListItem>() {
        /**
         * Indexes the live list directly, so a position outside it throws.
         */
        override fun getKey(position: Int): SearchDrillDownInfo.ListItem? =
            adapter.items[position]

        /**
         * Found by equality; an absent key gives -1, the same value as RecyclerView.NO_POSITION.
         */
        override fun getPosition(key: SearchDrillDownInfo.ListItem): Int =
            adapter.items.indexOf(key)
    }

    class MultipleSelectionDetailsLookup(
        private val recyclerView: RecyclerView
    ) : ItemDetailsLookup<SearchDrillDownInfo.ListItem>() {
        /**
         * Stands in for "no row": position Int.MAX_VALUE can never be a real index, and each call
         * makes a new empty ListItem, so the predicate has to compare keys by equality.
         */
        object EmptyItem : ItemDetails<SearchDrillDownInfo.ListItem>() {
            override fun getPosition() = Int.MAX_VALUE
            override fun getSelectionKey() = SearchDrillDownInfo.ListItem()
        }

        /**
         * Never returns null: a touch that is not over a row, or that lands on a view with another
         * holder type, yields EmptyItem, which the predicate then rejects.
         */
        override fun getItemDetails(e: MotionEvent): ItemDetails<SearchDrillDownInfo.ListItem> {
            return recyclerView.findChildViewUnder(e.x, e.y)?.let { view ->
                (recyclerView.getChildViewHolder(view) as? MultipleSelectionViewHolder)?.getItemDetails()
            } ?: EmptyItem
        }
    }
}
