/*
 * Recomputes the next button label when the screen changes, using the model's current layout data.
 * A null or non-input screen counts as index 0.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData

import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo

internal class NextButtonLabelScreenObserver(
    private val data: MediatorLiveData<String>,
    private val func: (FormLayoutInfo?, Int) -> String,
    private val model: Form2ViewModel
) : (Form2ViewModel.Screen?) -> Unit {
    override fun invoke(screen: Form2ViewModel.Screen?) {
        val index = (screen as? Form2ViewModel.Screen.Input)?.index ?: 0
        data.value = func(model.data.value, index)
    }
}
