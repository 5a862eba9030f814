package li.yapp.sdk.support

import android.app.Application
import android.webkit.WebView

/**
 * Facade of the optional Omni7 shopping module, which adds its JavaScript interface to web screens.
 * This build carries no Omni7 module, so web screens get no interface from it.
 */
object YLOmni7 {
    fun setup(application: Application) {}

    fun dispose() {}

    @JvmStatic
    fun getWebViewJavascriptInterface(webView: WebView): ModuleWebViewJavascriptInterface? = null
}
