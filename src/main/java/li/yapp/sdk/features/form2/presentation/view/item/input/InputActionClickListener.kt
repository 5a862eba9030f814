/*
 * Handles clicks for three kinds of input rows, and which constructor built it decides what a
 * click does. Each constructor stores its argument as an untyped reference next to a Mode, and
 * onClick casts the reference back to the type that mode implies, so each pairing set in a
 * constructor must stay as it is. Text inputs pass a barcode scan request to the view model, shop
 * select items open this app's settings screen, and date inputs move focus into the first visible
 * field.
 */
package li.yapp.sdk.features.form2.presentation.view.item.input

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.EditText
import androidx.core.view.children
import li.yapp.sdk.databinding.ItemForm2InputDateComponentBinding
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo

internal class InputActionClickListener : View.OnClickListener {

    constructor(item: InputTextComponentItem) {
        this.itemRef = item
        this.mode = Mode.SCAN_BARCODE
    }

    constructor(item: InputShopSelectComponentItem) {
        this.itemRef = item
        this.mode = Mode.CLEAR
    }

    constructor(binding: ItemForm2InputDateComponentBinding) {
        this.itemRef = binding
        this.mode = Mode.FOCUS_DATE_DAY
    }

    private enum class Mode {
        SCAN_BARCODE, CLEAR, FOCUS_DATE_DAY
    }

    /**
     * The real type of this reference follows from mode; if the two did not match, the casts in
     * onClick would throw ClassCastException.
     */
    private val itemRef: Any
    private val mode: Mode

    override fun onClick(view: View) {
        when (mode) {
            Mode.SCAN_BARCODE -> {
                val item = itemRef as InputTextComponentItem
                val componentInfo = item.componentInfo
                // The cast assumes the icon action is BarcodeReader; any other icon action throws
                // ClassCastException here.
                val actionType = componentInfo.type.iconAction as InputTextComponentInfo.Type.IconAction.BarcodeReader
                item.viewModel.scanBarCode(item.componentInfo, actionType.availableBarcodeTypes)
            }
            Mode.CLEAR -> {
                val item = itemRef as InputShopSelectComponentItem
                // Opens the system settings page of this app
                fun startAppInfo() {
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:${item.activity.packageName}")
                    ).let {
                        item.activity.startActivity(it)
                    }
                }
                startAppInfo()
            }
            Mode.FOCUS_DATE_DAY -> {
                val binding = itemRef as ItemForm2InputDateComponentBinding
                // Focus only moves when nothing in the container has it already, so a tap never
                // pulls focus away from a field being edited. Hidden EditText children are
                // skipped, and if none is visible nothing happens.
                if (!binding.editContainer.hasFocus()) {
                    binding.editContainer.children
                        .filterIsInstance(EditText::class.java)
                        .firstOrNull { it.visibility == View.VISIBLE }
                        ?.requestFocus()
                }
            }
        }
    }
}
