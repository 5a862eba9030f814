/*
 * Observes form LiveData and writes derived state into one target LiveData that is fixed at
 * construction. Mode picks the work. Modes 0 and 1 republish the modified pages. Mode 2 publishes
 * whether all error maps are empty. Any other mode maps a FormLayoutInfo to a List or Input screen
 * and then refreshes the next button.
 */
package app.form.callback

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel

class Form2Observer private constructor(val mode: Int, val viewModel: Form2ViewModel,val liveData:MutableLiveData<Any?>) : Observer<Any?> {

    /**
     * This two-argument form fixes mode at 3, which falls through to the else branch.
     */
    constructor(mutableLiveData: MutableLiveData<Any?>, viewModel: Form2ViewModel) : this(3, viewModel, mutableLiveData)

    constructor(viewModel: Form2ViewModel, mediatorLiveData: MediatorLiveData<Any?>, mode: Int) : this(mode, viewModel, mediatorLiveData)

    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> {
                val pages = viewModel.createModifiedPages()
                // The equality check skips writing equal pages again, so observers of liveData are
                // not triggered when nothing changed.
                if (pages != liveData.value) {
                    liveData.value = pages
                }
            }
            1 -> {
                val pages = viewModel.createModifiedPages()
                if (pages != liveData.value) {
                    liveData.value = pages
                }
            }
            // The target must really be a MediatorLiveData, or this cast fails.
            2 -> {
                // True only when no error set holds any entry
                (liveData as MediatorLiveData<Boolean>).value =
                    viewModel.componentErrorMap.values.all { it.value.isNullOrEmpty() } && viewModel.fieldErrorMap.values.all { it.value.isNullOrEmpty() }
            }
            else -> {
                // The incoming value must be a FormLayoutInfo. The cast also smart-casts value for
                // the second branch.
                liveData.value =
                    if ((value as FormLayoutInfo).appearance.showList) {
                        Form2ViewModel.Screen.List(value.appearance.list)
                    } else {
                        Form2ViewModel.Screen.Input(value.appearance.input, 0, null)
                    }
                // Called after the new screen is set, once per layout change.
                viewModel.updateNextButtonEnabled()
            }
        }
    }
}
