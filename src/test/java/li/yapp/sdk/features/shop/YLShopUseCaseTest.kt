/*
 * Builds YLShopUseCase over YLShopRepository and YLFavoriteRepository, with remote and Orma local
 * sources. The test checks the list cells, favourite-only filtering and the sections
 * YLShopListUseCase builds. Favourites are cleared from the database in init, so each test starts
 * with none. The second test replaces the service with a java.lang.reflect.Proxy that answers
 * every call with one fetched JSON, so its options can be changed before the use case reads them.
 */
package li.yapp.sdk.features.shop

import android.app.Application
import com.google.gson.Gson
import io.reactivex.Single
import java.lang.reflect.Proxy
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.features.favorite.data.YLFavoriteLocalDataSource
import li.yapp.sdk.features.favorite.data.YLFavoriteRemoteDataSource
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository
import li.yapp.sdk.features.shop.data.YLShopRepository
import li.yapp.sdk.features.shop.data.api.YLShopJSON
import li.yapp.sdk.features.shop.domain.entity.YLShopListCell
import li.yapp.sdk.features.shop.domain.entity.YLShopSectionCell
import li.yapp.sdk.features.shop.domain.usecase.YLShopListUseCase
import li.yapp.sdk.features.shop.domain.usecase.YLShopUseCase
import li.yapp.sdk.model.api.YLService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The shop list from the stand-in server: its cells, favourite-only shops, and the list sections. */
@RunWith(RobolectricTestRunner::class)
class YLShopUseCaseTest {
    private val server = StandInServerProcess()
    private val app: Application = RuntimeEnvironment.getApplication()
    private val url = "${server.base}/api/tab/shop/1"
    /**
     * Shared by every use case a test builds, so a favourite set through one is seen by another.
     */
    private val favorites = YLFavoriteRepository(
        YLFavoriteRemoteDataSource(server.service, Gson()), YLFavoriteLocalDataSource(OrmaDatabase.builder(app).build()))

    /**
     * Runs for each test instance and deletes all YLFavorite rows left by earlier tests.
     */
    init {
        OrmaDatabase.builder(app).build().relationOfYLFavorite().deleter().execute()
    }

    @After
    fun stop() = server.close()

    /**
     * The server's service is the default; the third argument is an empty map.
     */
    private fun useCase(service: YLService = server.service) = YLShopUseCase(YLShopRepository(service), favorites, emptyMap())

    @Test
    fun listsTheShopsWithTheirPlaceAndSkipsAnUnchangedList() {
        val useCase = useCase()
        val data = useCase.reloadListData(url).blockingGet()
        assertEquals(listOf("s1", "s2", "s3"), data.cells.map { it.id })
        // The first cell's latitude is compared within 1e-9, as a double.
        assertEquals(35.681, data.cells[0].latLng!!.latitude, 1e-9)
        assertEquals("Tokyo", data.cells[0].prefecture)
        // A second load of the same unchanged list yields null.
        assertEquals(null, useCase.reloadListData(url).blockingGet())
    }

    @Test
    fun favouriteOnlyListsShowOnlyTheFavourites() {
        val json = server.service.requestShopLayout(url, emptyMap()).blockingGet()
        // The option is set on the fetched JSON, so the use case reads it as part of the server's
        // answer.
        json.feed.options = mapOf("favorite-shops-only" to "1")
        // Every method called on this proxy returns the same Single, whatever its arguments.
        val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(YLService::class.java)) { _, _, _ ->
            Single.just(json)
        } as YLService
        // Marks s2 as a favourite through a use case on the real service, before the proxy-backed
        // load.
        useCase().setFavorite("s2", true).blockingAwait()
        val cells = useCase(service).reloadListData(url).blockingGet().cells
        assertEquals(listOf("s2"), cells.map { it.id })
        assertTrue(cells[0].isFavorite)
    }

    @Test
    fun listSectionsComeFavouritesNearestThenEachPrefectureAndTheFilterKeepsMatchesOnly() {
        val shops = useCase().reloadListData(url).blockingGet().cells
        val listUseCase = YLShopListUseCase(app)
        val design = YLShopSectionCell.DesignConfig()
        // Section inputs: the second shop as the only favourite, an empty second list, and every
        // shop under its prefecture.
        val favorite = listOf(YLShopListCell(shops[1], YLShopListCell.SectionType.Favorite))
        val pref = shops.map { YLShopListCell(it, YLShopListCell.SectionType.Pref) }
        val rows = listUseCase.createCells(favorite, listOf(), pref, design)
        // Rows are each header followed by its shops: the favourites header with Harbour Store,
        // then one header per prefecture with its shop. Harbour Store appears twice, once as a
        // favourite and once under Kanagawa.
        assertEquals(listOf("Favourite shops", "Harbour Store", "Tokyo", "Central Store", "Kanagawa", "Harbour Store", "Osaka", "Station Store"),
            rows.map { (it as? YLShopSectionCell)?.title ?: (it as YLShopListCell).name })
        // With the filter text umeda, only the Osaka header and its Station Store remain; sections
        // with no match lose their headers too.
        val filtered = listUseCase.createCells(favorite, listOf(), pref, design, "umeda")
        assertEquals(listOf("Osaka", "Station Store"), filtered.map { (it as? YLShopSectionCell)?.title ?: (it as YLShopListCell).name })
    }
}
