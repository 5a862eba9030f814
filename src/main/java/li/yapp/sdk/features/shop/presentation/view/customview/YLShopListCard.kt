/*
 * Shows one shop as a list row and turns taps into listener calls that carry this card. setCell
 * fills the texts and favourite button and records a ViewModel snapshot with the shop's id,
 * favourite state and analytics event. The click listeners are only attached in onFinishInflate,
 * so the card has to come from an XML layout.
 */
package li.yapp.sdk.features.shop.presentation.view.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import li.yapp.sdk.R
import li.yapp.sdk.features.shop.domain.entity.YLShopCell
import li.yapp.sdk.model.gson.YLAnalyticsEvent
import shop.card.ShopListCardClickListener

/** One shop as a row of the shop list: name, summary, distance and its favourite button. */
class YLShopListCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface CallBack {
        fun onCardClick()
        fun favoriteClick(shopId: String, isFavorite: Boolean, category: String?, label: String?)
    }

    class ViewModel(val shopId: String, val isFavorite: Boolean, val analyticsEvent: YLAnalyticsEvent?)

    var callBack: CallBack? = null
    var viewModel = ViewModel("", false, null)
        private set

    /**
     * Runs only when the card is inflated from XML, after its children exist.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // The whole row and the favourite button get separate listeners, told apart only by their
        // index.
        setOnClickListener(ShopListCardClickListener(this, 0))
        findViewById<View>(R.id.shop_list_favorite).setOnClickListener(ShopListCardClickListener(this, 1))
    }

    fun setCell(cell: YLShopCell, label: String) {
        // The snapshot keeps the favourite state as it was at this call, so setCell must run again
        // after a toggle.
        viewModel = ViewModel(cell.id, cell.isFavorite, YLAnalyticsEvent().also { it.category = label; it.label = cell.title })
        findViewById<TextView>(R.id.shop_list_name).text = cell.title
        findViewById<TextView>(R.id.shop_list_summary).text = cell.subTitle
        findViewById<TextView>(R.id.shop_list_distance).text = cell.distanceString
        findViewById<Button>(R.id.shop_list_favorite).also {
            it.visibility = if (cell.withFavorite) View.VISIBLE else View.GONE
            it.setText(if (cell.isFavorite) R.string.shop_favorite_remove else R.string.shop_favorite_add)
        }
    }
}
