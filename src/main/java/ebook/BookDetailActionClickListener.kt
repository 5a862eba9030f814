/*
 * Handles a tap on a book detail action button. A link whose rel is "via" opens its href through
 * an ACTION_VIEW intent. Any other link redirects to the book reader with the entry at position.
 * Each path sends its own analytics event, passing the navigation title (or an empty string when
 * null), the button title joined to a localized suffix, and the bare button title.
 */
package ebook

import android.content.Intent
import android.net.Uri
import android.view.View
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.features.ebook.presentation.view.YLBookDetailFragment
import li.yapp.sdk.features.ebook.presentation.view.YLBookReaderActivity
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLLink

/**
 * YLBookDetailFragment の一部をラムダ式からオブジェクト式に置き換えたクラス
 */
class BookDetailActionClickListener(
    val fragment: YLBookDetailFragment,
    val position: Int,
    val link: YLLink,
    val buttonTitle: String
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // When entries is null, the reader redirect gets a null entry.
        val clickedEntry = fragment.entries?.get(position)
        val buttonWord = fragment.getString(R.string.analytics_action_button)

        if (link.rel == "via") {
            // 購入(relがvia)のときはリンク先を開く
            val uri = Uri.parse(link.href)
            fragment.startActivity(Intent(Intent.ACTION_VIEW, uri))
            // The purchase event is sent only after startActivity has returned.
            YLAnalytics.sendEventForBookDetailPurchase(
                fragment.requireActivity(),
                fragment.navigationTitle ?: "",
                buttonTitle + buttonWord,
                buttonTitle
            )
        } else {
            // それ以外のときは書籍リーダーにリダイレクト
            YLRedirectConfig.from(fragment)
                .entry(clickedEntry)
                .activityClass(YLBookReaderActivity::class.java)
                .redirect()
            YLAnalytics.sendEventForBookDetailRead(
                fragment.requireActivity(),
                fragment.navigationTitle ?: "",
                buttonTitle + buttonWord,
                buttonTitle
            )
        }
    }
}
