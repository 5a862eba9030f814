/*
 * Inflates a list layout into an AlertDialog and fills its RecyclerView with one simple text row
 * per entry of shops, each titled by the shop's title. Row taps and the tap on the close view are
 * each handled by a ShopEntryClickListener built with this dialog and a number. A
 * ShopListHeightAdjuster is registered for window focus changes of the content view. Callers set
 * shops and onShopEntrySelectedListener as plain properties, and neither is kept in the arguments
 * bundle.
 */
package li.yapp.sdk.features.checkin.presentation.view

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.R
import li.yapp.sdk.features.checkin.domain.entity.CheckinShopData

/** The shops to choose from after a check-in; a chosen shop goes to [onShopEntrySelectedListener]. */
class YLShopListDialog : DialogFragment() {
    fun interface OnShopEntrySelectedListener { fun onShopEntrySelected(shop: CheckinShopData) }

    var onShopEntrySelectedListener: OnShopEntrySelectedListener? = null
    var shops: List<CheckinShopData> = emptyList()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = layoutInflater.inflate(R.layout.dialog_checkin_shop_list, null)
        // The adapter reads shops on every call, so its count follows whatever list the property
        // holds at that moment.
        view.findViewById<RecyclerView>(R.id.shop_list).adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = shops.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false)) {}
            // Each row carries its shop as its tag, which the click listener hands on.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = shops[position].title
                holder.itemView.tag = shops[position]
                holder.itemView.setOnClickListener(ShopEntryClickListener(this@YLShopListDialog, 0))
            }
        }
        // The close view gets the same listener class as the rows, told apart only by the number
        // passed with it.
        view.findViewById<View>(R.id.shop_list_close).setOnClickListener(ShopEntryClickListener(this, 1))
        view.viewTreeObserver.addOnWindowFocusChangeListener(ShopListHeightAdjuster(this))
        return AlertDialog.Builder(requireContext()).setView(view).create()
    }
}
