/*
 * Handles a dialog button click by acting on its payload according to kind. For kinds 0 and 1 it
 * opens a link by sending YLRouter a copy of the redirect config whose fake entry is set to value.
 * For any other kind it writes value into a form text input item.
 */
package li.yapp.sdk.core.presentation

import android.content.DialogInterface
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.features.form2.presentation.view.item.input.InputTextComponentItem
import li.yapp.sdk.model.YLRedirectConfig

class DialogActionListener(
    val kind: Int,
    val payload: Any,
    val value: String
) : DialogInterface.OnClickListener {
    companion object {
        private const val OPEN_LINK = 0
        private const val SETTING_UPDATE = 1
    }

    /**
     * The pressed button is ignored; the action depends only on the fields set at construction.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            OPEN_LINK -> {
                // RedirectConfigのfakeEntryをセットしてリンクを開く
                val redirectConfig = payload as YLRedirectConfig
                val fakeUrlConfig = redirectConfig.newBuilder().fakeEntry(value).build()
                YLRouter.redirectToUrl(fakeUrlConfig)
            }
            SETTING_UPDATE -> {
                // RedirectConfigのfakeEntryをセットしてリンクを開く
                val redirectConfig = payload as YLRedirectConfig
                val fakeUrlConfig = redirectConfig.newBuilder().fakeEntry(value).build()
                YLRouter.redirectToUrl(fakeUrlConfig)
            }
            else -> {
                // payload must have the type that matches kind, or the cast throws
                // ClassCastException.
                val inputTextComponentItem = payload as InputTextComponentItem
                inputTextComponentItem.updateText(value)
            }
        }
    }
}
