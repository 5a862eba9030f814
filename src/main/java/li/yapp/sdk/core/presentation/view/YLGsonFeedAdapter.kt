package li.yapp.sdk.core.presentation.view

import android.view.LayoutInflater
import android.widget.BaseAdapter
import androidx.fragment.app.FragmentActivity

/**
 * List adapter over the entries of a feed document: one row per item of [listItems]; subclasses
 * build the rows with [inflater].
 */
abstract class YLGsonFeedAdapter<T>(activity: FragmentActivity?) : BaseAdapter() {
    val activity: FragmentActivity = activity!!
    val inflater: LayoutInflater = LayoutInflater.from(this.activity)
    var listItems: List<T> = emptyList()

    override fun getCount(): Int = listItems.size

    override fun getItem(position: Int): T? = listItems.getOrNull(position)

    override fun getItemId(position: Int): Long = position.toLong()
}
