/*
 * Handles a dialog click by switching the form view model's screen to Exit, whichever button index
 * was pressed.
 */
package app.form.callback

import android.content.DialogInterface
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel

class ExitDialogClickListener(val viewModel: Form2ViewModel) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        viewModel.mutableScreen.value = Form2ViewModel.Screen.Exit("")
    }
}
