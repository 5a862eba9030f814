/*
 * Receives activity results for Form2InputPageFragment and branches on kind. Kind 0 handles a
 * barcode scan: the scanned string goes into the text input whose key matches the fragment's
 * barcodeTargetKey. When that input already holds a value, a yes/no confirmation is shown first.
 * Any other kind hands the result to LocationSettingResolutionLauncher, run as a coroutine in the
 * fragment's lifecycleScope.
 */
package li.yapp.sdk.features.form2.presentation.view

import android.app.Activity
import android.app.AlertDialog

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.DialogActionListener
import li.yapp.sdk.features.form2.presentation.view.item.input.InputTextComponentItem

class ActivityResultHandler(private val target: Any, private val kind: Int) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                // Both branches cast target, so it must be a Form2InputPageFragment or a
                // ClassCastException is thrown.
                with (target as Form2InputPageFragment) {
                    if (result.resultCode == Activity.RESULT_OK) {
                        val resultCode =
                            result.data?.getStringExtra("INTENT_RESULT_BARCODE")
                        // A cancelled result, a missing or empty scan, or no pending target key
                        // all leave the inputs unchanged.
                        if (!resultCode.isNullOrEmpty() && barcodeTargetKey.isNotEmpty()) {
                            inputItems.filterIsInstance<InputTextComponentItem>()
                                .find { it.componentInfo.key == barcodeTargetKey }
                                ?.let {
                                    if (it.componentInfo.hasValue()) {
                                        // Yes delegates to DialogActionListener with kind 2, the
                                        // matched item and the scanned code; No has no listener
                                        // and only closes the dialog.
                                        AlertDialog.Builder(activity)
                                            .setMessage(R.string.form2_text_input_number_confirm_override)
                                            .setPositiveButton(
                                                android.R.string.yes,
                                                DialogActionListener(2, it, resultCode)
                                            )
                                            .setNegativeButton(android.R.string.no, null)
                                            .show()
                                    } else {
                                        it.updateText(resultCode)
                                    }
                                }
                            // The key is cleared once a non-empty code arrives, even when no input
                            // matched, so later results are ignored until a new target key is set.
                            barcodeTargetKey = ""
                        }
                    }
                }
            }
            else -> {
                with (target as Form2InputPageFragment) {
                    lifecycleScope.launch(
                        block = LocationSettingResolutionLauncher(target, result)
                    )
                }
            }
        }
    }
}
