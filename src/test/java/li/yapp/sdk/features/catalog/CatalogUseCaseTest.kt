/*
 * Fetches catalog feeds from a fresh server in each test through CatalogUseCase, which reads them
 * with a plain OkHttpClient behind RequestCacheObservable. It checks the mapped style, tracking
 * data and first item, and checks that an unknown path gives a failed Result.
 */
package li.yapp.sdk.features.catalog

import kotlinx.coroutines.runBlocking
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.features.catalog.domain.entity.CatalogData
import li.yapp.sdk.features.catalog.domain.usecase.CatalogUseCase
import li.yapp.sdk.rx.request.RequestCacheObservable
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CatalogUseCaseTest {
    private val server = StandInServerProcess()
    private val base = server.base
    private val useCase = CatalogUseCase(RequestCacheObservable(OkHttpClient()))

    @After
    fun stop() = server.close()

    @Test
    fun theCatalogTabIsBuiltFromTheServersFeed() = runBlocking {
        val data = useCase.fetchCatalog("$base/api/tab/catalog/1").getOrThrow()
        assertEquals(CatalogData.Style.TILE_SQUARE, data.style)
        assertEquals(CatalogData.TrackingData("Catalog", "catalog-1"), data.trackingData)
        assertEquals("Linen shirt", data.items.first().title)
        // Item image sources come back as absolute URLs on the server's base.
        assertTrue(data.items.first().content.src.startsWith(base))
    }

    @Test
    fun aFeedThatCannotBeLoadedIsAFailure() = runBlocking {
        // A load error is returned as a failed Result, not thrown.
        assertTrue(useCase.fetchCatalog("$base/api/tab/catalog/missing").isFailure)
    }
}
