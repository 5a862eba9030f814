/*
 * Opens the book reader for one book detail entry when its view is tapped, by building a redirect
 * config from the fragment with that entry and the reader activity class. The entry is fixed when
 * the listener is made.
 */
package ebook

import android.view.View
import li.yapp.sdk.features.ebook.data.api.YLBookDetailJSON
import li.yapp.sdk.features.ebook.presentation.view.YLBookDetailFragment
import li.yapp.sdk.features.ebook.presentation.view.YLBookReaderActivity
import li.yapp.sdk.model.YLRedirectConfig

/**
 * YLBookDetailFragment の一部をラムダ式からオブジェクト式に置き換えたクラス。
 */
class BookEntryClickListener(
    val fragment: YLBookDetailFragment,
    val entry: YLBookDetailJSON.Entry
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // 書籍リーダーへのリダイレクト
        YLRedirectConfig.from(fragment)
            .entry(entry)
            .activityClass(YLBookReaderActivity::class.java)
            .redirect()
    }
}
