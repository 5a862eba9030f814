package li.yapp.sdk.features.scrollmenu.presentation.view

import li.yapp.sdk.core.presentation.view.YLBaseFragment

/** The scroll menu screen: pages of links under a row of titles. */
class YLScrollMenuFragment : YLBaseFragment()
