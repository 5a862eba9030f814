/*
 * Dismisses the image pager dialog on click; both type values reach the same dismiss call, so type
 * has no effect here.
 */
package b3

import android.view.View
import li.yapp.sdk.features.valvilia.presentation.view.dialog.YLValviLiaImagePagerDialog

class ImagePagerClickListener(@JvmField val dialog: YLValviLiaImagePagerDialog, @JvmField val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (this.type != 0) {
            this.dialog.dismiss()
            return
        }
        this.dialog.dismiss()
    }
}
