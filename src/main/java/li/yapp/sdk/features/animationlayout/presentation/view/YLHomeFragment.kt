/*
 * Loads the home feed from the tab bar link's href and shows it through a child fragment picked by
 * the feed's categories. Each successful response stores the entries, chooses an animation
 * fragment and the style, passes the whole feed to that fragment as JSON under "feed", and swaps
 * it into the base layout. The entries are kept so that thumbnail taps coming back from the child
 * can be routed. A fragment inside a scroll menu reloads in onStart and sends no screen tracking.
 * Any other instance reloads in onResume.
 */
package li.yapp.sdk.features.animationlayout.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.config.YLRouterRedirectResult
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.core.presentation.view.YLBaseFragment
import li.yapp.sdk.core.rx.request.RequestObservable
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.animationlayout.data.api.YLHomeJSON
import app.fragment.callback.ReloadErrorConsumer

class YLHomeFragment : YLBaseFragment(), YLHomeThumbnailFragment.OnThumbnailButtonClickListener {
    // MARK: Private
    private var entries: List<YLHomeJSON.Entry>? = null

    // MARK: Lifecycle Events
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_home_base, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Only one of onResume and onStart triggers a load. This keeps a single fragment from
        // requesting twice in one start cycle.
        if (!isScrollMenuChild) {
            reloadData()
        }
    }

    override fun onStart() {
        super.onStart()
        if (isScrollMenuChild) {
            reloadData()
        }
    }

    // MARK: YLHomeThumbnailFragment.OnThumbnailButtonClickListener

    override fun onThumbnailButtonClick(v: View, itemIndex: Int) {
        // Only the first link is checked for a non-empty href. The router is then given the whole
        // entry.
        entries?.get(itemIndex)?.let {
            it.link?.firstOrNull()?.let { link ->
                if (link.href?.isNotEmpty() == true) {
                    when (val result = YLRouter.redirectToActivity(requireContext(), it)) {
                        is YLRouterRedirectResult.Error -> {
                            // Only an Error result shows a snackbar. Every other redirect result
                            // is ignored here.
                            requireActivity().makeSnackbar(requireView(), result.errorMessage.get(requireContext()), 0).show()
                        }
                        else -> Unit
                    }
                }
            }
        }
    }

    override fun reloadData() {
        // Without a tab bar link no request is made, and the current child fragment is left as it
        // is.
        val link = tabbarLink ?: return
        requestObservable = RequestObservable<YLHomeJSON>(link.href, YLHomeJSON::class.java,
            {
                entries = it.feed.entry

                var fragment: androidx.fragment.app.Fragment? = null

                var style = 0
                // Each category is checked. A later matching category overwrites the fragment or
                // style set by an earlier one. If no animation category is present, fragment stays
                // null and the current child is not replaced.
                for (category in it.feed.category) {
                    if (category.term != null) {
                        val uri = android.net.Uri.parse(category.scheme)
                        if (uri.fragment == "!/home?animation") {
                            /**
                             * アニメーションの処理
                             */
                            when (category.term) {
                                "mosaic" -> {
                                    fragment = YLHomeMosaicFragment()
                                }
                                "horizontalstripe" -> {
                                    fragment = YLHomeHorizontalFragment()
                                }
                                "fade" -> {
                                    fragment = YLHomeVerticalFragment()
                                }
                                "circlefadein", "circlefadeout" -> {
                                    // One class covers both terms. The flag is true for
                                    // "circlefadein" and false for "circlefadeout".
                                    fragment = YLHomeCircleFadeFragment.newInstance(category.term == "circlefadein")
                                }
                                "flip" -> {
                                    fragment = YLHomeFlipAnimationFragment()
                                }
                                else -> {
                                    // An unknown animation term falls back to the same vertical
                                    // fragment used for "fade".
                                    fragment = YLHomeVerticalFragment()
                                }
                            }
                        }
                        if (uri.fragment == "!/home?style") {
                            // The style term must be a numeric string, because only its low bit is
                            // read below.
                            style = category.term.toInt()
                        }
                    }
                }

                // Example: a style of 3 gives 3 and 1 = 1, so a horizontal or vertical choice
                // becomes a thumbnail grid. A style of 2 gives 0, which keeps the choice. Mosaic,
                // circle fade and flip are never swapped.
                if ((style and 1) > 0) {
                    if (fragment is YLHomeHorizontalFragment || fragment is YLHomeVerticalFragment) {
                        fragment = YLHomeThumbnailFragment()
                    }
                }

                // Arguments the new fragment already carries are kept, and the feed JSON is added
                // to them.
                val argsBundle = fragment?.arguments ?: Bundle()
                argsBundle.putString(
                    "feed",
                    YLGsonUtil.gson().toJson(it.feed)
                )
                fragment?.arguments = argsBundle

                fragment?.let {
                    childFragmentManager.beginTransaction().run {
                        replace(R.id.fragment_home_base_layout, it)
                        commit()
                    }
                }

                // Screen tracking uses the response's feed title and id. It is skipped when the
                // scroll-menu flag is set in this fragment's arguments.
                if (!requireArguments().getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false)) {
                    activity?.let {activity ->
                        YLAnalytics.sendScreenTrackingForHome(activity, it.feed.title, it.feed.id)
                    }
                }
            },
            ReloadErrorConsumer(this, 0)
        )
    }

    companion object
}
