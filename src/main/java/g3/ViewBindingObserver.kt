/*
 * Applies an emitted value to one of two form bindings, chosen by kind. Kind 0 moves a given view
 * into the keyboard accessory container, and any other kind shows or hides the previous button.
 */
package g3

import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import li.yapp.sdk.databinding.FragmentForm2InputPagerBinding
import li.yapp.sdk.databinding.FragmentForm2ListBinding

class ViewBindingObserver(
    private val binding: ViewDataBinding,
    private val kind: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val binding = this.binding as FragmentForm2InputPagerBinding
                val view = value as View?

                binding.keyboardAccessoryViewContainer.removeAllViews()
                if (view != null) {
                    // Detach from any previous parent before moving it into the container
                    (view.parent as? ViewGroup)?.removeView(view)
                    binding.keyboardAccessoryViewContainer.addView(view)
                }
            }
            else -> {
                val binding = this.binding as FragmentForm2ListBinding
                val isVisible = value as Boolean

                // A false value uses GONE, so the hidden button also gives up its space.
                binding.btnPrev.visibility = if (!isVisible) View.GONE else View.VISIBLE
            }
        }
    }
}
