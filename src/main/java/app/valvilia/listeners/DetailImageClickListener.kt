/*
 * Moves the detail image pager by one page per click: type 0 goes back and any other type goes
 * forward. For example, from currentItem 3, type 0 requests page 2 and other types request page 4.
 */
package app.valvilia.listeners

import android.view.View

import li.yapp.sdk.databinding.ContentValviliaDetailImageBinding

class DetailImageClickListener constructor(
    private val imageBinding: ContentValviliaDetailImageBinding,
    private val type: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        imageBinding.imagePager.let { pager ->
            if (type == 0) {
                pager.currentItem = pager.currentItem - 1
            } else {
                pager.currentItem = pager.currentItem + 1
            }
        }
    }
}
