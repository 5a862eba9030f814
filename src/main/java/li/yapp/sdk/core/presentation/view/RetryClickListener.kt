/*
 * Handles clicks for two buttons, chosen by option. With 0 the activity argument must be a
 * YLMainActivity: the app restarts through YLRouter and the warning snackbar is dismissed. Any
 * other option expects a YLRootFragment and switches tabs.
 */
package li.yapp.sdk.core.presentation.view

import android.view.View
import android.widget.Button

import li.yapp.sdk.config.YLRouter

/**
 * アプリ再起動ボタンとタブボタンのクリックイベント
 */
class RetryClickListener(private val activity: Any, private val option: Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        when (option) {
            0 -> {
                val fragment = activity as YLMainActivity
                YLRouter.restartApp(fragment)
                fragment.warningSnackbar?.dismiss()
            }
            else -> {
                val fragment = activity as YLRootFragment
                // The tab index is parsed from the Button's tag, so tag "2" selects tab 2. A
                // non-Button view or a non-numeric tag throws.
                fragment.selectTab((v as Button).tag.toString().toInt(), false)
            }
        }
    }
}
