/*
 * Builds Snackbars for an activity, all going through the message-based makeSnackbar, which lifts
 * the bar above the tab bar on the main activity when the tab bar is shown.
 * makeNetworkWarningSnackbar uses the application's warningTarget as shared state, so a new
 * warning appears only when the level already showing allows it. The target is reset to NONE when
 * that warning is dismissed or its reload is tapped.
 */
package li.yapp.sdk.core.presentation.extension

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.view.YLMainActivity

fun Activity.makeSnackbar(
    view: View,
    messageId:Int = R.string.no_data_found,
    duration: Int = Snackbar.LENGTH_LONG
): Snackbar {
    return makeSnackbar(
        view,
        getString(messageId),
        duration
    )
}

fun Activity.makeSnackbar(
    view: View,
    message: String,
    duration: Int = Snackbar.LENGTH_LONG
): Snackbar {
    val snackBar = Snackbar.make(view, message, duration)
    if (this is YLMainActivity && isTabBarShown()) {
        val content = findViewById<View>(android.R.id.content)
        // The lift applies only when the given view ends where the content view ends.
        if (view.bottom == content.bottom) {
            val tabBarHeight = resources.getDimension(R.dimen.tabbar_height).toInt()
            var bottomInset = 0
            // On API 29 and up the bottom window inset is taken off the lift; below that it stays
            // 0.
            if (Build.VERSION.SDK_INT >= 29) {
                val rootWindowInsets = content.rootWindowInsets
                if (rootWindowInsets != null) {
                    bottomInset = WindowInsetsCompat.toWindowInsetsCompat(rootWindowInsets, null).systemWindowInsetBottom
                }
            }
            val snackbarView = snackBar.view
            // タブバーの高さ分だけSnackbarを上にずらす
            OneShotPreDrawListener.add(snackbarView) {
                val layoutParams = snackbarView.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    // With a 56px tab bar, a 48px inset and a 0 margin, the bottom margin becomes
                    // 8.
                    layoutParams.bottomMargin = tabBarHeight - bottomInset + layoutParams.bottomMargin
                    snackbarView.layoutParams = layoutParams
                } else {
                    // Without margin params, the same amount is added to the bottom padding
                    // instead.
                    snackbarView.setPadding(
                        snackbarView.paddingLeft,
                        snackbarView.paddingTop,
                        snackbarView.paddingRight,
                        snackbarView.paddingBottom + tabBarHeight - bottomInset
                    )
                }
            }
        }
    }
    return snackBar
}

fun Activity.makeActionSnackbar(
    view: View,
    messageId: Int,
    @StringRes actionTextId: Int,
    listener: View.OnClickListener
): Snackbar {
    return makeSnackbar(
        view,
        messageId,
        Snackbar.LENGTH_INDEFINITE
    ).apply {
        setAction(actionTextId, listener)
    }
}

fun Activity.makeNetworkWarningSnackbar(
    application: BaseApplication,
    view: View,
    target: SnackbarWarningTarget,
    listener: View.OnClickListener
): Snackbar? {
    // Deferred so a Snackbar is built only when a warning is allowed.
    val createSnackbar = {
        makeSnackbar(
            view,
            R.string.network_warning_message,
            Snackbar.LENGTH_INDEFINITE
        ).apply {
            setAction(R.string.common_text_reload) {
                // Resets the shared state before the caller's reload runs.
                application.warningTarget = SnackbarWarningTarget.NONE
                listener.onClick(it)
            }
            addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    application.warningTarget = SnackbarWarningTarget.NONE
                }
            })
        }
    }
    // While TAB_BAR is current, nothing new is shown. A TAB_BAR target always takes over,
    // PARENT_FRAGMENT is shown unless a parent warning is current, and CHILD_FRAGMENT is shown
    // unless a parent warning is current; so a current CHILD_FRAGMENT followed by another
    // CHILD_FRAGMENT shows again.
    if (application.warningTarget != SnackbarWarningTarget.TAB_BAR) {
        when (target) {
            SnackbarWarningTarget.TAB_BAR -> {
                application.warningTarget = target
                return createSnackbar()
            }
            SnackbarWarningTarget.PARENT_FRAGMENT -> {
                if (application.warningTarget != SnackbarWarningTarget.PARENT_FRAGMENT) {
                    application.warningTarget = target
                    return createSnackbar()
                }
            }
            SnackbarWarningTarget.CHILD_FRAGMENT -> {
                if (application.warningTarget != SnackbarWarningTarget.PARENT_FRAGMENT) {
                    application.warningTarget = target
                    return createSnackbar()
                }
            }
            else -> return null
        }
    }
    return null
}

fun Activity.makeRequestErrorSnackbar(
    view: View,
    listener: View.OnClickListener
): Snackbar {
    return makeActionSnackbar(
        view,
        R.string.no_data_found,
        R.string.common_text_reload,
        listener
    )
}
