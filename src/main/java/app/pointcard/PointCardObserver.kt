/*
 * Reacts to LiveData values for the point card fragment, with kind picking the branch. Kind 0
 * reads the value as a navigation Screen and then shows an error dialog or the login, launches the
 * full-screen activity, shows a bottom sheet, runs a scheme redirect, or closes the screen. Any
 * other kind reads the value as a BrightnessState and changes screen brightness through the
 * activity. Safe casts make values of the wrong type do nothing. One class can therefore serve two
 * streams if each is registered with the kind that matches it.
 */
package app.pointcard

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.view.dialog.YLMessageDialog
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.point2.presentation.view.YLPointCardFragment
import li.yapp.sdk.features.point2.presentation.view.YLPointCardFullScreenActivity
import li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel
import li.yapp.sdk.model.YLBrightness
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.view.dialog.YLFragmentBaseBottomSheetDialog

/**
 * YLPointCardFragment の一部をラムダ式からオブジェクト式に置き換えたクラス
 */
class PointCardObserver(
    val fragment: YLPointCardFragment,
    val kind: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // 画面遷移
                when (val screen = value as? YLPointCardViewModel.Screen ?: return) {
                    is YLPointCardViewModel.Screen.PointCard -> {
                        // 何もしない
                    }
                    is YLPointCardViewModel.Screen.NotLoggedIn -> {
                        // A non-empty error message is shown first in a dialog with an OK button,
                        // and showLogin is not called here in that case; what happens after OK is
                        // left to the listener built with kind 1 and this screen.
                        if (screen.errorMessage.isNotEmpty()) {
                            val retryDialog = YLMessageDialog.newInstance(
                                screen.errorMessage,
                                fragment.getString(android.R.string.ok)
                            )
                            retryDialog.setPositiveClickListener(PointCardClickListener(1, fragment, screen))
                            retryDialog.show(fragment.childFragmentManager, "")
                        } else {
                            fragment.showLogin(screen.authInfo)
                        }
                    }
                    is YLPointCardViewModel.Screen.FullScreen -> {
                        // 別画面
                        val intent = Intent(fragment.context, YLPointCardFullScreenActivity::class.java)
                        // The full-screen activity gets its target as an entry in JSON: the link
                        // URL is wrapped in an entry, serialized with the shared Gson instance,
                        // and put in the extra named "entry".
                        val entry = YLCommonEntry.makeFakeEntry(screen.link.url)
                        val entryJsonString = YLGsonUtil.gson().toJson(entry)
                        intent.putExtras(bundleOf("entry" to entryJsonString))
                        // When fullScreenLauncher is null, the intent is built but never launched.
                        fragment.fullScreenLauncher?.launch(intent)
                    }
                    is YLPointCardViewModel.Screen.BottomSheet -> {
                        // ページ表示
                        val bottomSheetDialog = YLFragmentBaseBottomSheetDialog.newInstance(screen.link.url)
                        // The sheet is shown on the parent fragment manager, not on this
                        // fragment's child manager.
                        bottomSheetDialog.show(fragment.parentFragmentManager, bottomSheetDialog.tag)
                    }
                    is YLPointCardViewModel.Screen.AppLaunch -> {
                        // スキーマ指定
                        val config = YLRedirectConfig.from(fragment).fakeEntry(screen.link.url)
                        config.redirect()
                        // Only this branch tells the view model that the transition is finished,
                        // and it does so right after the redirect.
                        fragment.viewModel.onTransitionFinished()
                    }
                    is YLPointCardViewModel.Screen.Exit -> {
                        // 終了
                        if (screen.immediately) {
                            // An immediate exit finishes the hosting activity; a detached fragment
                            // has no activity, so nothing happens.
                            fragment.activity?.finish()
                        } else {
                            // Otherwise the root MotionLayout is set to the end_open to end_close
                            // transition and then played to its end; setting the transition first
                            // makes transitionToEnd run this pair rather than the current one.
                            fragment.binding?.root?.setTransition(R.id.end_open, R.id.end_close)
                            fragment.binding?.root?.transitionToEnd()
                        }
                    }
                }
            }
            else -> {
                // Brightness is changed through the activity, so a detached fragment ignores the
                // value.
                val context = fragment.activity ?: return
                // 明るさ変更
                when (value as? YLPointCardViewModel.BrightnessState) {
                    // RESET and HIGH map to the matching YLBrightness constants; null, a value of
                    // another type or any other state leaves brightness as it is.
                    YLPointCardViewModel.BrightnessState.RESET -> {
                        YLBrightness.switchBrightness(context, YLBrightness.BRIGHTNESS_RESET)
                    }
                    YLPointCardViewModel.BrightnessState.HIGH -> {
                        YLBrightness.switchBrightness(context, YLBrightness.BRIGHTNESS_HIGH)
                    }
                    else -> {}
                }
            }
        }
    }
}
