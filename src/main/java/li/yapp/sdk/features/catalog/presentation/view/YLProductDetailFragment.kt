/*
 * Pages through products in a ViewPager, one YLProductDetailVerticalFragment per item, parsed from
 * the JSON list in the arguments. A toolbar bound to YLProductDetailViewModel sits above the
 * pager. The info text shows the current product's title and summary while infoShown is true. Each
 * page change sets the ViewModel's entry, which share reads. As the pages' delegate, this fragment
 * gets row taps: it confirms a tel: link before dialling, and otherwise redirects to the row's
 * link.
 */
package li.yapp.sdk.features.catalog.presentation.view

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.view.YLBaseFragment
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.databinding.ToolbarProductDetailBinding
import li.yapp.sdk.features.catalog.data.api.CatalogDetailJSON
import li.yapp.sdk.features.catalog.data.api.CatalogJSON
import li.yapp.sdk.features.catalog.presentation.viewmodel.YLProductDetailViewModel
import li.yapp.sdk.model.YLRedirectConfig

/**
 * The product detail: a pager over the products a list sent along ("list_items"), opened at the
 * tapped one (the routed entry), with the toolbar to share the product or show its details. A
 * tapped detail row opens its link; a phone number asks first, then opens the dialer.
 */
class YLProductDetailFragment : YLBaseFragment(), YLProductDetailVerticalFragment.ProductDetailItemDelegate {
    private val viewModel: YLProductDetailViewModel by viewModels()
    private var items: List<CatalogJSON.Entry> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_product_detail, container, false) as LinearLayout
        // An existing title is kept; the argument fills only an empty one.
        if (navigationTitle.isNullOrEmpty()) navigationTitle = args.getString("NAVIGATION_TITLE")
        // A missing list parses as an empty array, which gives a pager with no pages.
        items = YLGsonUtil.gson().fromJson(args.getString("list_items") ?: "[]", Array<CatalogJSON.Entry>::class.java).toList()
        val toolbar = DataBindingUtil.inflate<ToolbarProductDetailBinding>(inflater, R.layout.toolbar_product_detail, v, false)
        toolbar.viewModel = viewModel
        v.addView(toolbar.root, 0)
        val info = v.findViewById<TextView>(R.id.product_detail_info)
        viewModel.infoShown.observe(viewLifecycleOwner) { info.visibility = if (it) View.VISIBLE else View.GONE }

        val pager = v.findViewById<ViewPager>(R.id.product_detail_pager)
        // Only the page in view is resumed, and this state adapter saves and destroys pages that
        // are off screen.
        pager.adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = items.size
            override fun getItem(position: Int): Fragment = YLProductDetailVerticalFragment.newInstance(items[position])
        }
        // Empty parts are dropped, so a product with only a title shows one line and no blank
        // line.
        val show = { position: Int ->
            viewModel.entry = items.getOrNull(position)
            info.text = viewModel.entry?.let { listOf(it.title, it.summary).filter(String::isNotEmpty).joinToString("\n") }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = show(position)
        })
        val tapped = tabbarEntry?.id
        // When the tab entry is missing or its id is not in the list, indexOfFirst gives -1, and
        // the pager opens at page 0.
        pager.currentItem = items.indexOfFirst { it.id == tapped }.coerceAtLeast(0)
        // Calling show directly covers an opening position that raises no page-change callback,
        // such as page 0.
        show(pager.currentItem)
        return v
    }

    override fun productDetailItemDidClick(entry: CatalogDetailJSON.Entry) {
        // A row without a link does nothing. For "tel:123", schemeSpecificPart is "123", and that
        // is the number shown in the confirmation.
        val uri = Uri.parse(entry.urlLink ?: return)
        if (uri.scheme == "tel") {
            AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.product_detail_dial_confirm, uri.schemeSpecificPart))
                .setPositiveButton(android.R.string.ok, DialClickListener(uri, this))
                .setNegativeButton(android.R.string.cancel, null)
                .show()
            return
        }
        YLRedirectConfig.from(this).entry(entry).redirect()
    }
}
