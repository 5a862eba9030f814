/*
 * Each error kind pairs a title resource with a message resource, which createFragmentErrorView
 * sets on the error view's two texts.
 */
package li.yapp.sdk.core.presentation.extension

import androidx.annotation.StringRes
import li.yapp.sdk.R

/**
 * エラーViewに表示する文言の種類
 */
enum class FragmentErrorViewErrorType(@StringRes val titleResId: Int, @StringRes val messageResId: Int) {
    NetworkError(R.string.fragment_error_network_title, R.string.fragment_error_network_message),
    ServerError(R.string.fragment_error_server_title, R.string.fragment_error_server_message),
}
