package li.yapp.sdk.features.legal.presentation

import li.yapp.sdk.fragment.webview.YLCustomDetailFragment

/** A legal document's page: a custom web screen whose page views are tracked as the legal source. */
class YLLegalDetailFragment : YLCustomDetailFragment()
