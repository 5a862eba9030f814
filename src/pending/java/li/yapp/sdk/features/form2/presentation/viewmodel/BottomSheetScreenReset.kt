/*
 * Observer that resets the bottom sheet LiveData to null on every screen change, without
 * inspecting which screen arrived.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData

internal class BottomSheetScreenReset(private val data: MediatorLiveData<Form2ViewModel.BottomSheet?>) : (Form2ViewModel.Screen) -> Unit {
    override fun invoke(screen: Form2ViewModel.Screen) {
        /** 画面遷移が行われた時は、ボトムシートの表示をクリアします */
        data.value = null
    }
}
