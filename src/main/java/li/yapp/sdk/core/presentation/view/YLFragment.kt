package li.yapp.sdk.core.presentation.view

import androidx.fragment.app.Fragment

/**
 * アプリ内のFragmentのベース。表示されると親 Activity のタイトルを自分のタイトルに書き換える。
 */
open class YLFragment : Fragment() {

    open var navigationTitle: String? = null

    override fun onResume() {
        super.onResume()
        // Only a non-null title replaces the activity's one.
        val navigationTitle = this.navigationTitle
        if (navigationTitle != null) {
            (activity as? YLFragmentActivity)?.navigationTitle = navigationTitle
        }
    }
}
