/*
 * Wraps an already inflated list screen view. It looks up the search field, filter and cart
 * buttons, count text, swipe refresh, list and upwards arrow once, when the binding is built. The
 * properties are typed non-null, so the layout must contain every one of these ids. The binding
 * only hands the views out and sets nothing on them.
 */
package li.yapp.sdk.databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import li.yapp.sdk.R

/** Binding of fragment_valvilia_list.xml: the search field, filter and cart buttons, count, list and its upwards arrow. */
class FragmentValviLiaListBinding private constructor(private val root: View) : ViewBinding {
    val freeWordEdit: EditText = root.findViewById(R.id.free_word_edit)
    val filterButton: Button = root.findViewById(R.id.filter_button)
    val cartButton: Button = root.findViewById(R.id.cart_button)
    val countText: TextView = root.findViewById(R.id.count_text)
    val swipeRefresh: SwipeRefreshLayout = root.findViewById(R.id.swipe_refresh)
    val list: RecyclerView = root.findViewById(R.id.list)
    val upwardsArrow: TextView = root.findViewById(R.id.upwards_arrow)

    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentValviLiaListBinding(view)
    }
}
