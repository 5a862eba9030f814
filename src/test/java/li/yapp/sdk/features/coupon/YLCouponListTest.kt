/*
 * Loads the coupon list through YLCouponViewModel, with a use case and repository wired to a fresh
 * server. It then uses a coupon directly through the same use case and reloads to check that the
 * server now reports that coupon used. load clears cells and waits for a new value, so each call
 * reads the result of its own reload and not the previous list.
 */
package li.yapp.sdk.features.coupon

import android.app.Application
import android.view.View
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.core.data.ApplicationDesignSettingsRepository
import li.yapp.sdk.core.domain.usecase.GetApplicationDesignSettingsUseCase
import li.yapp.sdk.features.coupon.data.YLCouponRemoteDataSource
import li.yapp.sdk.features.coupon.data.YLCouponRepository
import li.yapp.sdk.features.coupon.domain.YLCouponCell
import li.yapp.sdk.features.coupon.domain.YLCouponManager
import li.yapp.sdk.features.coupon.domain.usecase.YLCouponUseCase
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponViewModel
import li.yapp.sdk.jobs.MainScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The coupon list view model against the stand-in server: load, use, reload. */
@RunWith(RobolectricTestRunner::class)
class YLCouponListTest {
    private val server = StandInServerProcess()
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.close()

    private fun load(viewModel: YLCouponViewModel): List<YLCouponCell> {
        // Clearing first is what lets the wait below tell a fresh load from the old list.
        viewModel.cells.value = null
        viewModel.reloadData()
        MainScreen.waitUntil(10) { viewModel.cells.value != null }
        return viewModel.cells.value!!
    }

    @Test
    fun listsTheCouponsAndAUseReachesTheServer() {
        val service = server.service
        val useCase = YLCouponUseCase(app, YLCouponRepository(YLCouponRemoteDataSource(service), YLCouponManager(app)))
        val viewModel = YLCouponViewModel(app, useCase, GetApplicationDesignSettingsUseCase(ApplicationDesignSettingsRepository()))
        viewModel.requestUrl = "${server.base}/api/tab/coupon/1"

        val cells = load(viewModel)
        // Titles come back in the order the server lists them, and the first coupon starts unused,
        // so it has no mask.
        assertEquals(listOf("10% off everything", "Free coffee", "Double points"), cells.map { it.title.value })
        assertEquals(View.GONE, cells[0].maskVisibility.value)

        // Uses c1 outside the view model; getOrThrow fails the test if the server refuses.
        runBlocking { useCase.useCoupon("c1").getOrThrow() }
        val reloaded = load(viewModel)
        // After the reload the first cell, c1, comes back used, with its mask shown and the label
        // Used.
        assertTrue(reloaded[0].coupon.used)
        assertEquals(View.VISIBLE, reloaded[0].maskVisibility.value)
        assertEquals("Used", reloaded[0].usedLabelText.value)
    }
}
