/*
 * Shows a form select field as a list of chosen items plus a bottom sheet of choices, with one
 * sheet list for each item group. bind fills selectedIds from componentInfo.selectionIds, builds
 * one GroupAdapter holding one Section per group, and draws both views. Focus on the chosen-items
 * view opens the sheet through ShowBottomSheetCallback and the view model, and losing focus hides
 * it. selectItem, deselectItem and updateSelections keep componentInfo.selectionIds and
 * selectedIds in step, redraw both views, and pass the earlier ids to
 * viewModel.onComponentValueChanged. Collapse requests go through bottomSheetActionChannel, which
 * exists only between bind and unbind.
 */
package li.yapp.sdk.features.form2.presentation.view.item.input

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.Section
import com.xwray.groupie.databinding.BindableItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.databinding.ItemForm2SelectorComponentBinding
import li.yapp.sdk.databinding.ItemForm2SelectorComponentBottomSheetBinding
import li.yapp.sdk.databinding.ItemForm2SelectorComponentBottomSheetSectionHeaderBinding
import li.yapp.sdk.databinding.ItemForm2SelectorComponentPlaceholderBinding
import li.yapp.sdk.databinding.ItemForm2SelectorComponentSelectedBinding
import li.yapp.sdk.features.form2.domain.entity.appearance.BottomSheetAppearance
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo
import li.yapp.sdk.features.form2.presentation.extension.decorateErrorMessages
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel

open class InputSelectComponentItem(
    val componentInfo: SelectComponentInfo,
    val viewModel: Form2ViewModel,
    val lifecycleOwner: LifecycleOwner
) : BaseInputComponentItem<ItemForm2SelectorComponentBinding>(componentInfo) {

    companion object {
        /**
         *  エラーメッセージを更新する処理
         */
        internal fun updateErrorMessage(
            item: InputSelectComponentItem,
            context: Context,
            viewBinding: ItemForm2SelectorComponentBinding,
            errorMessages: List<String>
        ) {
            // The decorated text is empty when there are no errors, so the check below sees only
            // real errors.
            val errorMessage = item.componentInfo.appearance.error.decorateErrorMessages(
                context,
                errorMessages
            )
            viewBinding.errorMessage.text = errorMessage
            if (errorMessage.isNotEmpty()) {
                // send suspends, so it runs in a coroutine. While the channel is null, before bind
                // or after unbind, nothing is sent.
                item.lifecycleOwner.lifecycleScope.launch {
                    // エラーメッセージが出ている場合はBottomSheetを閉じる
                    item.bottomSheetActionChannel?.send(Form2ViewModel.BottomSheet.Action.Collapse())
                }
            }
        }
    }

    /**
     * BottomSheet section header variant.
     */
    inner class BottomSheetSectionHeader(
        private val sectionName: String,
        private val appearance: BottomSheetAppearance,
        private val showDivider: Boolean,
    ) : BindableItem<ViewDataBinding>() {
        override fun getLayout() =
            R.layout.item_form2_selector_component_bottom_sheet_section_header

        override fun bind(binding: ViewDataBinding, position: Int) {
            // The cast only holds while getLayout returns the layout that generates this binding
            // class.
            val b = binding as ItemForm2SelectorComponentBottomSheetSectionHeaderBinding
            b.text = sectionName
            b.showDivider = showDivider
            b.appearance = appearance
        }
    }

    /**
     * BottomSheetItem variant.
     */
    inner class BottomSheetItem(
        internal val item: SelectComponentInfo.Item,
        internal val isSelected: Boolean,
        private val appearance: BottomSheetAppearance,
        private val showDivider: Boolean,
    ) : BindableItem<ViewDataBinding>() {
        override fun getLayout() = R.layout.item_form2_selector_component_bottom_sheet
        override fun bind(binding: ViewDataBinding, position: Int) {
            // The cast only holds while getLayout returns the layout that generates this binding
            // class.
            val b = binding as ItemForm2SelectorComponentBottomSheetBinding
            b.item = item
            b.appearance = appearance
            b.isSelected = isSelected
            b.showDivider = showDivider
            // A tap selects, or deselects a chosen item
            b.root.setOnClickListener(ItemSelectClickListener(this, this@InputSelectComponentItem))
        }
    }

    override fun getLayout() = R.layout.item_form2_selector_component

    /**
     * Called at the end of each refreshSelectedItems with the chosen items from non-virtual
     * groups. It is not called while no view is bound.
     */
    var onSelectedItemsChangeListener: ((Set<SelectComponentInfo.Item>) -> Unit)? = null

    /**
     * Set in bind and cleared in unbind. refreshSelectedItems does nothing while it is null.
     */
    private var binding: ItemForm2SelectorComponentBinding? = null

    /**
     * Created near the end of bind, and closed and set to null in unbind. Any send while it is
     * null is skipped.
     */
    internal var bottomSheetActionChannel: Channel<Form2ViewModel.BottomSheet.Action>? = null

    /**
     * Holds one adapter per entry of componentInfo.itemGroups, in the same order. updateSections
     * relies on this to find a group's items by the adapter index.
     */
    private val adapters = mutableListOf<GroupAdapter<GroupieViewHolder>>()

    // 現在どのアイテムが選択されているかの状態。
    private val selectedIds = mutableSetOf<String>()

    override fun onVisibleWhenListScrollDown() {
        requestFocus()
    }

    /**
     * click listener for tapping select an item.
     */
    internal fun selectItem(id: String) {
        // The snapshot is taken before any change, so the view model receives the state from
        // before the tap.
        val oldValues = componentInfo.selectionIds.toList()
        // With single selection, the earlier choice is dropped first, so the new id replaces it
        // instead of counting toward the limit.
        if (!componentInfo.multipleSelection && selectedIds.isNotEmpty()) {
            componentInfo.selectionIds.clear()
            selectedIds.clear()
        }
        // The limit is checked after the single-selection clear. For example, with maxCount 3 and
        // three ids already chosen in multiple mode, nothing is added and the sheet collapses with
        // the max-count message. That message falls back to an empty string when no view is bound.
        if (componentInfo.selectionIds.size >= componentInfo.regulation.maxCount) {
            lifecycleOwner.lifecycleScope.launch {
                bottomSheetActionChannel?.send(
                    Form2ViewModel.BottomSheet.Action.Collapse(
                        binding?.root?.context?.getString(R.string.form2_validation_error_message_select_max)
                            ?: ""
                    )
                )
            }
        } else {
            componentInfo.selectionIds.add(id)
            selectedIds.add(id)
            refreshSelectedItems()
            updateSections()
            viewModel.onComponentValueChanged(
                componentInfo,
                oldValues,
            )
            // With single selection, the sheet closes once a choice is made and shows no message.
            if (!componentInfo.multipleSelection) {
                lifecycleOwner.lifecycleScope.launch {
                    bottomSheetActionChannel?.send(Form2ViewModel.BottomSheet.Action.Collapse())
                }
            }
        }
    }

    /**
     * deselect an item.
     */
    internal fun deselectItem(id: String) {
        // No limit applies to removal, and the sheet stays open.
        val oldValues = componentInfo.selectionIds.toList()
        componentInfo.selectionIds.remove(id)
        selectedIds.remove(id)
        refreshSelectedItems()
        updateSections()
        viewModel.onComponentValueChanged(
            componentInfo,
            oldValues,
        )
    }

    /**
     * A hook for subclasses. The null default makes an empty group show no rows, because
     * listOfNotNull drops it in updateSections.
     */
    open fun createEmptyItem(): Item<*>? {
        return null
    }

    /**
     * BottomSheetを表示する
     */
    private fun showBottomSheet() {
        // The current ids and the adapter list are wrapped in Ref holders for the callback. The
        // callback reads adapters.element and the channel when it is invoked, which happens right
        // away here.
        val selectedItemIds = Ref.ObjectRef<List<String>>()
        selectedItemIds.element = selectedIds.toList()
        val bottomSheetAdapters = Ref.ObjectRef<List<RecyclerView.Adapter<out RecyclerView.ViewHolder>>>()
        bottomSheetAdapters.element = adapters
        ShowBottomSheetCallback(this, selectedItemIds, bottomSheetAdapters).invoke()
    }

    /**
     * Update BottomSheet sections.
     */
    private fun updateSections() {
        // Rebuilds every group's Section. For example, with groups A (two items) and B (one item)
        // under GroupStyle.Section: A gets a header with no divider, B gets a header with a
        // divider, and only A's second row has a divider. Under GroupStyle.None there are no
        // headers, and every row except A's first has a divider. Under any other style there is no
        // header, and dividers appear only between rows of the same group.
        adapters.forEachIndexed { index, adapter ->
            val itemGroup = componentInfo.itemGroups[index]
            val items = componentInfo.itemGroups[index].items
            // bind puts exactly one Section at position 0 of each adapter, so this cast and index
            // hold.
            val secton = adapter.getTopLevelGroup(0) as Section

            if (items.isNotEmpty()) {
                if (componentInfo.groupStyle == SelectComponentInfo.GroupStyle.Section) {
                    val header = BottomSheetSectionHeader(
                        itemGroup.name.orEmpty(),
                        appearance = componentInfo.appearance.bottomSheet,
                        showDivider = index > 0,
                    )
                    secton.setHeader(header)
                } else {
                    secton.removeHeader()
                }
                val bottomItems = items.mapIndexed { itemIndex, item ->
                    val showDivider = if (componentInfo.groupStyle == SelectComponentInfo.GroupStyle.None) {
                        index > 0 || itemIndex > 0
                    } else {
                        itemIndex > 0
                    }
                    BottomSheetItem(
                        item,
                        isSelected = selectedIds.contains(item.id),
                        appearance = componentInfo.appearance.bottomSheet,
                        showDivider = showDivider,
                    )
                }
                // Section.update diffs the new rows against the old ones. Each row's isSelected is
                // taken from selectedIds at this moment.
                secton.update(bottomItems)
            } else {
                // An empty group is reduced to the optional empty row, or to nothing.
                secton.replaceAll(
                    listOfNotNull(createEmptyItem())
                )
            }
        }
    }

    /**
     * Reload selected items.
     */
    private fun refreshSelectedItems() {
        val b = binding ?: return
        // Chips are rebuilt from scratch each time instead of being patched.
        b.selectedItems.removeAllViews()

        // Virtual groups are left out of the chips, even though their ids can stay selected. Only
        // a group's first chosen item carries the group. For example, if x and y are chosen in
        // group G, this yields (G, x) and (null, y), so G's name is shown once.
        val groupItems = componentInfo.itemGroups
            .filter { group -> !group.virtual }
            .flatMap { group ->
                group.items.filter { item -> selectedIds.contains(item.id) }
                    .mapIndexed { index, item ->
                        Pair(if (index == 0) group else null, item)
                    }
            }
        groupItems.forEachIndexed { index, (group, item) ->
            val itemBinding = ItemForm2SelectorComponentSelectedBinding.inflate(
                LayoutInflater.from(b.root.context),
                b.selectedItems,
                false,
            )
            itemBinding.groupName = group?.name ?: ""
            itemBinding.text = item.name
            itemBinding.readonly = componentInfo.readonly
            itemBinding.appearance = componentInfo.appearance
            itemBinding.btnRemove.setOnClickListener(ItemSelectClickListener(this, item))

            // The first chip gets no extra top margin. Later chips get the group margin when they
            // start a new group and the item margin otherwise.
            itemBinding.root.let { view ->
                if (index != 0) {
                    (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        topMargin = view.context.resources.getDimensionPixelSize(
                            if (group != null)
                                R.dimen.form2_input_select_selected_group_margin
                            else
                                R.dimen.form2_input_select_selected_item_margin
                        )
                    }.also {
                        view.layoutParams = it
                    }
                }
                // The chip view is tagged with the item id.
                view.tag = item.id
                b.selectedItems.addView(view)
            }
        }

        // The placeholder is shown only when no chip was added and there is placeholder text or an
        // icon to show.
        if (
            b.selectedItems.childCount <= 0 &&
            (componentInfo.placeholder.isNotEmpty() || componentInfo.appearance.placeHolderIconUrl != null)
        ) {
            val placeholderBinding = ItemForm2SelectorComponentPlaceholderBinding.inflate(
                LayoutInflater.from(b.root.context),
                b.selectedItems,
                false
            ).apply {
                this.componentInfo = this@InputSelectComponentItem.componentInfo
            }
            b.selectedItems.addView(placeholderBinding.root)
        }

        onSelectedItemsChangeListener?.invoke(groupItems.map { pair -> pair.second }
            .toSet())
    }

    /**
     * 選択状態を更新した状態にする
     * @param itemIds 更新後の状態
     */
    fun updateSelections(itemIds: List<String>) {
        // Replaces the whole selection from outside. Unlike selectItem, it does not check maxCount
        // and does not collapse the sheet.
        val oldValues = componentInfo.selectionIds.toList()
        componentInfo.selectionIds.clear()
        selectedIds.clear()
        componentInfo.selectionIds.addAll(itemIds)
        selectedIds.addAll(itemIds)
        refreshSelectedItems()
        updateSections()
        viewModel.onComponentValueChanged(
            componentInfo,
            oldValues,
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bind(viewBinding: ItemForm2SelectorComponentBinding) {
        // Inside with, this is the Context, so getString and the error decoration use the view's
        // context.
        with(viewBinding.root.context) {
            binding = viewBinding
            viewBinding.readonly = componentInfo.readonly
            viewBinding.appearance = componentInfo.appearance

            // readonlyの場合は追加メッセージを出す
            if (componentInfo.readonly) {
                // The readonly notice is built with the same decoration as error messages.
                viewBinding.infoMessage.text = componentInfo.appearance.error.decorateErrorMessages(
                    this,
                    listOf(getString(R.string.form2_info_message_readonly))
                )
            }

            // Each group adds its chosen ids to selectedIds and gets its own adapter with one
            // empty Section. The Section is filled later by updateSections.
            componentInfo.itemGroups.forEach { group ->
                val groupSelectedItems = group.items.filter { item ->
                    componentInfo.selectionIds.contains(item.id)
                }
                selectedIds.addAll(groupSelectedItems.map { item -> item.id })

                val secondaryAdapter = GroupAdapter<GroupieViewHolder>()

                val section = Section()
                secondaryAdapter.add(section)
                adapters.add(secondaryAdapter)
            }

            // The order matters here. binding must already be set for the chips to draw, and the
            // adapters must exist before updateSections indexes them.
            refreshSelectedItems()
            updateSections()

            bottomSheetActionChannel = Channel()

            // Focus drives the sheet. Gaining focus opens it, and losing focus hides it and
            // reports the loss of focus to the view model.
            viewBinding.selectedItems.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    showBottomSheet()
                } else {
                    viewModel.hideBottomSheet()
                    viewModel.onComponentLostFocus(componentInfo)
                }
            }
            // On ACTION_UP the touch asks for focus, which opens the sheet. Returning false leaves
            // the touch event unconsumed.
            viewBinding.selectedItems.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    viewBinding.selectedItems.requestFocus()
                }
                false
            }

            // エラーメッセージ監視処理
            val errorMessages = viewModel.errorMessageForComponent(componentInfo)
            // The observer is bound to lifecycleOwner. It stays registered across rebinds until
            // unbind removes it through the tag set below.
            errorMessages.observe(
                lifecycleOwner,
                Observer { errorMessage ->
                    updateErrorMessage(
                        this@InputSelectComponentItem,
                        this@with,
                        viewBinding,
                        errorMessage
                    )
                }
            )
            // The LiveData is stored on the root view so that unbind can find the same instance
            // and remove its observers.
            viewBinding.root.setTag(R.id.form2ErrorMessagesLiveData, errorMessages)
        }
    }

    /**
     * override unbind.
     * item が view に関連づけられない場合に呼ばれる処理
     *
     * @param viewHolder
     */
    override fun unbind(viewHolder: com.xwray.groupie.databinding.GroupieViewHolder<ItemForm2SelectorComponentBinding>) {
        super.unbind(viewHolder)

        // Closing the channel ends collapse requests for this binding. Setting it to null makes
        // later sends a no-op.
        bottomSheetActionChannel?.close(null)
        bottomSheetActionChannel = null

        // Clearing these lets the next bind rebuild the adapters and the selection from
        // componentInfo without duplicating them.
        adapters.clear()
        selectedIds.clear()
        binding?.root?.let { view ->
            val liveData = view.getTag(R.id.form2ErrorMessagesLiveData) as? LiveData<*>
            // removeObservers removes every observer that lifecycleOwner has on this LiveData.
            liveData?.removeObservers(lifecycleOwner)
            view.setTag(R.id.form2ErrorMessagesLiveData, null)
        }

        binding = null
    }

    /**
     * キーボード入力が可能か否か。
     * 常にキーボード入力が不要なので false
     */
    override val hasKeyboardInput: Boolean
        get() = false
}
