/*
 * Receives the JavaScript result for one form key, collects non-empty values, and saves them as an
 * autocomplete setting for the URL.
 */
package li.yapp.sdk.features.webview.presentation.view

import android.webkit.ValueCallback
import li.yapp.sdk.core.domain.entity.WebFormAutoCompleteSetting
import li.yapp.sdk.fragment.webview.YLCustomDetailFragment

class FormAutoFillCallback(
        private val formData: ArrayList<WebFormAutoCompleteSetting.Item.Field>,
        private val key: String,
        private val index: Int,
        private val keys: Array<String>,
        private val client: YLCustomDetailFragment.BaseWebViewClient,
        private val url: String
): ValueCallback<Any> {

    override fun onReceiveValue(t: Any) {
        val value = t as String

        /*
         * Strip surrounding double quotes from the value
         */
        fun String.parseValuesString(): String {
            var result = this
            // The value arrives JSON-quoted. For example, "\"abc\"" becomes abc, while a
            // JavaScript null arrives as null and is skipped by the check below.
            if (result.startsWith("\"") && result.endsWith("\"")) {
                result = result.substring(1, result.length - 1)
            }
            return result
        }

        val formValue = value.parseValuesString()

        if (formValue.isNotEmpty() && formValue != "null") {
            formData.add(WebFormAutoCompleteSetting.Item.Field(key, formValue))
        }

        // A save happens only in the callback whose index is the last key, and only if formData
        // holds at least one field. Everything accumulated in formData by then is stored under
        // this url.
        if (index == keys.size - 1 && formData.size > 0) {
            client.autoCompleteRepository?.saveSettings(
                    listOf(WebFormAutoCompleteSetting.Item(
                            url,
                            formData
                    ))
            )
        }
    }
}
