/*
 * Handles taps on select options, either removing a chosen item or toggling an entry in the bottom
 * sheet. The constructor used fixes the Mode and the payload type, which onClick casts back. Both
 * modes end in selectItem or deselectItem on the owning InputSelectComponentItem, and pass only
 * the item id.
 */
package li.yapp.sdk.features.form2.presentation.view.item.input

import android.view.View
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo

internal class ItemSelectClickListener : View.OnClickListener {

    constructor(
        owner: InputSelectComponentItem,
        item: SelectComponentInfo.Item
    ) {
        // A listener built this way always deselects on click and never selects.
        this.owner = owner
        this.mode = Mode.DESELECT
        this.payload = item
    }

    constructor(
        item: InputSelectComponentItem.BottomSheetItem,
        owner: InputSelectComponentItem
    ) {
        this.owner = owner
        this.mode = Mode.SELECT
        this.payload = item
    }

    private enum class Mode {
        DESELECT, SELECT
    }

    private val owner: InputSelectComponentItem
    private val mode: Mode
    private val payload: Any

    override fun onClick(view: View) {
        when (mode) {
            Mode.DESELECT -> {
                val item = payload as SelectComponentInfo.Item
                owner.deselectItem(item.id)
            }
            Mode.SELECT -> {
                // Toggles the bottom sheet entry between selected and deselected
                val item = payload as InputSelectComponentItem.BottomSheetItem
                // isSelected is read at click time, so the result depends on the entry's state
                // when the click happens.
                if (!item.isSelected) {
                    owner.selectItem(item.item.id)
                } else {
                    owner.deselectItem(item.item.id)
                }
            }
        }
    }
}
