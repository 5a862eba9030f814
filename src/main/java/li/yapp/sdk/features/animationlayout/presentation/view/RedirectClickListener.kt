/*
 * Turns a click on a home entry into navigation, with the path picked by action. Action 0 sends
 * the entry through YLRouter from the flip fragment's activity and shows a long snackbar with the
 * error text when the result is an error. Any other value redirects through YLRedirectConfig,
 * built from the thumbnail list adapter's context.
 */
package li.yapp.sdk.features.animationlayout.presentation.view

import android.view.View

import com.google.android.material.snackbar.Snackbar

import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.config.YLRouterRedirectResult
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.features.animationlayout.data.api.YLHomeJSON
import li.yapp.sdk.model.YLRedirectConfig

/**
 * listener must be the type that matches action, because the casts below throw ClassCastException
 * otherwise.
 */
class RedirectClickListener(private val listener: Any, private val entry: YLHomeJSON.Entry, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val fragment = listener as YLHomeFlipAnimationFragment
                val result = YLRouter.redirectToActivity(fragment.requireActivity(), entry)

                if (result is YLRouterRedirectResult.Error) {
                    fragment.requireActivity().makeSnackbar(fragment.requireView(), result.errorMessage.get(fragment.requireContext()), Snackbar.LENGTH_LONG).show()
                }
            }
            else -> {
                YLRedirectConfig.from((listener as YLHomeThumbnailFragment.ListAdapter).context)
                    .entry(entry)
                    .redirect()
            }
        }
    }
}
