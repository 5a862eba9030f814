/*
 * Recomputes the title LiveData whenever the layout changes. It takes the page index from the
 * current screen, and uses 0 unless that screen is Input.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo

class Form2ViewModelTitleLayoutObserver(
    private val liveData: MediatorLiveData<String>,
    private val function: Function2<FormLayoutInfo?, Int, String>,
    private val viewModel: Form2ViewModel,
) {
    operator fun invoke(newData: FormLayoutInfo?) {
        liveData.value = function(newData, (viewModel.screen.value as? Form2ViewModel.Screen.Input)?.index ?: 0)
    }
}
