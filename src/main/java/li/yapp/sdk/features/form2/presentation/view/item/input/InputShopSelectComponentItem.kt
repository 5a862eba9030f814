/*
 * Specializes the select item for shops by replacing the empty-state row of its bottom sheet. The
 * replacement row binds the bottom sheet's empty appearance, and its button runs the same input
 * action as the outer select item.
 */
package li.yapp.sdk.features.form2.presentation.view.item.input

import android.app.Activity

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner

import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.databinding.BindableItem

import li.yapp.sdk.R
import li.yapp.sdk.databinding.ItemForm2ShopSelectorComponentBottomSheetEmptyBinding
import li.yapp.sdk.features.form2.domain.entity.appearance.BottomSheetAppearance
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel

/**
 * アプリ内のショップ選択フォームアイテム
 */
internal class InputShopSelectComponentItem(
    componentInfo: SelectComponentInfo,
    viewModel: Form2ViewModel,
    lifecycleOwner: LifecycleOwner,
    val activity: Activity,
) : InputSelectComponentItem(componentInfo, viewModel, lifecycleOwner) {

    /**
     * The constructor parameter is kept as a property so that createEmptyItem can read the bottom
     * sheet appearance.
     */
    private val shopComponentInfo = componentInfo

    /**
     * Each call builds a new row from the current empty-state appearance.
     */
    override fun createEmptyItem(): Item<out GroupieViewHolder> {
        return BottomSheetEmptyItem(shopComponentInfo.appearance.bottomSheet.empty)
    }

    inner class BottomSheetEmptyItem(
        private val appearance: BottomSheetAppearance.Empty
    ) : BindableItem<ViewDataBinding>() {

        override fun bind(binding: ViewDataBinding, position: Int) {
            // The cast only holds for a binding inflated from this row's getLayout; any other
            // binding throws ClassCastException.
            val emptyBinding = (binding as ItemForm2ShopSelectorComponentBottomSheetEmptyBinding)
            emptyBinding.appearance = appearance
            // The listener gets the outer select item, not this row, so the action applies to the
            // shop select component.
            emptyBinding.button.setOnClickListener(InputActionClickListener(this@InputShopSelectComponentItem))
        }

        override fun getLayout() = R.layout.item_form2_shop_selector_component_bottom_sheet_empty

    }
}
