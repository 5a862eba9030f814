package li.yapp.sdk.features.point2.presentation.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.model.gson.YLCommonEntry

/** A point card cell's page over the whole screen; the "entry" extra (a YLCommonEntry as JSON) names it. */
class YLPointCardFullScreenActivity : AppCompatActivity() {
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val entry = YLGsonUtil.gson().fromJson(intent.getStringExtra("entry"), YLCommonEntry::class.java)
        val url = entry?.link?.firstOrNull()?.href ?: return finish()
        setContentView(WebView(this).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
            loadUrl(url)
        })
    }
}
