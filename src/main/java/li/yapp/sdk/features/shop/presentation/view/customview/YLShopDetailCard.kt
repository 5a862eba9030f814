/*
 * Shows one shop as a card and, once its detail arrives, expands it with an image strip, text and
 * schedule rows. setCell fills the header and records a ViewModel snapshot of the shop. setDetail
 * fills or clears the expanded part, and it needs callBack already set, because the image adapter
 * is only built when callBack exists. Header views and schedule rows hand clicks to listeners that
 * hold this card, and image taps go through MyAdapter with the callBack it was built with.
 */
package li.yapp.sdk.features.shop.presentation.view.customview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.navigation.ActionClickListener
import com.google.android.gms.maps.model.LatLng
import li.yapp.sdk.R
import li.yapp.sdk.features.shop.data.api.YLShopJSON
import li.yapp.sdk.features.shop.domain.entity.YLShopCell
import li.yapp.sdk.features.shop.domain.entity.YLShopDetailData
import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.support.YLGlideSupport
import shop.card.ShopDetailCardClickListener
import shop.card.ShopDetailCellClickListener

/**
 * One shop on a card: name, distance, favourite, the way there; once its detail is loaded, its
 * images, text and opening hours. Taps go to [callBack].
 */
class YLShopDetailCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Implemented by the card's host; the card only passes events on and changes no state itself.
     */
    interface CallBack {
        fun onCardClick()
        fun favoriteClick(shopId: String, isFavorite: Boolean, category: String?, label: String?)
        fun onRowClick(url: String)
        fun onButtonClick(entry: YLShopJSON.Entry)
        fun onImageTap(position: Int)
    }

    /**
     * Snapshot of the shop taken in setCell, so click handling can read its id, favourite state,
     * analytics event and coordinates without the cell.
     */
    class ViewModel(val shopId: String, val isFavorite: Boolean, val analyticsEvent: YLAnalyticsEvent?, val latLng: LatLng?)

    var callBack: CallBack? = null
    /**
     * Readable from outside but replaced only by setCell; until then it holds placeholder values
     * that belong to no shop.
     */
    var viewModel = ViewModel("", false, null, null)
        private set

    init {
        orientation = VERTICAL
        // Attaching to this view is what makes every later findViewById on the card work.
        LayoutInflater.from(context).inflate(R.layout.view_shop_detail_card, this, true)
        // Each header view gets its own listener built from the card and a distinct index, and
        // these listeners tell them apart only by that index.
        findViewById<View>(R.id.shop_title).setOnClickListener(ShopDetailCardClickListener(this, 0))
        findViewById<View>(R.id.shop_subtitle).setOnClickListener(ShopDetailCardClickListener(this, 1))
        findViewById<View>(R.id.shop_favorite_button).setOnClickListener(ShopDetailCardClickListener(this, 2))
        findViewById<View>(R.id.shop_route_button).setOnClickListener(ShopDetailCardClickListener(this, 3))
        // Set once here; setDetail only swaps adapters on the same list.
        findViewById<RecyclerView>(R.id.shop_images).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    fun setCell(cell: YLShopCell, label: String) {
        // The analytics event takes the caller's label as its category and the shop title as its
        // label.
        viewModel = ViewModel(cell.id, cell.isFavorite, YLAnalyticsEvent().also { it.category = label; it.label = cell.title }, cell.latLng)
        findViewById<TextView>(R.id.shop_title).text = cell.title
        findViewById<TextView>(R.id.shop_subtitle).text = cell.subTitle
        findViewById<TextView>(R.id.shop_distance).text = cell.distanceString
        findViewById<Button>(R.id.shop_favorite_button).also {
            it.visibility = if (cell.withFavorite) View.VISIBLE else View.GONE
            // The text follows the favourite state at the time of this call, so after a toggle
            // setCell must run again to show the new state.
            it.setText(if (cell.isFavorite) R.string.shop_favorite_remove else R.string.shop_favorite_add)
        }
        // The button only shows when there are coordinates, which clickRouteButton needs.
        findViewById<View>(R.id.shop_route_button).visibility = if (cell.latLng == null) View.GONE else View.VISIBLE
    }

    /** Shows [detail] under the shop; null folds it away. */
    fun setDetail(detail: YLShopDetailData?) {
        // A null detail or null image list gives an empty list, and an empty list hides the strip
        // below.
        val images = detail?.images?.map { it.href } ?: listOf()
        findViewById<RecyclerView>(R.id.shop_images).also { pager ->
            pager.adapter = callBack?.let { MyAdapter(it, images) }
            pager.visibility = if (images.isEmpty()) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.shop_detail_text).also { text ->
            text.visibility = if (detail == null) View.GONE else View.VISIBLE
            // Joins the non-empty parts with a newline, so content "Open daily" with an empty zip
            // code shows just "Open daily"; a null detail sets null text.
            text.text = detail?.let { listOf(it.content, it.zipCode).filter { s -> s.isNotEmpty() }.joinToString("\n") }
        }
        val schedule = findViewById<LinearLayout>(R.id.shop_schedule)
        // Clearing first keeps repeated calls from stacking old rows under new ones.
        schedule.removeAllViews()
        detail?.schedule?.forEach { entry ->
            val row = LayoutInflater.from(context).inflate(R.layout.cell_shop_schedule, schedule, false)
            row.findViewById<TextView>(R.id.shop_schedule_text).text = "${entry.title} ${entry.summary}"
            row.setOnClickListener(ShopDetailCellClickListener(entry, this))
            row.findViewById<View>(R.id.shop_schedule_button).setOnClickListener(ShopDetailCellClickListener(this, entry))
            schedule.addView(row)
        }
        findViewById<View>(R.id.shop_close_button).visibility = if (detail == null) View.GONE else View.VISIBLE
        // The close and detail buttons are toggled oppositely, so exactly one of them shows.
        findViewById<View>(R.id.shop_detail_button).visibility = if (detail == null) View.VISIBLE else View.GONE
    }

    /** Opens the device's map app at the shop. */
    fun clickRouteButton(latLng: LatLng) {
        val place = "${latLng.latitude},${latLng.longitude}"
        // For latitude 35.0 and longitude 139.0 this gives "geo:35.0,139.0?q=35.0,139.0".
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:$place?q=$place"))
        // When no app can handle the geo intent, nothing is started and the tap does nothing.
        if (intent.resolveActivity(context.packageManager) != null) context.startActivity(intent)
    }

    fun setImagePagerItem(index: Int) {
        // Jumps straight to the image without smooth scrolling.
        findViewById<RecyclerView>(R.id.shop_images).scrollToPosition(index)
    }

    /** The detail's images, side by side; a tap on one reaches [callBack] through ActionClickListener (kind 19). */
    inner class MyAdapter(val callBack: CallBack, private val images: List<String>) : RecyclerView.Adapter<MyAdapter.PagerViewHolder>() {

        /**
         * The holder wraps the inflated view itself, so the root of pager_shop_image must be an
         * ImageView or the cast below fails.
         */
        inner class PagerViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

        override fun getItemCount() = images.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            PagerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pager_shop_image, parent, false) as ImageView)

        override fun onBindViewHolder(holder: PagerViewHolder, position: Int) {
            YLGlideSupport.with(holder.imageView.context).fitCenter(images[position], holder.imageView)
            // The listener is set again on every bind because holders are recycled for other
            // positions, and it gets the holder rather than a fixed position.
            holder.imageView.setOnClickListener(ActionClickListener(19, this, holder))
        }
    }
}
