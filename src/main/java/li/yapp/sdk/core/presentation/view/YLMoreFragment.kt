/*
 * The "More" tab: a vertical RecyclerView of route items, each showing a title and an icon. The
 * adapter is created with the view and kept in a property that only this class can set. Taps pass
 * the row's position to YLMoreViewModel. rootItems is observed with a MoreListObserver bound to
 * the view's lifecycle, and nothing here adds rows to the adapter's list.
 */
package li.yapp.sdk.core.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.core.presentation.view.util.binding.loadImage
import li.yapp.sdk.core.presentation.viewmodel.YLMoreViewModel
import li.yapp.sdk.databinding.CellShareMenuBinding
import li.yapp.sdk.model.YLRouteitem

/**
 * 「その他」タブ: タブに入りきらない画面の一覧。タップでその画面を開く。
 */
class YLMoreFragment : YLFragment() {

    private val viewModel: YLMoreViewModel by viewModels()

    /**
     * Replaced with a new, empty adapter each time the view is created.
     */
    var adapter: MoreAdapter? = null
        private set

    inner class MoreAdapter : RecyclerView.Adapter<MoreAdapter.Holder>() {
        val items: MutableList<YLRouteitem> = mutableListOf()

        inner class Holder(val binding: CellShareMenuBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(CellShareMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
                // The position is read at click time, not at bind time, so it follows moved rows;
                // it can be RecyclerView.NO_POSITION (-1) while a row is being removed.
                binding.root.setOnClickListener { viewModel.onItemClick(bindingAdapterPosition) }
            }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.binding.title.text = item.title
            // A null or empty icon URL is left to loadImage to handle.
            holder.binding.icon.loadImage(item.iconUrl)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            // Inside apply, a bare adapter means the RecyclerView's property, so
            // this@YLMoreFragment is needed to store it in the fragment.
            adapter = MoreAdapter().also { this@YLMoreFragment.adapter = it }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so observation stops at onDestroyView and restarts with the
        // next view and its new adapter.
        viewModel.rootItems.observe(viewLifecycleOwner, MoreListObserver(this))
    }
}
