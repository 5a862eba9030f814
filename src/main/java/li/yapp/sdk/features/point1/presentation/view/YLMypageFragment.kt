package li.yapp.sdk.features.point1.presentation.view

import li.yapp.sdk.core.presentation.view.YLBaseFragment

/** The my page screen; its web panes reload when the tab comes to the front. */
class YLMypageFragment : YLBaseFragment() {
    /** One web pane of the my page screen. */
    class YLMyWebviewFragment : YLBaseFragment()

    /** The my page feed's two entries as two web panes over a blurred background. */
    class YLMypageTwoViewFragment : YLBaseFragment()
}
