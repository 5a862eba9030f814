package li.yapp.sdk.fragment.webview

import li.yapp.sdk.core.presentation.view.YLBaseFragment

/** The my page screen; its web panes reload when the tab comes to the front. */
class YLMypageFragment : YLBaseFragment() {
    /** One web pane of the my page screen. */
    class YLMyWebviewFragment : YLBaseFragment()
}
