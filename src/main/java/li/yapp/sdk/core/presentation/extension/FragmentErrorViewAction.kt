/*
 * Closed set of error-view actions; only Reload carries data, the callback to run.
 */
package li.yapp.sdk.core.presentation.extension

sealed class FragmentErrorViewAction {
    object BackToTheForward: FragmentErrorViewAction()
    data class Reload(val onReload: () -> Unit): FragmentErrorViewAction()
}
