/*
 * Builds a name input out of separate text-field items, arranged in two rows: one row for last and
 * first name, and one row for the optional kana fields. Each field is an InputTextComponentItem
 * that is created and bound inside this item's bind, and it shares this item's view model,
 * lifecycle owner and content root view. Each field is told whether another input follows it, so
 * the last field present inherits this item's own hasNextInputComponent. Both rows are emptied
 * before they are refilled, so binding again replaces the fields instead of adding more.
 */
package li.yapp.sdk.features.form2.presentation.view.item.input

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space

import androidx.lifecycle.LifecycleOwner

import li.yapp.sdk.R
import li.yapp.sdk.databinding.ItemForm2InputNameComponentBinding
import li.yapp.sdk.databinding.ItemForm2InputTextComponentBinding
import li.yapp.sdk.features.form2.domain.entity.components.InputNameComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel

/**
 * The child fields are never separate list items; their views live inside this item's two rows.
 */
internal class InputNameComponentItem(
    private val componentInfo: InputNameComponentInfo,
    private val viewModel: Form2ViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val contentRootView: ViewGroup
) : BaseInputComponentItem<ItemForm2InputNameComponentBinding>(componentInfo) {

    override fun getLayout(): Int = R.layout.item_form2_input_name_component

    /**
     * Inflates the child binding without a parent and appends its root to the row with weight 0.5,
     * so two fields share the row. hasNext is set before bind because the child's bind reads it to
     * pick IME_ACTION_NEXT or IME_ACTION_DONE.
     */
    private fun addInputField(info: InputTextComponentInfo, inflater: LayoutInflater, layout: LinearLayout, hasNext: Boolean) {
        val item = InputTextComponentItem(info, viewModel, lifecycleOwner, contentRootView)
        val inputBinding = ItemForm2InputTextComponentBinding.inflate(inflater)
        layout.addView(inputBinding.root, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            weight = 0.5f
        })
        item.hasNextInputComponent = hasNext
        item.bind(inputBinding)
    }

    override fun bind(viewBinding: ItemForm2InputNameComponentBinding) {
        val appearance = componentInfo.appearance
        viewBinding.appearance = appearance
        val context = viewBinding.root.context
        val inflater = LayoutInflater.from(context)

        val fieldMargin = context.resources.getDimensionPixelSize(R.dimen.form2_input_name_field_horizontal_margin)

        // Without clearing, every rebind would append another pair of fields and another spacer.
        viewBinding.standardField.removeAllViews()

        // The first name field always comes after last name, so last name always has a next field.
        addInputField(componentInfo.lastNameFieldInfo, inflater, viewBinding.standardField, true)
        viewBinding.standardField.addView(Space(context).apply { minimumWidth = fieldMargin })
        // First name has a next field if either kana field exists or this item has one. Example:
        // no kana fields and this is the form's last item gives false, so the keyboard shows Done.
        addInputField(componentInfo.firstNameFieldInfo, inflater, viewBinding.standardField, componentInfo.lastNameKanaFieldInfo != null || componentInfo.firstNameKanaFieldInfo != null || hasNextInputComponent)

        viewBinding.kanaField.removeAllViews()
        // Kana last name leads to kana first name when that exists, otherwise to whatever follows
        // this item.
        componentInfo.lastNameKanaFieldInfo?.let {
            addInputField(it, inflater, viewBinding.kanaField, componentInfo.firstNameKanaFieldInfo != null || hasNextInputComponent)
        }
        // The spacer is added even when both kana fields are null, so the kana row can hold only
        // this spacer.
        viewBinding.kanaField.addView(Space(context).apply { minimumWidth = fieldMargin })
        componentInfo.firstNameKanaFieldInfo?.let {
            addInputField(it, inflater, viewBinding.kanaField, hasNextInputComponent)
        }
    }

}
