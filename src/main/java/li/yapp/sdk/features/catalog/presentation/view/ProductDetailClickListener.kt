/*
 * Forwards a view click to the fragment's product detail delegate with the bound entry; nothing
 * happens when the entry or the delegate is null.
 */
package li.yapp.sdk.features.catalog.presentation.view

import android.view.View

import li.yapp.sdk.features.catalog.data.api.CatalogDetailJSON

class ProductDetailClickListener(private val entry: CatalogDetailJSON.Entry?, private val fragment: YLProductDetailVerticalFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        if (entry != null) {
            fragment.productDetailItemDelegate?.productDetailItemDidClick(entry)
        }
    }
}
