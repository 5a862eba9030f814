/*
 * Wraps a view that must itself be the category ViewPager2. bind casts it, throwing
 * ClassCastException for any other view, and getRoot returns that same pager.
 */
package li.yapp.sdk.databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2

/** Binding of fragment_valvilia_category.xml: the pager of category levels. */
class FragmentValviLiaCategoryBinding private constructor(val categoryPager: ViewPager2) : ViewBinding {
    override fun getRoot(): View = categoryPager

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentValviLiaCategoryBinding(view as ViewPager2)
    }
}
