/*
 * Holds the result of a redirect: either Success with no data, or Error carrying a MessageString.
 */
package li.yapp.sdk.config

import li.yapp.sdk.core.domain.entity.MessageString

/**
 * リダイレクト処理の結果
 */
sealed class YLRouterRedirectResult {
    object Success : YLRouterRedirectResult()
    data class Error(val errorMessage: MessageString) : YLRouterRedirectResult()
}
