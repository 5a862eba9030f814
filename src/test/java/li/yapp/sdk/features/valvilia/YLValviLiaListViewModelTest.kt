/*
 * Exercises YLValviLiaListViewModel, and beside it the search and detail view models, against a
 * StandInServerProcess. The callback object counts error snackbars and records the cart URL and
 * search info, so tests can wait on them. awaitUntil polls a condition and then drains the main
 * looper, so values posted from background work are delivered before assertions run. Several tests
 * close the server partway through, so later requests fail, to check error reporting and favourite
 * rollback.
 */
package li.yapp.sdk.features.valvilia

import android.app.Application
import android.net.Uri
import android.os.Looper
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.favorite.data.YLFavoriteLocalDataSource
import li.yapp.sdk.features.favorite.data.YLFavoriteRemoteDataSource
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository
import li.yapp.sdk.features.valvilia.data.YLValviLiaRemoteDataSource
import li.yapp.sdk.features.valvilia.data.YLValviLiaRepository
import li.yapp.sdk.features.valvilia.data.YLValviLiaSearchRepository
import li.yapp.sdk.core.presentation.util.DataLoadingState
import li.yapp.sdk.features.valvilia.domain.entity.appearance.SearchSelectionAppearance
import li.yapp.sdk.features.valvilia.domain.entity.appearance.SearchViewAppearance
import li.yapp.sdk.features.valvilia.domain.entity.components.QueryParamInfo
import li.yapp.sdk.features.valvilia.domain.entity.components.SearchDrillDownInfo
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaSearchViewModel
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaDetailViewModel
import li.yapp.sdk.features.valvilia.presentation.viewmodel.FavoriteToggleClickListener
import li.yapp.sdk.features.valvilia.domain.usecase.YLValviLiaDetailUseCase
import kotlinx.coroutines.flow.StateFlow
import li.yapp.sdk.features.valvilia.domain.entity.SearchInfo
import li.yapp.sdk.features.valvilia.domain.entity.SearchParam
import li.yapp.sdk.features.valvilia.domain.entity.appearance.DetailViewAppearance
import li.yapp.sdk.features.valvilia.domain.entity.components.FreeWordSearchInfo
import li.yapp.sdk.features.valvilia.domain.usecase.GetValviLiaAppearanceUseCase
import li.yapp.sdk.features.valvilia.domain.usecase.YLValviLiaListUseCase
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaListViewModel
import li.yapp.sdk.jobs.MainScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The EC product list against the stand-in server (view model level: the fragment needs the DI graph). */
@RunWith(RobolectricTestRunner::class)
class YLValviLiaListViewModelTest {
    private val server = StandInServerProcess()
    private val base = server.base
    private val app = RuntimeEnvironment.getApplication() as Application

    /**
     * Tests wait for exact counts, so each failed load must raise the error snackbar exactly once.
     */
    private var errors = 0
    private var favoriteErrors = 0
    /**
     * Stays null until openCartWeb is called.
     */
    private var cartUrl: String? = null
    /**
     * Stays null until openValviLiaFilter is called; one test polls on it.
     */
    private var filter: SearchInfo? = null

    /**
     * Only four callbacks record anything; every other callback is a no-op.
     */
    private val callback = object : YLValviLiaListViewModel.Callback {
        override fun sendScreen(title: String, screenNameId: String) {}
        override fun scrollToTop(smoothScroll: Boolean) {}
        override fun showErrorSnackbar() { errors++ }
        override fun showFavoriteErrorSnackbar() { favoriteErrors++ }
        override fun closeRefreshIcon() {}
        override fun controlViewEnable(enable: Boolean) {}
        override fun openValviLiaDetail(productId: String, detailViewAppearance: DetailViewAppearance) {}
        override fun openValviLiaLiteDetail(url: String) {}
        override fun openCartWeb(url: String) { cartUrl = url }
        override fun openValviLiaFilter(searchInfo: SearchInfo) { filter = searchInfo }
        override fun openValviLiaSearch(freeWordSearchInfo: FreeWordSearchInfo, selectedPosition: Int) {}
    }

    /**
     * The data source is built with no arguments; the list and detail view models receive the
     * server's address through the Uri they are given.
     */
    private val repository = YLValviLiaRepository(YLValviLiaRemoteDataSource())
    /**
     * Favourites go to the same server and a local database; the list and detail view models share
     * this repository.
     */
    private val favorites = YLFavoriteRepository(YLFavoriteRemoteDataSource(server.service, YLGsonUtil.gson()), YLFavoriteLocalDataSource(OrmaDatabase.builder(app).build()))
    private val viewModel = YLValviLiaListViewModel(
        Uri.parse("$base/api/tab/valvilia/store/1"), "Store", callback,
        YLValviLiaListUseCase(repository, favorites),
        GetValviLiaAppearanceUseCase(repository),
    )

    @After
    fun stop() = server.close()

    /**
     * Waiting alone is not enough, because results posted to the main thread only run once the
     * looper is idled.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        MainScreen.waitUntil(10, condition)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Yields an empty list while the cells LiveData is still null.
     */
    private fun ids() = viewModel.productListCells.value.orEmpty().map { it.productId }

    @Test
    fun pagesAreAppendedInOrderAndAFailedPageCanBeAskedForAgain() {
        viewModel.loadProductList()
        awaitUntil { ids().isNotEmpty() }
        // The first page holds four products.
        assertEquals(listOf("p1", "p2", "p3", "p4"), ids())
        // The total is read from totalCountView, and from productListData's countText when that is
        // null; "5" counts the product still on the next page.
        assertEquals("5", viewModel.totalCountView.value ?: viewModel.productListData.value?.countText)
        // The cart URL comes back through openCartWeb, not as a return value.
        viewModel.onClickCart()
        assertEquals("$base/web/page.html", cartUrl)

        // The favourites were never loaded: the next page is still shown, after the first.
        viewModel.addProductList()
        // The second page brings p5, appended after the first four.
        awaitUntil { ids().size == 5 }
        assertEquals(listOf("p1", "p2", "p3", "p4", "p5"), ids())

        // With the server closed every request fails; asking twice and seeing the count reach 2
        // shows a failed page is not marked as loaded.
        server.close()
        viewModel.addProductList()
        awaitUntil { errors == 1 }
        viewModel.addProductList()
        awaitUntil { errors == 2 }
    }

    @Test
    fun aNewFreeWordReloadsTheListWithTheMatchingProducts() {
        // A new search parameter starts a fresh load rather than filtering the loaded list.
        viewModel.updateSearchParam(SearchParam(freeWord = "coat"))
        awaitUntil { ids().isNotEmpty() }
        assertEquals(listOf("p4"), ids())
        // An active observer is attached before the value is read, because a LiveData built by
        // transformation only updates while observed.
        assertEquals("coat", viewModel.freeWord.also { it.observeForever {} }.value)
    }

    @Test
    fun aFavouriteIsKeptOnTheServerAndRolledBackWhenTheServerFails() {
        // Unlike the paging test, this one runs onCreate with the process lifecycle owner before
        // loading.
        viewModel.onCreate(androidx.lifecycle.ProcessLifecycleOwner.get())
        viewModel.reloadData()
        awaitUntil { ids().isNotEmpty() }
        // The toggle lives on the cell itself; the wait ends once the server has accepted it and
        // the cell shows the favourite.
        viewModel.productListCells.value!!.first { it.productId == "p1" }.changeFavoriteStatus()
        awaitUntil { viewModel.productListCells.value!!.first { it.productId == "p1" }.isFavorite }
        // The server's state dump must name p1 in quotes, showing the favourite was stored there.
        val state = server.state()
        assertTrue(state, state.contains("\"p1\""))

        // With the server gone, p2's toggle fails once: the snackbar fires, p2 goes back to not
        // favourite, and p1 keeps its earlier state.
        server.close()
        viewModel.productListCells.value!!.first { it.productId == "p2" }.changeFavoriteStatus()
        awaitUntil { favoriteErrors == 1 }
        assertFalse(viewModel.productListCells.value!!.first { it.productId == "p2" }.isFavorite)
        assertTrue(viewModel.productListCells.value!!.first { it.productId == "p1" }.isFavorite)
    }

    @Test
    fun aSectionsChoicesLoadFromTheServerAndTheChosenOnesNarrowTheList() {
        // The search view model has its own repository and data source, separate from the list's.
        val search = YLValviLiaSearchViewModel(app, YLValviLiaSearchRepository(YLValviLiaRemoteDataSource()))
        search.setup(SearchInfo(base, "1", QueryParamInfo(), SearchParam(), SearchViewAppearance(0, 0, SearchSelectionAppearance(0, 0))))
        // Read as a StateFlow so the current value can be polled without collecting.
        val items = search.observeDrillDownParameterItems("color") as StateFlow<*>
        awaitUntil { items.value is DataLoadingState.Loaded<*> }
        // The colour choices arrive in the server's order.
        assertEquals(listOf("white", "blue", "black"), (items.value as DataLoadingState.Loaded<List<*>>).data.map { (it as SearchDrillDownInfo.ListItem).itemId })

        // Only black is chosen; the search's resulting parameter is then handed to the list view
        // model, as the filter screen does.
        search.setSelectedParam("color", listOf("black"))
        viewModel.updateSearchParam(search.searchParam.value)
        awaitUntil { ids().isNotEmpty() }
        // Of the five products, only p4 and p5 match black.
        assertEquals(listOf("p4", "p5"), ids())
    }

    @Test
    fun theFirstSearchConditionsBringTheDefaultSortAndToggles() {
        viewModel.reloadData()
        // onClickFilter is called on every poll, because until the search conditions have loaded
        // it does not reach the callback.
        awaitUntil { viewModel.onClickFilter(); filter != null }
        // The first conditions bring the default sort "new" and one toggle, "in-stock".
        assertEquals("new", filter!!.searchParam.sort?.id)
        assertEquals(listOf("in-stock"), filter!!.searchParam.toggles?.map { it.id })
    }

    @Test
    fun theDetailShowsItsProductAndItsFavouriteToggleReachesTheServer() {
        // A detail view model for p1 with an all-zero appearance; its callback feeds the same
        // counters as the list's.
        val detail = YLValviLiaDetailViewModel(
            Uri.parse("$base/api/tab/valvilia/store/1"), "p1", DetailViewAppearance(0, 0, 0),
            object : YLValviLiaDetailViewModel.Callback {
                override fun showErrorSnackbar() { errors++ }
                override fun showFavoriteErrorSnackbar() { favoriteErrors++ }
            },
            YLValviLiaDetailUseCase(repository, favorites), GetValviLiaAppearanceUseCase(repository),
        )
        detail.reloadData()
        // The favourite flag is set only after loading, so its becoming non-null marks the end of
        // the load.
        awaitUntil { detail.favorite.value != null }
        assertEquals("A linen shirt from our spring range.", detail.detail.value!!.description)
        // The main image comes first, then the numbered extras in order.
        assertEquals(listOf("$base/asset/p1.png", "$base/asset/p1-1.png", "$base/asset/p1-2.png"), detail.detail.value!!.images)
        assertEquals(false, detail.favorite.value)

        // The listener is given the view model; a bare View is enough to click it.
        FavoriteToggleClickListener(detail).onClick(android.view.View(app))
        awaitUntil { detail.favorite.value == true }
        val state = server.state()
        // Toggling from the detail screen reaches the same server state as toggling from the list.
        assertTrue(state, state.contains("\"p1\""))
    }
}
