/*
 * Builds a two-pane web view layout inside the given fragment when a points-card feed arrives. It
 * stops early if the fragment has no activity. It warns when offline, sends screen analytics, and
 * then needs a binding and exactly two feed entries. Each entry's URL goes into a bundle for a
 * child web view fragment placed in view1 or view2, and the parent keeps both references. When the
 * parsed category sets a blur style, a tinted blur of the background is drawn behind the panes.
 */
package app.mypage

import android.graphics.Color
import android.os.Bundle
import android.view.View
import io.reactivex.functions.Consumer
import jp.wasabeef.blurry.Blurry
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.features.point1.data.api.YLMypageJSON
import li.yapp.sdk.features.point1.presentation.view.YLMypageFragment

/**
 * ポイントカードのフィードを取得したとき
 */
class MypageFeedConsumer(private val fragment: YLMypageFragment.YLMypageTwoViewFragment, private val networkAvailable: Boolean) : Consumer<YLMypageJSON> {

    override fun accept(json: YLMypageJSON) {
        val activity = fragment.activity ?: return

        if (!networkAvailable) {
            // The warning does not stop processing, so cached or stale feed data is still
            // rendered.
            fragment.showNetworkWarningSnackbar(SnackbarWarningTarget.CHILD_FRAGMENT)
        }

        // アナリティクス
        fragment.activity?.let { YLAnalytics.sendScreenTrackingForPointsCard(it, json.feed.title, json.feed.id) }

        val binding = fragment.binding ?: return
        // Any other entry count, including zero or three, leaves the layout untouched, because
        // indexes 0 and 1 are read below.
        if (json.feed.entry.size != 2) {
            return
        }

        binding.viewContainer1.visibility = View.VISIBLE
        binding.viewContainer2.visibility = View.GONE

        val category = json.feed.getParsedCategory(activity)

        // A missing arguments bundle counts as false, and the flag is passed on to both panes.
        val isScrollMenuChild = fragment.arguments?.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false) ?: false
        val bundleForTop = Bundle().apply {
            putString("url", json.feed.entry[0].content?.src ?: "")
            putInt("currentId", R.id.view_container1)
            putInt("anotherId", R.id.view_container2)
            // Only the top pane is told to load its URL immediately, while the bottom pane gets
            // false. currentId and anotherId are swapped between the two bundles.
            putBoolean("BUNDLE_KEY_SHOULD_LOAD_URL", true)
            putBoolean("BUNDLE_IS_IN_SCROLL_MENU", isScrollMenuChild)
        }

        val bundleForBottom = Bundle().apply {
            putString("url", json.feed.entry[1].content?.src ?: "")
            putInt("currentId", R.id.view_container2)
            putInt("anotherId", R.id.view_container1)
            putBoolean("BUNDLE_KEY_SHOULD_LOAD_URL", false)
            putBoolean("BUNDLE_IS_IN_SCROLL_MENU", isScrollMenuChild)
        }

        val sfm = fragment.childFragmentManager

        val fragmentForTop = YLMypageFragment.YLMyWebviewFragment().apply { arguments = bundleForTop }
        sfm.beginTransaction().run { replace(R.id.view1, fragmentForTop); commit() }
        fragment.firstWebviewFragment = fragmentForTop

        val fragmentForBottom = YLMypageFragment.YLMyWebviewFragment().apply { arguments = bundleForBottom }
        sfm.beginTransaction().run { replace(R.id.view2, fragmentForBottom); commit() }
        fragment.secondWebviewFragment = fragmentForBottom

        if (category.myPageBlurEffectStyle >= 0) {
            binding.mypageBackground.visibility = View.VISIBLE
            val styleID = category.myPageBlurEffectStyle

            // Styles 0, 1 and 2 give alpha 120 over white, mid grey or near black (brightness 1.0,
            // 0.5, 0.1). Any higher style uses color 0.
            val color = when (styleID) {
                0 -> Color.HSVToColor(120, floatArrayOf(0F, 0F, 1.0F))
                1 -> Color.HSVToColor(120, floatArrayOf(0F, 0F, 0.5F))
                2 -> Color.HSVToColor(120, floatArrayOf(0F, 0F, 0.1F))
                else -> 0
            }
            val blurryComposer = Blurry.Composer(activity).apply {
                async()
                animate()
                color(color)
            }
            // The activity-level custom background view is captured asynchronously, animated and
            // tinted, into the fragment's background image.
            val view = activity.findViewById<View>(R.id.custom_background_view)
            blurryComposer.capture(view).into(binding.mypageBackgroundImage)
        }
    }
}
