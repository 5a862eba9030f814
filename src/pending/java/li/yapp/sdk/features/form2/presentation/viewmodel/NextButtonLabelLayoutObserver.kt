/*
 * Recomputes the next button label when the layout changes. It pairs the layout with the current
 * screen's index, and any non-input or unset screen counts as index 0.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData

import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo

internal class NextButtonLabelLayoutObserver(
    private val data: MediatorLiveData<String>,
    private val func: (FormLayoutInfo?, Int) -> String,
    private val model: Form2ViewModel
) : (FormLayoutInfo?) -> Unit {
    override fun invoke(info: FormLayoutInfo?) {
        val index = (model.screen.value as? Form2ViewModel.Screen.Input)?.index ?: 0
        data.value = func(info, index)
    }
}
