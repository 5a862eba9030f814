/*
 * Checks that EntryLinkFilter, used as an Rx flatMap function, turns each stamp card list entry
 * into the links it keeps. Only links typed application/json with a non-empty href are kept. Pages
 * come out in the order of the feed's entries.
 */
package li.yapp.sdk.features.stampcard

import io.reactivex.Observable
import li.yapp.sdk.features.stampcard.presentation.view.EntryLinkFilter
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLStampcardListJSON
import org.junit.Assert.assertEquals
import org.junit.Test

class EntryLinkFilterTest {
    /**
     * Builds an entry whose link list is exactly the given links, in order.
     */
    private fun entry(vararg links: YLLink) = YLStampcardListJSON.Entry().apply { link = links.toList() }

    @Test
    fun eachCardPageIsAJsonLinkWithAnHrefInFeedOrder() {
        val entries = listOf(
            entry(YLLink("card/1", "application/json", "", ""), YLLink("page.html", "text/html", "", "")),
            entry(YLLink("", "application/json", "", "")),
            entry(YLLink("card/2", "application/json", "", ""))
        )

        val pages = Observable.fromIterable(entries).flatMap(EntryLinkFilter()).toList().blockingGet()

        // card/1 survives while its HTML sibling is dropped; the second entry's JSON link has an
        // empty href and is dropped too.
        assertEquals(listOf("card/1", "card/2"), pages.map { it.href })
    }
}
