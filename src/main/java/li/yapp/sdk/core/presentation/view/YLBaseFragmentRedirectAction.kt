/*
 * Redirects the fragment to the given target through YLRouter when run after an activity result.
 * On a routing error it shows the error text in a long Snackbar over the fragment's view.
 */
package li.yapp.sdk.core.presentation.view

import com.google.android.material.snackbar.Snackbar

import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.config.YLRouterRedirectResult
import li.yapp.sdk.core.presentation.extension.makeSnackbar

/**
 * 指定先へリダイレクトし、失敗した場合はエラーをSnackbarで表示するAction
 */
internal class YLBaseFragmentRedirectAction(
    private val fragment: YLBaseFragment,
    private val redirectTarget: String
) : YLBaseFragment.ActionFromOnActivityResult {

    override fun action(): Boolean {
        val result = YLRouter.redirectToFakeEntry(
            fragment,
            redirectTarget
        )
        if (result is YLRouterRedirectResult.Error) {
            fragment
                .requireActivity()
                .makeSnackbar(
                    view = fragment.requireView(),
                    message = result.errorMessage.get(fragment.requireContext()),
                    duration = Snackbar.LENGTH_LONG
                ).show()
        }
        // Reports the action as handled whether or not the redirect succeeded.
        return true
    }
}
