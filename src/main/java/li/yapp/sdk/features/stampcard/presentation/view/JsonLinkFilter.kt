/*
 * Predicate that accepts a link only when its type is exactly "application/json"; a null link
 * fails.
 */
package li.yapp.sdk.features.stampcard.presentation.view

import li.yapp.sdk.model.gson.YLLink

internal object JsonLinkFilter : (YLLink?) -> Boolean {
    override fun invoke(link: YLLink?): Boolean {
        return "application/json" == link?.type
    }
}
