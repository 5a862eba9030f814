/*
 * Click listener on a photo asset fragment: indexes 0 and 1 flip the fragment's toggle and apply
 * it, while any other index only turns an active toggle off.
 */
package rensavex

import android.view.View
import li.yapp.sdk.features.photo.presentation.view.YLPhotoAssetFragment

class PhotoAssetToggleListener(
    val fragment: YLPhotoAssetFragment,
    val index: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (this.index == 0) {
            // The flag is updated before applyToggle receives the new value.
            this.fragment.isToggled = !this.fragment.isToggled
            this.fragment.applyToggle(this.fragment.isToggled)
        } else if (this.index == 1) {
            this.fragment.isToggled = !this.fragment.isToggled
            this.fragment.applyToggle(this.fragment.isToggled)
        } else if (this.fragment.isToggled) {
            // When the toggle is already off, nothing is called.
            this.fragment.isToggled = false
            this.fragment.applyToggle(false)
        }
    }
}
