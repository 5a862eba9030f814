/*
 * Adapts a list of free-layout cells to a RecyclerView and also serves as the Glide list
 * preloader's model and size provider. Each row's view type is the cell's layout resource, the
 * holder receives the attached RecyclerView and this adapter's alignment, and the row's width is
 * set from the cell's width fraction on every bind.
 */
package li.yapp.sdk.features.freelayout.view

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.google.android.flexbox.FlexboxLayoutManager
import li.yapp.sdk.core.util.YLImageUtil
import li.yapp.sdk.features.freelayout.data.YLBioCell

/** Shows free-layout cells, each [YLBioCell.widthFraction] of the list's width; preloads their images. */
open class YLBioAdapter(private val context: Context) : ListAdapter<YLBioCell, YLBioViewHolder>(DIFF),
    ListPreloader.PreloadModelProvider<YLBioCell>, ListPreloader.PreloadSizeProvider<YLBioCell> {

    /**
     * Kept from onAttachedToRecyclerView and handed to each holder at bind time; null until the
     * adapter is attached.
     */
    private var recyclerView: RecyclerView? = null
    protected open val alignment: Int = Gravity.TOP

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun getItemViewType(position: Int): Int = getItem(position).itemViewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YLBioViewHolder = YLBioViewHolder(parent.context, viewType)

    override fun onBindViewHolder(holder: YLBioViewHolder, position: Int) {
        val cell = getItem(position)
        holder.recyclerView = recyclerView
        val params = holder.itemView.layoutParams
        // In a flexbox list the fraction becomes the flex basis; otherwise the width is set in
        // pixels, but only once the list has a width, e.g. 0.5 of a 1080 px list gives 540.
        if (params is FlexboxLayoutManager.LayoutParams) {
            params.flexBasisPercent = cell.widthFraction
        } else if (params != null && (recyclerView?.width ?: 0) > 0) {
            params.width = (recyclerView!!.width * cell.widthFraction).toInt()
        }
        holder.setData(cell, alignment)
    }

    override fun onViewRecycled(holder: YLBioViewHolder) {
        // Lets the holder release what it set up in setData when its view goes back to the pool.
        holder.onRecycled()
    }

    /**
     * One model per position, and none for cells with an empty image URL, such as search bars,
     * carousels and video cells.
     */
    override fun getPreloadItems(position: Int): List<YLBioCell> =
        listOfNotNull(currentList.getOrNull(position)?.takeIf { it.imageUrl.isNotEmpty() })

    override fun getPreloadRequestBuilder(item: YLBioCell): RequestBuilder<*> = Glide.with(context).asBitmap().load(item.imageUrl)

    /**
     * Null when no size can be read from the URL, in which case the preloader skips that item.
     */
    override fun getPreloadSize(item: YLBioCell, adapterPosition: Int, perItemPosition: Int): IntArray? =
        YLImageUtil.parseImageUrlToSize(context, item.imageUrl)?.let { intArrayOf(it.width, it.height) }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<YLBioCell>() {
            // Items match only by identity and contents never match, so every submitted list
            // rebinds the rows it keeps.
            override fun areItemsTheSame(oldItem: YLBioCell, newItem: YLBioCell) = oldItem === newItem
            override fun areContentsTheSame(oldItem: YLBioCell, newItem: YLBioCell) = false
        }
    }
}
