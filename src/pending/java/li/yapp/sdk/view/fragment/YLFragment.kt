/*
 * Base fragment that, on every resume, pushes its navigation title to the hosting activity, but
 * only when a title is set and the activity is a YLFragmentActivity.
 */
package li.yapp.sdk.view.fragment

import androidx.fragment.app.Fragment
import li.yapp.sdk.view.activity.YLFragmentActivity

/**
 * YLFragment
 *
 * アプリ内のFragmentのベースとなるFragment
 */
open class YLFragment : Fragment() {

    var navigationTitle: String? = null

    /**
     * 画面が表示されることに呼び出すライフサイクルメソッド。
     * 画面に表示されることによって、親となる Activity のタイトルを書き換えます。
     */
    override fun onResume() {
        super.onResume()
        // The property is copied to a local so that the null check smart-casts.
        val navigationTitle = this.navigationTitle
        if (navigationTitle != null) {
            (activity as? YLFragmentActivity)?.setNavigationTitle(navigationTitle)
        }
    }

}
