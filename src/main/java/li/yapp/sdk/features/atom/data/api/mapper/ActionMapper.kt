/*
 * Turns a flat appearance map into an Action, or into Action.EMPTY when the url is missing or
 * empty.
 */
package li.yapp.sdk.features.atom.data.api.mapper

import android.net.Uri
import li.yapp.sdk.features.atom.domain.entity.action.Action

/** Reads "<prefix>.action.url" and "<prefix>.action.type" (no prefix: "action.url"). */
class ActionMapper {
    fun mapToAction(map: Map<String, String>, prefix: String = ""): Action {
        val key = ActionKeyLambda(prefix)
        val url = map[key("action.url")].orEmpty()
        // An empty url returns early, so the type key is never read in that case.
        if (url.isEmpty()) return Action.EMPTY
        // A missing type becomes an empty string.
        return Action(Uri.parse(url), map[key("action.type")].orEmpty())
    }
}
