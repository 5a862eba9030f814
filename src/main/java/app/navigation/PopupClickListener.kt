/*
 * Holds an owner, a position and a payload, and each constructor fixes the type code that
 * `onClick` branches on. Type 0 forwards the click to a navigation bar button, then closes the
 * popup. Type 1 reports the photo cell and position to the grid view holder's callback. Nullable
 * constructor arguments are cast to non-null types on click, so a null owner or payload throws
 * there.
 */
package app.navigation

import android.view.View
import android.widget.PopupWindow

import li.yapp.sdk.core.presentation.util.YLNavigationBar
import li.yapp.sdk.features.photo.domain.entity.YLPhotoDetailCell
import li.yapp.sdk.features.photo.presentation.view.adapter.GridPhotoAdapter

/**
 * ポップアップメニューと写真グリッドのクリック処理
 */
class PopupClickListener : View.OnClickListener {
    val type: Int
    val owner: Any?
    val position: Int
    val data: Any?

    /**
     * ヘッダーポップメニュー用
     */
    constructor(owner: YLNavigationBar?, position: Int, popupWindow: PopupWindow?) {
        type = 0
        this.owner = owner
        this.position = position
        data = popupWindow
    }

    /**
     * 写真グリッドのセル用
     */
    constructor(
        owner: GridPhotoAdapter.ViewHolder?,
        cell: YLPhotoDetailCell?,
        position: Int
    ) {
        type = 1
        this.owner = owner
        this.position = position
        data = cell
    }

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val navigationBar = owner as YLNavigationBar
                val popupWindow = data as PopupWindow
                // The button's listener receives null instead of a View, and it runs before the
                // popup is dismissed.
                navigationBar.buttons[position].listener?.onClick(null)
                popupWindow.dismiss()
            }
            1 -> (owner as GridPhotoAdapter.ViewHolder).onItemClick.invoke(data as YLPhotoDetailCell, position)
        }
    }
}
