package li.yapp.sdk.fragment

import li.yapp.sdk.fragment.webview.YLCustomDetailFragment

/** The contact page: a custom web screen whose page views are tracked as the contact source. */
class YLContactDetailFragment : YLCustomDetailFragment()
