/*
 * Asks the form fragment's view model to retry loading the layout whenever the view is clicked.
 */
package g3

import android.view.View
import li.yapp.sdk.features.form2.presentation.view.Form2Fragment

class RetryLoadingClickListener(private val fragment: Form2Fragment): View.OnClickListener {
    override fun onClick(v: View) {
        fragment.viewModel.retryLoadingLayout()
    }
}
