/*
 * Shows one fragment full screen over a colour. newInstance stores the colour in the arguments,
 * and setFragment must be called before the view is created. onViewCreated then adds that fragment
 * to a FrameLayout through the child fragment manager, and the listener given to setCallBack is
 * told each time the dialog is dismissed.
 */
package li.yapp.sdk.view.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import li.yapp.sdk.R

/** A full-screen dialog on a background colour that shows one fragment; [CallBack] hears when it closes. */
class YLSlideFadeDialog : DialogFragment() {

    interface CallBack {
        fun onDismiss()
    }

    private var fragment: Fragment? = null
    private var callBack: CallBack? = null

    fun setFragment(fragment: Fragment) {
        this.fragment = fragment
    }

    fun setCallBack(callBack: CallBack) {
        this.callBack = callBack
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A theme that is not a dialog theme, with no action bar and no title, so the window is
        // not shown as a small floating box.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            // The fixed id lets onViewCreated add the fragment into this container and look it up
            // again.
            id = R.id.slide_fade_dialog_content
            setBackgroundColor(requireArguments().getInt(KEY_COLOR))
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val content = fragment
        if (content == null) {
            // A recreated dialog has lost its fragment; it has nothing to show.
            dismissAllowingStateLoss()
            return
        }
        // The lookup keeps the fragment from being added a second time when the view is created
        // again while the child manager still holds it; commitNow adds it before onViewCreated
        // returns.
        if (childFragmentManager.findFragmentById(R.id.slide_fade_dialog_content) == null) {
            childFragmentManager.beginTransaction().add(R.id.slide_fade_dialog_content, content).commitNow()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callBack?.onDismiss()
    }

    companion object {
        private const val KEY_COLOR = "color"

        fun newInstance(color: Int) = YLSlideFadeDialog().apply { arguments = bundleOf(KEY_COLOR to color) }
    }
}
