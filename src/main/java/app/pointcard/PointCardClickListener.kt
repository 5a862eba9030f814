/*
 * Click listener whose action code picks the handler: 0 sends the cell component to the content
 * fragment's view model, and any other value opens login with the not-logged-in screen's auth
 * info.
 */
package app.pointcard

import android.view.View
import androidx.fragment.app.Fragment
import li.yapp.sdk.features.point2.domain.entity.PointCardLayout
import li.yapp.sdk.features.point2.presentation.view.YLPointCardContentFragment
import li.yapp.sdk.features.point2.presentation.view.YLPointCardFragment
import li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel

/**
 * ポイントカードでのクリックイベント
 * action 0: セル押下、それ以外: 未ログイン時の押下
 */
class PointCardClickListener(
    private val action: Int,
    private val fragment: Fragment,
    val info: Any
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The caller must pair each action with the matching fragment and info types, or the casts
        // throw ClassCastException on click.
        when (action) {
            0 -> {
                (fragment as YLPointCardContentFragment).viewModel.onCellClick(info as PointCardLayout.Component)
            }
            else -> {
                (fragment as YLPointCardFragment).showLogin((info as YLPointCardViewModel.Screen.NotLoggedIn).authInfo)
            }
        }
    }
}
