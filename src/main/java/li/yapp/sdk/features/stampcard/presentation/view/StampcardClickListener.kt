/*
 * Routes taps on stamp card views to one of three actions chosen by type, which also fixes how
 * value and owner are cast. A prize tap briefly disables the view, sends a prize-display event
 * when the entry has analytics, and redirects to the entry. A link tap opens the first link's
 * href. Any other type starts the barcode reader for a result.
 */
package li.yapp.sdk.features.stampcard.presentation.view

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View

import androidx.fragment.app.Fragment

import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity
import li.yapp.sdk.model.gson.fragmented.YLStampcardJSON
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLLink

/**
 * ClickListenerの実装。
 */
class StampcardClickListener(
    val type: Int,
    val value: Any,
    val owner: Any
) : View.OnClickListener {

    /**
     * These constants are the type values; a wrong pairing of type with value or owner fails at
     * the cast in onClick.
     */
    companion object {
        const val TYPE_PRIZE = 0
        const val TYPE_LINK = 1
        const val TYPE_SCAN = 2
    }

    override fun onClick(v: View) {
        when (type) {
            TYPE_PRIZE -> {
                val entry = value as YLStampcardJSON.Entry
                val adapter = owner as YLStampcardFragment.MyAdapter
                // The view stays disabled until a StampcardRunnable re-enables it 500 ms later, so
                // fast repeated taps cannot start several redirects.
                v.isEnabled = false
                Handler().postDelayed(StampcardRunnable(v, StampcardRunnable.TYPE_ENABLE_VIEW), 500)
                val analytics = entry.analytics
                val baseFragment = adapter.fragment
                if (analytics != null) {
                    val activity = baseFragment.activity
                    if (activity != null) {
                        YLAnalytics.sendEventStampCardPrizeDisplay(activity, analytics)
                    }
                }
                YLRedirectConfig.from(baseFragment).entry(entry).redirect()
            }
            TYPE_LINK -> {
                @Suppress("UNCHECKED_CAST")
                val links = value as Collection<YLLink>
                val fragment = owner as YLStampcardFragment
                // Only the first link is used; StampcardResponseConsumer attaches this listener
                // only when the filtered link collection is non-empty.
                val link = links.iterator().next()
                YLRouter.redirectToUrl(fragment, link.href)
            }
            else -> {
                val activity = value as Context
                val stampcardFragment: Fragment = owner as YLStampcardFragment
                val intent = Intent(activity, YLBarcodeReaderActivity::class.java)
                // The result comes back to the fragment's onActivityResult with
                // REQUEST_CODE_READ_BARCODE.
                stampcardFragment.startActivityForResult(intent, YLStampcardFragment.REQUEST_CODE_READ_BARCODE)
            }
        }
    }
}
