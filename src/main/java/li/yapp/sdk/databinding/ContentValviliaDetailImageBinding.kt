/*
 * Wraps an already inflated view and finds the image pager and its previous and next controls
 * under it at construction. The constructor is private, so bind is the only way in, and it
 * inflates nothing.
 */
package li.yapp.sdk.databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import li.yapp.sdk.R

/** The product detail's image part (in fragment_valvilia_detail.xml): the pager and its previous/next buttons. */
class ContentValviliaDetailImageBinding private constructor(private val root: View) : ViewBinding {
    val imagePager: ViewPager2 = root.findViewById(R.id.image_pager)
    val previous: View = root.findViewById(R.id.image_previous)
    val next: View = root.findViewById(R.id.image_next)

    override fun getRoot(): View = root

    companion object {
        /**
         * JvmStatic lets Java callers call bind directly on the class instead of through
         * Companion.
         */
        @JvmStatic
        fun bind(view: View) = ContentValviliaDetailImageBinding(view)
    }
}
