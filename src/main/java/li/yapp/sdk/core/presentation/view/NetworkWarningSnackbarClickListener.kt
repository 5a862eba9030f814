package li.yapp.sdk.core.presentation.view

import android.view.View
import li.yapp.sdk.config.YLRouter

/**
 * The Reload action of the main screen's offline warning: restarts the app and closes the warning.
 */
class NetworkWarningSnackbarClickListener(private val activity: YLMainActivity, private val option: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        YLRouter.restartApp(activity)
        activity.warningSnackbar?.dismiss()
    }
}
