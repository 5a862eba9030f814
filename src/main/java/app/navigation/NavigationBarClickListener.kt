/*
 * Routes a navigation bar tap by the fixed type. Type 0 starts the YLRakutenPointCard barcode
 * intent only if one is returned, and type 1 finishes the activity. Any other value builds a popup
 * listing every entry of navigationBar.buttons. Each row gets a PopupClickListener holding the
 * row's index and the shared popup, and the popup is shown next to the tapped view.
 */
package app.navigation

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.util.YLNavigationBar
import li.yapp.sdk.core.presentation.view.util.binding.loadImage
import li.yapp.sdk.support.YLRakutenPointCard

class NavigationBarClickListener(
    val navigationBar: YLNavigationBar,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // type is set at construction, so a given listener always takes the same branch.
        when (type) {
            // 楽天ポイントカードのバーコード画面を開く
            0 -> YLRakutenPointCard.newBarcodeIntent(navigationBar.activity)
                ?.let { i -> navigationBar.activity.startActivity(i) }
            1 -> navigationBar.activity.finish()
            //メニューボタン
            else -> {
                val context: Context = navigationBar.activity
                val padding = context.resources.getDimensionPixelSize(R.dimen.navigation_bar_icon_padding)
                val serviceWidth = context.resources.getDimensionPixelSize(R.dimen.navigation_bar_icon_clickable_size)
                // アイコンの大きさと余白の分だけ上にずらして表示する
                val yoff = -(serviceWidth + context.resources.getDimensionPixelSize(R.dimen.navigation_bar_icon_margin))
                // For example, an icon size of 48 and a margin of 8 give yoff -56 with xoff equal
                // to the padding.
                val xoff = padding
                val popupWindow = PopupWindow(context)
                popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
                popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // A background drawable, here transparent, goes with outside touch and focus so
                // that a tap outside the popup or Back can dismiss it.
                popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                popupWindow.setTouchable(true)
                popupWindow.isOutsideTouchable = true
                popupWindow.isFocusable = true
                val view = LayoutInflater.from(context).inflate(R.layout.popup_menu, null) as RelativeLayout
                val container: LinearLayout = view.findViewById(R.id.popup_container)
                popupWindow.contentView = view
                navigationBar.buttons.forEachIndexed { index, data ->
                    val viewHolder = LayoutInflater.from(context).inflate(R.layout.cell_popup_menu, container, false) as LinearLayout
                    // The row listener's position is the button's index in navigationBar.buttons.
                    viewHolder.setOnClickListener(
                        PopupClickListener(
                            owner = navigationBar,
                            position = index,
                            popupWindow = popupWindow
                        )
                    )
                    // imageId wins over imageUrl. If neither is set, or the entry is another type,
                    // the ImageView keeps its layout visibility.
                    if (data is YLNavigationBar.NavigationBarButtonData) {
                        viewHolder.findViewById<ImageView>(R.id.image).apply {
                            val imageId = data.imageId
                            val imageUrl = data.imageUrl
                            when {
                                imageId != null -> {
                                    setImageResource(imageId)
                                    visibility = View.VISIBLE
                                }
                                !imageUrl.isNullOrEmpty() -> {
                                    this.loadImage(imageUrl)
                                    visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                    viewHolder.findViewById<TextView>(R.id.title).text = data.title
                    container.addView(viewHolder)
                }

                // Gravity.END aligns the popup to the anchor's end edge, and xoff and yoff shift
                // it from there.
                popupWindow.showAsDropDown(v, xoff, yoff, Gravity.END)
            }
        }
    }
}
