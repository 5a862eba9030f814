/*
 * Builds a composite Japanese address input inside one list item by inflating child items for
 * postal code, prefecture, city and up to three street lines into the bound layout. bind first
 * removes the listeners and child views from any earlier bind, then creates each child, sets which
 * ones hand focus onward, and registers view-tree listeners that keep the prefecture placeholder
 * and height in step with the postal code field. When the postal code loses focus after an edit,
 * autoFill starts a main-dispatcher coroutine that asks the view model for an address and writes
 * it into the children, asking the user first if it conflicts with values already entered. Attach,
 * detach and unbind add or remove the tree listeners, and detach and unbind also cancel lookups
 * still running.
 */
package li.yapp.sdk.features.form2.presentation.view.item.input

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import com.xwray.groupie.databinding.GroupieViewHolder
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.databinding.ItemForm2InputAddressComponentBinding
import li.yapp.sdk.databinding.ItemForm2InputTextComponentBinding
import li.yapp.sdk.databinding.ItemForm2SelectorComponentBinding
import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.LineAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.MarginAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.PaddingAppearance
import li.yapp.sdk.features.form2.domain.entity.components.InputAddressComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo
import li.yapp.sdk.features.form2.presentation.view.customview.FloatingLabelLayout
import li.yapp.sdk.features.form2.presentation.view.util.binding.setBackgroundShape
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel

/**
 * 日本の住所入力
 */
class InputAddressComponentItem(
    val componentInfo: InputAddressComponentInfo,
    private val viewModel: Form2ViewModel,
    private val lifecycleOwner: LifecycleOwner,
    contentRootView: ViewGroup
) : BaseInputComponentItem<ItemForm2InputAddressComponentBinding>(componentInfo), CoroutineScope {
    /**
     * Replaced on each bind; autoFill reads its root for a dialog context, and
     * addTextComponentItem appends street lines to that root.
     */
    private var binding: ItemForm2InputAddressComponentBinding? = null
    /**
     * Every child root this item inserts is tracked here so removeAddedViews can pull it out of
     * its parent before the next bind or on unbind; without that a recycled layout would collect
     * duplicate fields.
     */
    private val addedViews = mutableListOf<View>()
    /**
     * Both listeners are closures over one bind's views and are kept as fields so setTreeListeners
     * can remove exactly the instances it added.
     */
    private var focusChangeListener: ViewTreeObserver.OnGlobalFocusChangeListener? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Only the children of this job are ever cancelled, so the job itself stays active and later
     * autoFill launches still run.
     */
    private val job = Job()
    /**
     * The main dispatcher lets the autoFill coroutine update child views and show a dialog without
     * switching threads.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    /**
     * Child items are kept so autoFill can write values and move focus; the street-line items stay
     * null when their field info is absent.
     */
    private var zipCodeItem: InputTextComponentItem? = null
    private var prefectureItem: InputSelectComponentItem? = null
    private var cityItem: InputTextComponentItem? = null
    private var address1Item: InputTextComponentItem? = null
    private var address2Item: InputTextComponentItem? = null
    private var address3Item: InputTextComponentItem? = null

    private val contentRootView = contentRootView

    /**
     * Set by any postal code value change and cleared when autofill starts, so leaving an
     * unchanged postal code does not trigger another lookup.
     */
    private var addressEdited: Boolean = false

    override fun getLayout() = R.layout.item_form2_input_address_component

    override fun bind(viewBinding: ItemForm2InputAddressComponentBinding) {
        // The listener fields still hold the previous bind's instances here, so they are removed
        // from the observer before bind overwrites the fields.
        setTreeListeners(viewBinding.root, false)
        // Clears the child views added by any earlier bind, since the same binding can be rebound
        // after recycling.
        removeAddedViews()
        binding = viewBinding
        viewBinding.appearance = componentInfo.appearance

        val context = viewBinding.root.context
        val inflater = LayoutInflater.from(context)
        val standardMargin = context.resources.getDimensionPixelSize(R.dimen.form2_input_address_field_horizontal_margin)
        // Weight 1 matches the prefecture params so the two fields share the available space
        // equally.
        val fieldLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            1f
        )

        // 郵便番号
        val zipCodeTextItem = InputTextComponentItem(
            componentInfo = componentInfo.zipCodeFieldInfo,
            viewModel = viewModel,
            lifecycleOwner = lifecycleOwner,
            contentRootView = contentRootView
        )
        // Inflated without a parent; the layout params come from the addView call that follows.
        val zipCodeBinding = ItemForm2InputTextComponentBinding.inflate(inflater)
        viewBinding.standardField.addView(zipCodeBinding.root, fieldLayoutParams)
        addedViews.add(zipCodeBinding.root)
        // The prefecture field always follows the postal code, so the postal code always hands
        // focus onward.
        zipCodeTextItem.hasNextInputComponent = true
        zipCodeTextItem.bind(zipCodeBinding)
        // May be null; in that case no layout listener is created and no height matching happens.
        val zipCodeEditText = zipCodeBinding.textInputLayout.editText
        zipCodeItem = zipCodeTextItem

        // 都道府県 ※ 独自のホルダーを使う
        val prefectureLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            1f
        ).apply {
            // This same params instance is passed again when the city field is added, so the city
            // gets the same weight and left margin.
            leftMargin = standardMargin
        }
        // Applied as top padding to both the selector container and the placeholder text so the
        // two sit at the same offset inside the wrapper.
        val paddingBottom = context.resources.getDimensionPixelSize(R.dimen.form2_input_text_name_bottom_margin)
        val selectInfo = componentInfo.prefectureFieldInfo
        // The inner selector's margin, padding and background are zeroed because the
        // FloatingLabelLayout wrapper below applies the prefecture's original background and
        // padding instead.
        val selectAppearance = componentInfo.prefectureFieldInfo.appearance
            .copy(margin = MarginAppearance(0, 0),
                elementPadding = PaddingAppearance(
                    top = 0,
                    right = 0,
                    bottom = 0,
                    left = 0),
                background = BackgroundShapeAppearance(
                    color = 0,
                    cornerRadius = BackgroundShapeAppearance.CornerRadius.Pixel(0),
                    border = LineAppearance(0, 0),
                    inLineColor = LineAppearance(0, 0)
                ))
        // The selector's own placeholder is blanked; the separate TextView added to the wrapper
        // shows it instead.
        val selectItem = InputSelectComponentItem(
            componentInfo = componentInfo.prefectureFieldInfo.copy(
                placeholder = "",
                appearance = selectAppearance),
            viewModel = viewModel,
            lifecycleOwner = lifecycleOwner
        )
        val prefectureBinding = ItemForm2SelectorComponentBinding.inflate(inflater)
        val inflatedView = viewBinding.standardField
        // The wrapper takes its tint shape, label color and label sizes from the postal code
        // appearance, but corners and corner radius from the prefecture's own background, so the
        // two neighbouring fields look alike.
        val floatingLabelLayout = FloatingLabelLayout(context).apply {
            val baseAppearance = componentInfo.prefectureFieldInfo.appearance
            setBackgroundShape(
                baseAppearance.background,
                componentInfo.zipCodeFieldInfo.appearance.backgroundTintShape
                    .copy(
                    corners = baseAppearance.background.corners,
                    cornerRadius = baseAppearance.background.cornerRadius
                )
            )
            setPadding(
                baseAppearance.elementPadding.left,
                baseAppearance.elementPadding.top,
                baseAppearance.elementPadding.right,
                baseAppearance.elementPadding.bottom
            )
            label = componentInfo.prefectureFieldInfo.name
            labelTextColor = componentInfo.zipCodeFieldInfo.appearance.itemTitle.color
            collapsedLabelTextSize = componentInfo.zipCodeFieldInfo.appearance.itemTitle.size.toFloat()
            expandLabelTextSize = componentInfo.zipCodeFieldInfo.appearance.text.size.toFloat()
        }
        val selectorContainer = prefectureBinding.selectedItems
        selectorContainer.setPadding(0, paddingBottom, 0, 0)
        floatingLabelLayout.addView(prefectureBinding.root)
        val placeholderText = TextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            setPadding(0, paddingBottom, 0, 0)
            maxLines = 1
            text = selectInfo.placeholder
            textAlignment = selectInfo.appearance.text.align.viewTextAlign
            setTextColor(selectInfo.appearance.placeholderTextColor)
            setTypeface(null, selectInfo.appearance.text.weight.viewStyle)
            textSize = selectInfo.appearance.text.size.toFloat()
        }
        floatingLabelLayout.addView(placeholderText)
        // focus listener
        focusChangeListener = ViewTreeObserver.OnGlobalFocusChangeListener { _, _ ->
            val isEmpty = componentInfo.prefectureFieldInfo.selectionIds.isEmpty()
            // The placeholder appears only while focus is inside the wrapper and no prefecture is
            // selected; here emptiness is read from the component info, not from the selector.
            placeholderText.visibility = when {
                floatingLabelLayout.hasFocus() && isEmpty -> View.VISIBLE
                else -> View.GONE
            }
        }
        // A selection locks the label collapsed above the value, and the placeholder is recomputed
        // because a selection change does not itself fire a focus change.
        selectItem.onSelectedItemsChangeListener = { selectedItems ->
            floatingLabelLayout.lockCollapsed = selectedItems.isNotEmpty()
            placeholderText.visibility = when {
                floatingLabelLayout.hasFocus() && selectedItems.isEmpty() -> View.VISIBLE
                else -> View.GONE
            }
        }
        inflatedView.addView(
            floatingLabelLayout,
            prefectureLayoutParams
        )
        addedViews.add(floatingLabelLayout)
        selectItem.hasNextInputComponent = true
        selectItem.bind(prefectureBinding)

        // Points the postal code's next-focus target at the prefecture selector container's id.
        zipCodeItem?.setNextFocus(prefectureBinding.selectedItems.id)

        // 郵便番号欄の高さに都道府県欄の高さを合わせる
        layoutListener = zipCodeEditText?.let { editText -> ViewTreeObserver.OnGlobalLayoutListener {
            // A global layout listener runs on every layout pass, and changing the minimum height
            // triggers another layout, so the comparison stops a loop: with an edit text 120 px
            // high, the first pass sets 120 and later passes see 120 and do nothing.
            val height = editText.height
            if (prefectureBinding.selectedItems.minimumHeight != height) {
                prefectureBinding.selectedItems.minimumHeight = height
            }
        } }
        // Registers now only if the root is already attached; otherwise onViewAttachedToWindow
        // adds the listeners.
        setTreeListeners(viewBinding.root, viewBinding.root.isAttachedToWindow)
        prefectureItem = selectItem

        // 市区町村
        val cityTextItem = InputTextComponentItem(
            componentInfo = componentInfo.cityFieldInfo,
            viewModel = viewModel,
            lifecycleOwner = lifecycleOwner,
            contentRootView = contentRootView
        )
        val cityBinding = ItemForm2InputTextComponentBinding.inflate(inflater)
        // Reuses the prefecture layout params instance, including its left margin.
        viewBinding.standardField.addView(cityBinding.root, prefectureLayoutParams)
        addedViews.add(cityBinding.root)
        // City leads on when a street line follows. Otherwise it follows this item's setting.
        cityTextItem.hasNextInputComponent =
            componentInfo.address1FieldInfo != null || componentInfo.address2FieldInfo != null ||
                componentInfo.address3FieldInfo != null || hasNextInputComponent
        cityTextItem.bind(cityBinding)
        cityItem = cityTextItem

        // 番地1
        address1Item = componentInfo.address1FieldInfo?.let { field ->
            addTextComponentItem(
                field,
                inflater,
                componentInfo.address2FieldInfo != null || componentInfo.address3FieldInfo != null || hasNextInputComponent
            )
        }

        // 番地2
        address2Item = componentInfo.address2FieldInfo?.let { field ->
            addTextComponentItem(
                field,
                inflater,
                componentInfo.address3FieldInfo != null || hasNextInputComponent
            )
        }

        // 番地3
        address3Item = componentInfo.address3FieldInfo?.let { field ->
            addTextComponentItem(
                field,
                inflater,
                hasNextInputComponent
            )
        }

        // Any value change marks the address as edited, which arms the autofill check below.
        zipCodeItem?.onValueChangeListener = { _, _ ->
            addressEdited = true
        }
        // 郵便番号が編集されていればフォーカスが外れたときに住所を自動入力する
        zipCodeItem?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && addressEdited) {
                // Cleared before the lookup so a later focus loss without a new edit does not
                // fetch again.
                addressEdited = false
                autoFill(componentInfo)
            }
        }
    }

    /**
     * Removing listeners and cancelling lookups on detach keeps callbacks from touching a view
     * that is off screen.
     */
    override fun onViewDetachedFromWindow(viewHolder: GroupieViewHolder<ItemForm2InputAddressComponentBinding>) {
        super.onViewDetachedFromWindow(viewHolder)
        setTreeListeners(viewHolder.binding.root, false)
        // Cancelling the job's children stops any lookup still in flight, so it cannot write into
        // views that have been detached.
        job.cancelChildren()
    }

    /**
     * Re-adds the listeners created by the latest bind; they are null before the first bind, so
     * nothing is added then.
     */
    override fun onViewAttachedToWindow(viewHolder: GroupieViewHolder<ItemForm2InputAddressComponentBinding>) {
        super.onViewAttachedToWindow(viewHolder)
        setTreeListeners(viewHolder.binding.root, true)
    }

    private fun removeAddedViews() {
        // Views that no longer have a ViewGroup parent are skipped; the list is emptied either
        // way.
        addedViews.forEach { (it.parent as? ViewGroup)?.removeView(it) }
        addedViews.clear()
    }

    /**
     * Listeners are always removed first, so calling this twice with add=true cannot register them
     * twice, and add=false only removes.
     */
    private fun setTreeListeners(root: View, add: Boolean) {
        val observer = root.viewTreeObserver
        focusChangeListener?.let { observer.removeOnGlobalFocusChangeListener(it) }
        layoutListener?.let { observer.removeOnGlobalLayoutListener(it) }
        if (add) {
            focusChangeListener?.let { observer.addOnGlobalFocusChangeListener(it) }
            layoutListener?.let { observer.addOnGlobalLayoutListener(it) }
        }
    }

    override fun unbind(viewHolder: GroupieViewHolder<ItemForm2InputAddressComponentBinding>) {
        super.unbind(viewHolder)
        // Lookups are cancelled before the child views are removed, so a pending result cannot
        // fill fields that were taken down.
        job.cancelChildren()
        setTreeListeners(viewHolder.binding.root, false)
        removeAddedViews()
    }


    /**
     * Street lines go onto the binding root rather than onto the standard field row, and only when
     * that root is a LinearLayout; otherwise the item is still bound and returned but its view is
     * neither shown nor tracked.
     */
    private fun addTextComponentItem(
          fieldInfo: InputTextComponentInfo,
          inflater: LayoutInflater,
          hasNextInputComponent: Boolean
      ): InputTextComponentItem {
        val textFieldItem = InputTextComponentItem(
            componentInfo = fieldInfo,
            viewModel = viewModel,
            lifecycleOwner = lifecycleOwner,
            contentRootView = contentRootView
        )
        val textFieldBinding = ItemForm2InputTextComponentBinding.inflate(inflater)

        this.binding?.root.run {
            when (this) {
                is LinearLayout -> {
                    this.addView(textFieldBinding.root)
                    addedViews.add(textFieldBinding.root)
                }
            }
        }

        // The caller passes true when another street line follows or when this item itself hands
        // focus onward.
        textFieldItem.hasNextInputComponent = hasNextInputComponent
        textFieldItem.bind(textFieldBinding)
        return textFieldItem
    }

    /**
     * 郵便番号から住所を自動入力する
     */
    private fun autoFill(
        fieldInfo: InputAddressComponentInfo
    ) {
        // Writes only the fetched values that are non-empty and whose item exists, and records the
        // last field written as the focus target, starting from the city; for example, a result
        // with a prefecture, a city and a first street line, with that item present, leaves
        // address1 as the target.
        val updateTo: (InputAddressComponentInfo) -> Unit = { addressInfo ->
            var nextFocus: InputTextComponentItem? = cityItem

            if (addressInfo.prefectureFieldInfo.selectionIds.isNotEmpty()) {
                prefectureItem?.updateSelections(
                    addressInfo.prefectureFieldInfo.selectionIds
                )
            }

            if (addressInfo.cityFieldInfo.value.isNotEmpty()) {
                // When the city item is absent the value is skipped and the focus target stays
                // unchanged.
                cityItem?.let { cityItem ->
                    cityItem.updateText(addressInfo.cityFieldInfo.value)
                    nextFocus = cityItem
                }
            }

            if (!addressInfo.address1FieldInfo?.value.isNullOrEmpty()) {
                address1Item?.let { address1Item ->
                    address1Item.updateText(addressInfo.address1FieldInfo?.value ?: "")
                    nextFocus = address1Item
                }
            }

            if (!addressInfo.address2FieldInfo?.value.isNullOrEmpty()) {
                address2Item?.let { address2Item ->
                    address2Item.updateText(addressInfo.address2FieldInfo?.value ?: "")
                    nextFocus = address2Item
                }
            }

            if (!addressInfo.address3FieldInfo?.value.isNullOrEmpty()) {
                address3Item?.let { address3Item ->
                    address3Item.updateText(addressInfo.address3FieldInfo?.value ?: "")
                    nextFocus = address3Item
                }
            }

            val target = nextFocus
            if (target != null && !target.requestNextFocus()) {
                // Moving on to the field after the last filled one is tried first; if that reports
                // false, focus goes to the filled field itself.
                target.requestFocus()
            }
        }

        // Runs in this item's scope, so detach or unbind cancels it while it waits on the lookup.
        launch {
            // Without a current binding there is no context for the dialog, so nothing is done.
            val context = binding?.root?.context ?: return@launch
            // A null result, or one with no prefecture selected, is discarded and no field
            // changes.
            val addressInfo = viewModel.autoFillAddress(fieldInfo)
                ?.takeIf { it.prefectureFieldInfo.selectionIds.isNotEmpty() } ?: return@launch
            // フィールド値との不整合を防止する
            // すべての値が一致する場合は上書きの同意を求めない 一つでも不一致がある場合は同意を求める
            val isConsistent = listOf(
                fieldInfo.prefectureFieldInfo.selectionIds.isEmpty()
                        || fieldInfo.prefectureFieldInfo.selectionIds == addressInfo.prefectureFieldInfo.selectionIds,
                fieldInfo.cityFieldInfo.value.isEmpty() || addressInfo.cityFieldInfo.value.isEmpty() ||
                        fieldInfo.cityFieldInfo.value == addressInfo.cityFieldInfo.value,
                fieldInfo.address1FieldInfo?.value?.isEmpty() ?: true
                        || addressInfo.address1FieldInfo?.value?.isEmpty() ?: true
                        || (fieldInfo.address1FieldInfo?.value == addressInfo.address1FieldInfo?.value),
                fieldInfo.address2FieldInfo?.value?.isEmpty() ?: true
                        || addressInfo.address2FieldInfo?.value?.isEmpty() ?: true
                        || (fieldInfo.address2FieldInfo?.value == addressInfo.address2FieldInfo?.value),
                fieldInfo.address3FieldInfo?.value?.isEmpty() ?: true
                        || addressInfo.address3FieldInfo?.value?.isEmpty() ?: true
                        || (fieldInfo.address3FieldInfo?.value == addressInfo.address3FieldInfo?.value),
            ).all {
                it
            }

            // Each check passes when the current value is empty, the fetched value is empty, or
            // both are equal; the prefecture passes only when nothing is selected yet or the id
            // lists match. A current city of "A" against a fetched "B" fails, so the dialog is
            // shown.
            if (isConsistent) {
                updateTo(addressInfo)
                return@launch
            }
            // Yes applies the whole fetched address through updateTo, and No drops it and leaves
            // every field as entered.
            AlertDialog.Builder(context)
                .setMessage(R.string.form2_text_input_number_confirm_override)
                .setPositiveButton(android.R.string.yes) { _, _ -> updateTo(addressInfo) }
                .setNegativeButton(android.R.string.no, null)
                .create()
                .show()
        }
    }
}
