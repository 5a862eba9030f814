/*
 * Dispatches view clicks by the integer action fixed at construction, casting the target to the
 * type each branch expects, so a wrong pairing throws ClassCastException on click. Branches
 * animate and forward an image button click, switch a product tab, open location settings, close
 * check-in and other dialogs, run search-item callbacks, restart a player and open an external
 * page. Any action above 11 falls to the last branch.
 */
package app.ui.listener

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import androidx.media3.ui.PlayerView
import java.util.Objects
import li.yapp.sdk.core.presentation.view.customview.YLAnimationImageButton
import li.yapp.sdk.features.catalog.presentation.view.YLProductFragment
import li.yapp.sdk.features.checkin.presentation.view.GPSCheckinFragment
import li.yapp.sdk.features.checkin.presentation.view.YLCheckinDialog
import li.yapp.sdk.features.checkin.presentation.view.YLGPSDialog
import li.yapp.sdk.features.valvilia.presentation.view.dialog.YLValviLiaImagePagerDialog
import li.yapp.sdk.features.valvilia.presentation.view.item.SearchPriceItem
import li.yapp.sdk.features.valvilia.presentation.view.item.SearchSaleItem
import li.yapp.sdk.features.valvilia.presentation.view.item.SearchSortItem
import li.yapp.sdk.features.freelayout.view.dialog.YLFreeLayoutDialog
import li.yapp.sdk.features.legal.presentation.YLLegalFragment

/**
 * View.OnClickListener implementations
 */
class ViewClickListener(val target: Any, val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            // YLAnimationImageButton
            0 -> {
                // The button is made unclickable and its animation is started before its own
                // clickListener, if any, is called outside the with block.
                val m = with(target as YLAnimationImageButton) {
                    isClickable = false
                    animator.start()
                    return@with clickListener
                }
                m?.onClick(v)
            }

            // YLProductFragment: the button's tag holds the tab index
            1 -> (target as YLProductFragment).selectTab((v as Button).tag.toString().toInt())

            // GPSCheckinFragment
            2 -> (target as GPSCheckinFragment).requireActivity()
                .startActivity(Intent("android.settings.LOCATION_SOURCE_SETTINGS"))

            // YLCheckinDialog
            3 -> (target as YLCheckinDialog).let {
                Objects.toString(v)
                // The completion listener is notified only when a check-in result exists; the
                // dialog is dismissed either way.
                it.checkinResult?.let { result -> it.onCheckinCompletionListener?.onCheckinCompleted(result) }
                it.dismiss()
            }

            // YLGPSDialog
            4 -> (target as YLGPSDialog).dismiss()

            // YLCartDialog
            5 -> (target as Dialog).cancel()

            // YLValviLiaImagePagerDialog.YLValviLiaImageFragment
            6 -> (target as YLValviLiaImagePagerDialog.YLValviLiaImageFragment).dialogFragment.dismiss()

            // SearchPriceItem
            7 -> {
                // Each search-item branch only runs that item's clickAction.
                with(target as SearchPriceItem) { clickAction.invoke() }
            }

            // SearchSaleItem
            8 -> with(target as SearchSaleItem) { clickAction.invoke() }

            // SearchSortItem
            9 -> with(target as SearchSortItem) { clickAction.invoke() }

            // YLBioViewHolder: restart the video from the beginning
            10 -> (target as PlayerView).run {
                // Seeking to 0 and setting playWhenReady replays from the start; nothing happens
                // if the view has no player.
                player?.seekTo(0)
                player?.playWhenReady = true
            }

            // YLFreeLayoutDialog
            11 -> (target as YLFreeLayoutDialog).run {
                // dismissedByUser is set before dismissing, so it is already true when dismissal
                // runs. If there is no dialog, the click does nothing.
                if (dialog != null) {
                    dismissedByUser = true
                    dialog!!.dismiss()
                }
            }

            // YLLegalFragment
            else -> (target as YLLegalFragment).run {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://sdk-vendor.example/")
                    )
                )
            }
        }
    }
}
