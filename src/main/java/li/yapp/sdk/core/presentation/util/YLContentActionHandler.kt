package li.yapp.sdk.core.presentation.util

import android.app.Activity
import android.widget.Toast
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.config.YLRouterRedirectResult
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLContent

/**
 * Runs the action of a tab bar entry's button, known by its content: opens the link of the entry
 * that carries [content]; a failed redirect shows its message.
 */
object YLContentActionHandler {
    fun invoke(activity: Activity, content: YLContent?) {
        content ?: return
        val entry = (activity.application as? BaseApplication)?.tabbarJson?.feed?.entry
            ?.firstOrNull { it?.content === content } ?: return
        val result = YLRedirectConfig.from(activity).entry(entry).redirect()
        if (result is YLRouterRedirectResult.Error) {
            Toast.makeText(activity, result.errorMessage.get(activity), Toast.LENGTH_SHORT).show()
        }
    }
}
