/*
 * Holds a subscriber key and a string-to-string attribute map, both empty by default.
 */
package li.yapp.sdk.features.webview.presentation.util

import androidx.annotation.Keep

@Keep
data class SMCUserAttributes(

    /**
     * SMC加入者キー
     */
    var subscriberKey: String = "",

    /**
     * ユーザー属性
     */
    var attributes: Map<String, String> = HashMap(),
)
