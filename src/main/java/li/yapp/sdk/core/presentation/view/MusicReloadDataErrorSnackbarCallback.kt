package li.yapp.sdk.core.presentation.view

import com.google.android.material.snackbar.Snackbar

/** Forgets the music player's error snackbar once it is gone, so a new one can show. */
class MusicReloadDataErrorSnackbarCallback(private val activity: YLMainActivity) : Snackbar.Callback() {
    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
        if (activity.warningSnackbar === transientBottomBar) {
            activity.warningSnackbar = null
        }
    }
}
