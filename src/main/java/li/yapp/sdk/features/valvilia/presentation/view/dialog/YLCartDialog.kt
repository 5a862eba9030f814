/*
 * Builds a cart dialog with no title and a transparent background, with buy, continue and close
 * buttons. Buy calls openCartWeb on the callback, or on the parent fragment when it is a Callback,
 * and every button dismisses the dialog. onCreateDialog sets up the window and content, and
 * onStart then widens the window to a fixed dimension.
 */
package li.yapp.sdk.features.valvilia.presentation.view.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.util.IconUtil
import li.yapp.sdk.databinding.DialogValviliaCartBinding

/** カートダイアログ */
class YLCartDialog : DialogFragment() {

    /**
     * Set through newInstance. A dialog the system recreates has none, and the buy button then
     * uses the parent fragment (the detail that showed it) when that is a [Callback].
     */
    lateinit var callback: Callback

    private var binding: DialogValviliaCartBinding? = null

    interface Callback {
        fun openCartWeb()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no activity, or no window below, the default dialog is returned without this
        // layout.
        val context = activity ?: return super.onCreateDialog(savedInstanceState)
        val dialog = Dialog(context)

        val window = dialog.window ?: return super.onCreateDialog(savedInstanceState)

        dialog.setCanceledOnTouchOutside(false)
        // The window feature has to be requested before setContentView below adds the content.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // Transparent, so only the layout's own background shows around the content.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_valvilia_cart, null, false)
        binding?.let {
            it.buyButtonContainer.setOnClickListener {
                (if (::callback.isInitialized) callback else parentFragment as? Callback)?.openCartWeb()
                // Allowing state loss means a tap that comes after the state is saved still
                // dismisses without throwing.
                this.dismissAllowingStateLoss()
            }
            it.continueButtonContainer.setOnClickListener {
                this.dismissAllowingStateLoss()
            }
            it.closeButton.setOnClickListener { dialog.dismiss() }
            dialog.setContentView(it.root)
        }

        binding?.closeButton?.background = IconUtil.createZabuton(requireContext(), 0f)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val dialog = this.dialog ?: return
        val window = dialog.window ?: return
        val attributes = window.attributes ?: return

        // Replaces the WRAP_CONTENT width set in onCreateDialog with a fixed width; the height
        // stays wrap_content.
        attributes.width = resources.getDimensionPixelSize(R.dimen.message_dialog_width)
        dialog.window?.attributes = attributes
    }

    companion object {
        fun newInstance(callback: YLCartDialog.Callback): YLCartDialog {

            val cartDialog = YLCartDialog()

            cartDialog.callback = callback

            return cartDialog
        }
    }
}
