/*
 * Shows the my page screen as two web panes inside YLMypageTwoViewFragment. On every resume it
 * reloads the tab's feed through a RequestObservable, which hands the YLMypageJSON result to
 * MypageFeedConsumer and errors to ReloadErrorConsumer. Each YLMyWebviewFragment reads its url and
 * container ids from args, and loads its page only when asked to. When one pane's page navigates
 * to the other pane's url, that pane's container is shown, the current one is hidden and the other
 * pane loads. Any other navigation is left to the WebView.
 */
package li.yapp.sdk.features.point1.presentation.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.fragment.callback.ReloadErrorConsumer
import app.mypage.MypageFeedConsumer
import li.yapp.sdk.core.presentation.view.YLBaseFragment
import li.yapp.sdk.core.rx.request.RequestObservable
import li.yapp.sdk.core.util.YLNetworkUtil
import li.yapp.sdk.databinding.FragmentMypageTwoViewBinding
import li.yapp.sdk.features.point1.data.api.YLMypageJSON

/** The my page screen; its web panes reload when the tab comes to the front. */
class YLMypageFragment : YLBaseFragment() {
    /**
     * One web pane of the my page screen ("url"; "currentId"/"anotherId" its own and the other
     * pane's container). Only a pane with BUNDLE_KEY_SHOULD_LOAD_URL loads at once; a link to the
     * other pane's page shows that pane instead, loading it then.
     */
    class YLMyWebviewFragment : YLBaseFragment() {
        /**
         * Set only between onCreateView and onDestroyView, so reloadData does nothing while no
         * view exists.
         */
        var webView: WebView? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            WebView(requireContext()).also {
                webView = it
                it.setBackgroundColor(Color.TRANSPARENT)
                it.settings.javaScriptEnabled = true
                it.webViewClient = object : WebViewClient() {
                    // When showAnother returns false, the WebView loads the url itself as usual.
                    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) =
                        showAnother(request.url.toString())
                }
            }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            if (args.getBoolean("BUNDLE_KEY_SHOULD_LOAD_URL")) reloadData()
        }

        override fun onDestroyView() {
            super.onDestroyView()
            webView = null
        }

        override fun reloadData() {
            webView?.loadUrl(args.getString("url").orEmpty())
        }

        private fun showAnother(url: String): Boolean {
            val parent = parentFragment as? YLMypageTwoViewFragment ?: return false
            // Example: the first pane shows page A and the second shows B. A link to B inside the
            // first pane hides currentId, shows anotherId and loads B in the second pane. A url
            // that matches no other pane returns false.
            val another = listOfNotNull(parent.firstWebviewFragment, parent.secondWebviewFragment)
                .firstOrNull { it !== this && it.args.getString("url") == url } ?: return false
            // Returns false when the parent has no view, so the WebView keeps the navigation.
            val root = parent.view ?: return false
            root.findViewById<View>(args.getInt("currentId")).visibility = View.GONE
            root.findViewById<View>(args.getInt("anotherId")).visibility = View.VISIBLE
            another.reloadData()
            return true
        }
    }

    /** The my page feed's two entries as two web panes over a blurred background. */
    class YLMypageTwoViewFragment : YLBaseFragment() {
        var binding: FragmentMypageTwoViewBinding? = null
        var firstWebviewFragment: YLMyWebviewFragment? = null
        var secondWebviewFragment: YLMyWebviewFragment? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FragmentMypageTwoViewBinding.inflate(inflater, container, false).also { binding = it }.root

        /**
         * Reloading on every resume refreshes both panes whenever the tab comes back to the front.
         */
        override fun onResume() {
            super.onResume()
            reloadData()
        }

        override fun onDestroyView() {
            super.onDestroyView()
            binding = null
        }

        override fun reloadData() {
            // Nothing is requested while the tab's link is null. The online state is checked at
            // the moment of the request and passed to the consumer.
            val link = tabbarLink ?: return
            requestObservable = RequestObservable(
                link.href, YLMypageJSON::class.java,
                MypageFeedConsumer(this, YLNetworkUtil.isOnline(requireContext())),
                ReloadErrorConsumer(this, 1)
            )
        }
    }
}
