package li.yapp.sdk.features.catalog.presentation.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import io.reactivex.functions.Consumer
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.util.YLCustomView
import li.yapp.sdk.core.presentation.view.YLBaseFragment
import li.yapp.sdk.core.presentation.view.YLGsonFeedAdapter
import li.yapp.sdk.core.rx.request.RequestObservable
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.catalog.data.api.CatalogDetailJSON
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.support.YLGlideSupport

/**
 * One product of the product detail pager: the rows of its detail document (the product's link)
 * in a list. A tapped row goes to [productDetailItemDelegate], the pager that holds this page.
 */
class YLProductDetailVerticalFragment : YLBaseFragment() {
    interface ProductDetailItemDelegate {
        fun productDetailItemDidClick(entry: CatalogDetailJSON.Entry)
    }

    var productDetailItemDelegate: ProductDetailItemDelegate? = null
    /** The first row shown when the view went away, scrolled to again when it comes back. */
    var currentPosition = 0
    private var items: List<CatalogDetailJSON.Entry> = emptyList()
    private lateinit var listView: ListView
    private lateinit var adapter: DetailAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        productDetailItemDelegate = parentFragment as? ProductDetailItemDelegate
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        listView = inflater.inflate(R.layout.fragment_product, container, false) as ListView
        adapter = DetailAdapter()
        listView.adapter = adapter
        return listView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A page whose view comes back (the pager or the back stack recreated it) keeps its rows.
        if (items.isEmpty()) reloadData() else listView.post(ScrollReloadRunnable(listView, this))
    }

    override fun onDestroyView() {
        currentPosition = listView.firstVisiblePosition
        super.onDestroyView()
    }

    override fun reloadData() {
        val href = tabbarLink?.href ?: return
        requestObservable = RequestObservable(href, CatalogDetailJSON::class.java,
            Consumer { json -> items = json.feed.entry; reloadItemData() },
            Consumer { showReloadDataErrorSnackbar() })
    }

    /** Shows the rows held in the list. */
    fun reloadItemData() {
        if (view == null) return
        adapter.listItems = items
        adapter.notifyDataSetChanged()
    }

    private inner class DetailAdapter : YLGsonFeedAdapter<CatalogDetailJSON.Entry>(requireActivity()) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val v = convertView ?: inflater.inflate(R.layout.cell_product_list, parent, false)
            val entry = getItem(position)
            val imageView = v.findViewById<ImageView>(R.id.icon)
            val src = entry?.content?.takeIf { it.isImage }?.src
            imageView.visibility = if (src == null) View.GONE else View.VISIBLE
            if (src != null) YLGlideSupport.with(activity).fitCenter(src, imageView)
            val textView = v.findViewById<TextView>(R.id.text)
            textView.text = listOfNotNull(entry?.title, entry?.summary).filter { it.isNotEmpty() }.joinToString("\n")
            YLCustomView.customListViewCell(activity, v)
            YLCustomView.customListViewCellText(activity, textView)
            v.setOnClickListener(ProductDetailClickListener(entry, this@YLProductDetailVerticalFragment))
            return v
        }
    }

    companion object {
        /** The page of [product]: its detail document is the product's first link. */
        @JvmStatic
        fun newInstance(product: YLEntry) = YLProductDetailVerticalFragment().apply {
            arguments = Bundle().apply { putString("link", YLGsonUtil.gson().toJson(product.link.firstOrNull())) }
        }
    }
}
