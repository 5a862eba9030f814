/*
 * Handles clicks on one entry of a shop detail card. Kind is set only by the two secondary
 * constructors, which differ just in argument order, so the constructor used decides the behavior.
 */
package shop.card

import android.view.View
import li.yapp.sdk.features.shop.data.api.YLShopJSON
import li.yapp.sdk.features.shop.presentation.view.customview.YLShopDetailCard

class ShopDetailCellClickListener
private constructor(val kind: Int, val cell: YLShopJSON.Entry, val card: YLShopDetailCard) :
    View.OnClickListener {

    // row click
    constructor(cell: YLShopJSON.Entry, card: YLShopDetailCard) : this(0, cell, card) {}

    // button click
    constructor(card: YLShopDetailCard, cell: YLShopJSON.Entry) : this(1, cell, card) {}

    override fun onClick(view: View) {
        when (this.kind) {
            0 -> {
                val urlLink = this.cell.urlLink
                // Null or empty links send nothing.
                if (urlLink != null && urlLink.isNotEmpty()) {
                    this.card.callBack?.onRowClick(urlLink)
                }
            }
            else -> this.card.callBack?.onButtonClick(this.cell)
        }
    }
}
