/*
 * Matches a link whose href is neither null nor empty; a null link fails, but a whitespace-only
 * href passes.
 */
package li.yapp.sdk.features.stampcard.presentation.view

import li.yapp.sdk.model.gson.YLLink

class NonEmptyHrefPredicate : (YLLink?) -> Boolean {
    companion object {
        val instance = NonEmptyHrefPredicate()
    }

    override fun invoke(link: YLLink?): Boolean {
        val href = link?.href
        return !(href.isNullOrEmpty())
    }
}
