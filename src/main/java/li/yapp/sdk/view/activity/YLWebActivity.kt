/*
 * Shows the licence text in a scrolling view, with the licence shortcut label as the activity
 * title.
 */
package li.yapp.sdk.view.activity

import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import dagger.hilt.android.AndroidEntryPoint
import li.yapp.sdk.R

/**
 * アプリ内の固定ページを表示する Activity. The "type" extra chooses the page; 1 is the licence page,
 * the only one there is.
 */
@AndroidEntryPoint
class YLWebActivity : Hilt_YLWebActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "type" extra reads as 0, so only an explicit 1 shows the page; the return
        // keeps onCreate from building a view for an activity that is finishing.
        if (intent.getIntExtra("type", 0) != 1) {
            finish()
            return
        }
        title = getString(R.string.shortcut_long_label_licence)
        val padding = resources.getDimensionPixelSize(R.dimen.navigation_bar_icon_padding)
        setContentView(ScrollView(this).apply {
            addView(TextView(context).apply {
                setPadding(padding, padding, padding, padding)
                setText(R.string.licence_text)
            })
        })
    }
}
