/*
 * Checks WelcomeUseCase.filterUnloadedLinks, addLoadedLink and hasWelcome on six links that differ
 * in type and rel. On a first pass the expected links are 1, 2 and 4, in input order. Once every
 * href is marked loaded, only the via link 4 is left when the third argument is true. Loaded state
 * is written through the context, so the later calls see what addLoadedLink stored.
 */
package li.yapp.sdk.features.introduction

import li.yapp.sdk.features.introduction.domain.usecase.WelcomeUseCase
import li.yapp.sdk.model.gson.YLLink
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WelcomeUseCaseTest {
    private val context = RuntimeEnvironment.getApplication()
    private val links = listOf(
        YLLink("https://example.com/1", "text/html", "related", ""),
        YLLink("native:/tab/bio/1", "application/json", "related", ""),
        YLLink("https://example.com/icon.png", "image/png", "related", ""),
        YLLink("https://example.com/2", "application/json", "alternate", ""),
        YLLink("https://example.com/3", "text/html", "self", ""),
        YLLink("https://example.com/4", "text/html", "via", ""),
    )

    @Test
    fun pagesKeepTheirOrderAndReadOnesAreSkippedExceptVia() {
        val useCase = WelcomeUseCase()
        assertEquals(listOf("https://example.com/1", "https://example.com/2", "https://example.com/4"),
            useCase.filterUnloadedLinks(context, links, true).map { it.href })

        // Every href is marked loaded, including those the filter never returned.
        links.forEach { useCase.addLoadedLink(context, it.href) }
        assertEquals(listOf("https://example.com/4"), useCase.filterUnloadedLinks(context, links, true).map { it.href })
        // With the third argument false, three links still come back even though all are marked
        // loaded.
        assertEquals(3, useCase.filterUnloadedLinks(context, links, false).size)
        // With the via link removed and every other link already loaded, hasWelcome is false.
        assertFalse(useCase.hasWelcome(context, links.dropLast(1)))
    }
}
