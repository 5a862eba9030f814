package li.yapp.sdk.features.form2.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo

class Form2ViewModelTitleScreenObserver(
    private val liveData: MediatorLiveData<String>,
    private val function: Function2<FormLayoutInfo?, Int, String>,
    private val viewModel: Form2ViewModel,
) {
    operator fun invoke(newState: Form2ViewModel.Screen) {
        // The screen change is paired with the current layout data. Any screen other than Input,
        // such as Complete, yields the title of page 0.
        liveData.value = function(viewModel.data.value, (newState as? Form2ViewModel.Screen.Input)?.index ?: 0)
    }
}
