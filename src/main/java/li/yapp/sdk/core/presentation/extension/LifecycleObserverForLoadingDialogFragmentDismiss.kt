package li.yapp.sdk.core.presentation.extension

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Closes a loading dialog that is still up when its activity stops; showProgressDialog adds it.
 */
object LifecycleObserverForLoadingDialogFragmentDismiss : DefaultLifecycleObserver {
    override fun onStop(owner: LifecycleOwner) {
        (owner as? FragmentActivity)?.hideProgressDialog()
    }
}
