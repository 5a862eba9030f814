/*
 * Runs YLShopViewModel on a real use case, shop repository and favourite repository, with requests
 * going to a StandInServerProcess and favourites kept in an Orma database built on the Robolectric
 * application. The first test fetches the shop list from the server. The other two tests fill
 * allCells by hand and call renderCells directly. Every test supplies the location itself and sets
 * finishedGetLocation, and sets finishedRequest too where no request is made. Results are then
 * read from the cells LiveData and the section helpers.
 */
package li.yapp.sdk.features.shop

import android.app.Application
import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.features.favorite.data.YLFavoriteLocalDataSource
import li.yapp.sdk.features.favorite.data.YLFavoriteRemoteDataSource
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository
import li.yapp.sdk.features.shop.data.YLShopRepository
import li.yapp.sdk.features.shop.domain.entity.YLShopCell
import li.yapp.sdk.features.shop.domain.usecase.YLShopUseCase
import li.yapp.sdk.features.shop.presentation.viewmodel.YLShopViewModel
import li.yapp.sdk.model.gson.YLAnalyticsScreen
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.jobs.MainScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The shop screen's view model: the list from the stand-in server by distance, and the prefecture sections. */
@RunWith(RobolectricTestRunner::class)
class YLShopViewModelTest {
    /**
     * JUnit makes a fresh test instance per test method, so each test gets its own server process,
     * closed again in stop.
     */
    private val server = StandInServerProcess()
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Built while the instance initialises, so it is bound to this instance's server.service; the
     * favourite repository uses the same server plus a local database, and the use case's last
     * argument is an empty map.
     */
    private val viewModel = YLShopViewModel(app, YLShopUseCase(YLShopRepository(server.service),
        YLFavoriteRepository(YLFavoriteRemoteDataSource(server.service, Gson()), YLFavoriteLocalDataSource(OrmaDatabase.builder(app).build())),
        emptyMap()))

    /**
     * Closing after every test keeps one test's server from outliving it, whether the test passed
     * or failed.
     */
    @After
    fun stop() = server.close()

    /**
     * Only latitude and longitude are set; the other Location fields keep their defaults.
     */
    private fun at(latitude: Double, longitude: Double) = Location("test").also {
        it.latitude = latitude
        it.longitude = longitude
    }

    @Test
    fun listsTheShopsNearestFirstOnceTheLocationIsKnown() {
        // The position is given directly, and the location step is marked finished in place of a
        // real location lookup.
        viewModel.location = at(34.70, 135.50)
        viewModel.finishedGetLocation = true
        viewModel.reloadListData("${server.base}/api/tab/shop/1")
        // The cells arrive asynchronously after the server answers, so the test polls until the
        // LiveData holds a value.
        MainScreen.waitUntil(10) { viewModel.cells.value != null }
        val cells = viewModel.cells.value!!
        // From (34.70, 135.50) the list runs nearest first, which puts s3 ahead of s2 and s1.
        assertEquals(listOf("s3", "s2", "s1"), cells.map { it.id })
        assertTrue(cells[0].distanceString, cells[0].distanceString.endsWith(" m"))
        // Shops 100 km away or more get no distance label.
        assertEquals("", cells[2].distanceString)
        // The prefecture sections order the same shops by area rather than by distance, so here
        // the order is s1, s2, s3.
        assertEquals(listOf("s1", "s2", "s3"), viewModel.getPrefSectionCells().map { it.id })
    }

    /**
     * All sixteen design values are zero; these tests check only ids and order, never appearance.
     */
    private val design = YLShopCell.DesignConfig(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)

    /**
     * The id fills both of the first two arguments and the area fills the fourth; the other texts
     * are empty and the position is optional.
     */
    private fun shop(id: String, area: String, latLng: LatLng?) =
        YLShopCell(id, id, "", area, "", "", "", listOf(), false, false, latLng, YLLink(), mutableListOf(), design, YLAnalyticsScreen())

    @Test
    fun sectionsFollowThePrefectureOrderUnknownOnesAfterAndShopsWithoutOneLast() {
        // Input order is Osaka, none, Atlantis, Tokyo, Osaka; the expected keys put Tokyo before
        // Osaka, so section order follows the prefecture list rather than input order.
        viewModel.allCells = listOf(shop("a", "Osaka", null), shop("b", "", null), shop("c", "Atlantis", null),
            shop("d", "Tokyo", null), shop("e", "Osaka", null))
        viewModel.finishedRequest = true
        viewModel.finishedGetLocation = true
        // Called directly with both finished flags set; no request is made.
        viewModel.renderCells()
        assertEquals(listOf("Tokyo", "Osaka", "Atlantis", ""), viewModel.prefSectionMap.keys.toList())
        // The sections flatten in key order: d (Tokyo), then a and e (Osaka, in input order), then
        // c (Atlantis), and b with no area last.
        assertEquals(listOf("d", "a", "e", "c", "b"), viewModel.cells.value!!.map { it.id })
    }

    @Test
    fun nearestSectionKeepsTheFiveNearestAndPutsShopsWithoutAPlaceLast() {
        // n1 to n6 lie 0.01° of latitude apart going north from the location, so n1 is nearest;
        // they are added reversed (n6 first), and "none" has no position.
        viewModel.allCells = listOf(shop("none", "Tokyo", null)) + (1..6).map { shop("n$it", "Tokyo", LatLng(35.0 + it * 0.01, 139.0)) }.reversed()
        viewModel.location = at(35.0, 139.0)
        viewModel.finishedRequest = true
        viewModel.finishedGetLocation = true
        viewModel.renderCells()
        // Distance order wins over input order, and the shop with no position goes after all six
        // placed shops.
        assertEquals(listOf("n1", "n2", "n3", "n4", "n5", "n6", "none"), viewModel.cells.value!!.map { it.id })
        // The nearest section stops at five: n6 is cut, and "none" cannot be ranked, so it is left
        // out.
        assertEquals(listOf("n1", "n2", "n3", "n4", "n5"), viewModel.createNearestSectionCells().map { it.id })
    }
}
