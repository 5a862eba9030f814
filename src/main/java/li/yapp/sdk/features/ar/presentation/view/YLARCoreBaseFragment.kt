package li.yapp.sdk.features.ar.presentation.view

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.arview.FinishClickListener
import li.yapp.sdk.R

/**
 * Base of the AR screens: the close button ends the screen, and a device that cannot run AR gets
 * a message whose button ends it too.
 */
open class YLARCoreBaseFragment : Fragment() {
    protected fun bindCloseButton(view: View) {
        view.findViewById<View>(R.id.ar_close).setOnClickListener(FinishClickListener(this, 0))
    }

    /** Shows [message] in place of the camera view; its button leaves the screen. */
    protected fun showUnavailable(message: String) {
        val view = view ?: return
        view.findViewById<TextView>(R.id.ar_message).apply {
            text = message
            visibility = View.VISIBLE
            setOnClickListener(FinishClickListener(this@YLARCoreBaseFragment, 1))
        }
    }
}
