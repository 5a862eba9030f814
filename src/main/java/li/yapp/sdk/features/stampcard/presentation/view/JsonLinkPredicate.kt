/*
 * Matches a link only when its type is exactly "application/json"; a null link fails.
 */
package li.yapp.sdk.features.stampcard.presentation.view

import li.yapp.sdk.model.gson.YLLink

class JsonLinkPredicate : (YLLink?) -> Boolean {

    companion object {
        val instance = JsonLinkPredicate()
    }

    override fun invoke(link: YLLink?): Boolean = link?.type == "application/json"
}
