package li.yapp.sdk.view.helper

import android.widget.AbsListView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager

/** Hands a Flexbox list's scrolling to a list-view scroll listener (such as Glide's preloader). */
class FlexBoxLayoutToListViewScrollListener(private val listener: AbsListView.OnScrollListener) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val manager = recyclerView.layoutManager as? FlexboxLayoutManager ?: return
        val first = manager.findFirstVisibleItemPosition()
        val visible = manager.findLastVisibleItemPosition() - first + 1
        listener.onScroll(null, first, visible, manager.itemCount)
    }
}
