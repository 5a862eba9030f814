package li.yapp.sdk.view.custom

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The custom web tab's WebView, placed inside a SwipeRefreshLayout (fragment_custom_detail).
 * The fragment asks its scrollY to decide whether a pull refreshes the page.
 */
open class YLSwipeRefreshWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs)
