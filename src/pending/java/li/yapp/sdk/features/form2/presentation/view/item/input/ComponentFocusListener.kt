/*
 * Handles focus changes for two kinds of input items, chosen by mode. Mode 0 treats the item as an
 * address item: when focus leaves after an edit, it launches auto-fill, which writes a formatted
 * address back into the info. Any other mode treats the item as a select item: gaining focus
 * queues the bottom sheet to open once the soft keyboard closes, and losing focus hides the sheet
 * and tells the view model. The mode must match the item's actual class, or the cast throws
 * ClassCastException.
 */
package li.yapp.sdk.features.form2.presentation.view.item.input

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.launch

import li.yapp.sdk.core.presentation.extension.doOnSoftKeyboardClosed
import li.yapp.sdk.features.form2.domain.entity.components.InputAddressComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo

internal class ComponentFocusListener(
    private val item: BaseInputComponentItem<*>,
    private val mode: Int
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (mode) {
            0 -> {
                val addressItem = item as InputAddressComponentItem
                // Runs only when focus leaves the field and the address was edited. The flag is
                // reset right after launching, without waiting for auto-fill to finish.
                if (!hasFocus && addressItem.addressEdited) {
                    val updateTo = object : AutoFill.UpdateTo {
                        override fun invoke(info: InputAddressComponentInfo) {
                            // If the item's binding is gone, nothing is formatted. An empty
                            // formatted result leaves the existing value unchanged.
                            val formatted = AddressFormatHelper(context = addressItem.binding?.root?.context ?: return)
                                .formatAddress(info)
                            if (formatted.isNotEmpty()) {
                                info.value = formatted
                            }
                        }
                    }
                    // The address item acts as the coroutine scope, so the auto-fill runs in that
                    // item's scope.
                    addressItem.launch {
                        addressItem.autoFill(addressItem.componentInfo, updateTo)
                    }
                    addressItem.addressEdited = false
                }
            }
            else -> {
                val selectItem = item as InputSelectComponentItem
                val info = selectItem.componentInfo
                if (hasFocus) {
                    val context = selectItem.binding?.root?.context
                    // Without a bound view there is no context, and nothing is shown.
                    if (context != null) {
                        var groupNames: List<String> = emptyList()
                        var adapters: List<RecyclerView.Adapter<*>> = emptyList()
                        // Tabs gets one adapter per group, together with the group names.
                        // Hierarchical and Flat both merge all adapters into one ConcatAdapter
                        // with no names.
                        when (info.groupStyle) {
                            SelectComponentInfo.GroupStyle.Tabs -> {
                                groupNames = info.itemGroups.map(SelectComponentInfo.ItemGroup::name)
                                adapters = selectItem.adapters
                            }
                            SelectComponentInfo.GroupStyle.Hierarchical -> {
                                groupNames = emptyList()
                                adapters = listOf(ConcatAdapter(selectItem.adapters.toList()))
                            }
                            SelectComponentInfo.GroupStyle.Flat -> {
                                groupNames = emptyList()
                                adapters = listOf(ConcatAdapter(selectItem.adapters.toList()))
                            }
                        }
                        (context as? Activity)?.doOnSoftKeyboardClosed(
                            InputSelectComponentItem.ShowBottomSheetCallback(selectItem, groupNames, adapters)
                        )
                    }
                } else {
                    // The sheet is hidden before the view model is told that the component lost
                    // focus.
                    selectItem.viewModel.hideBottomSheet()
                    selectItem.viewModel.onComponentLostFocus(info)
                }
            }
        }
    }
}
