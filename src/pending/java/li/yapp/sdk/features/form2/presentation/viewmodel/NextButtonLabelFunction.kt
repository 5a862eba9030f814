/*
 * Picks the next button label. The send string is used on the last page when neither a list nor a
 * confirm screen follows. Otherwise it uses the configured next label, and an empty string when
 * there is no layout.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import android.app.Application

import li.yapp.sdk.R
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo

internal class NextButtonLabelFunction(private val application: Application) : (FormLayoutInfo?, Int) -> String {
    override fun invoke(info: FormLayoutInfo?, index: Int): String {
        return if (info != null) {
            // With 3 pages and both flags off, index 2 or higher shows send.
            if (!info.appearance.showList && !info.appearance.showConfirm && index >= info.pages.size - 1) {
                /** 次に進める先がなくなったら次へボタンの文言を送信用の文言とします。 */
                application.getString(R.string.send)
            } else {
                info.appearance.input.nextButtonString
            }
        } else {
            ""
        }
    }
}
