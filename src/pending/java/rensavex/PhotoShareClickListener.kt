/*
 * Click listener that opens a share menu dialog for a photo cell, passing its title and id with
 * the share URL and text, then attaches a listener built from the fragment.
 */
package rensavex

import android.view.View
import li.yapp.sdk.core.presentation.view.dialog.YLShareMenuDialog
import li.yapp.sdk.features.photo.domain.entity.YLPhotoDetailCell
import li.yapp.sdk.features.photo.presentation.view.YLPhotoAssetFragment
import li.yapp.sdk.features.photo.presentation.view.`YLPhotoAssetFragment$showItemData$1$1`

class PhotoShareClickListener(
    val cell: YLPhotoDetailCell?,
    val shareUrl: String,
    val shareText: String,
    val fragment: YLPhotoAssetFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // A null cell passes null for both title and id.
        val shareDialog = YLShareMenuDialog.Companion.newInstance(true, this.cell?.title, this.cell?.id, this.shareUrl, this.shareText, "")
        shareDialog.setListener(`YLPhotoAssetFragment$showItemData$1$1`(this.fragment))
        // The dialog goes into the fragment's child fragment manager under a fixed tag.
        shareDialog.show(this.fragment.getChildFragmentManager(), "SHARE_MENU_DIALOG_TAG")
    }
}
