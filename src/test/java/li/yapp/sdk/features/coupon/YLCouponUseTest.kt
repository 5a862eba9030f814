/*
 * Drives YLCouponDetailViewModel for coupon c1 against a fresh server and observes it only through
 * its Callback, a proxy that records the name of each method called. waitFor pumps the main looper
 * until a given name appears and then clears the record, so each later check sees only the calls
 * made after it. The used event is taken from EventSingleton.usedCoupon by a collector started on
 * Dispatchers.Default before the use.
 */
package li.yapp.sdk.features.coupon

import android.app.Application
import android.view.View
import com.google.gson.Gson
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.async
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.analytics.YLYappliAnalytics
import li.yapp.sdk.core.data.ReviewRepository
import li.yapp.sdk.core.data.api.ReviewRemoteDataSource
import li.yapp.sdk.core.data.datastore.ReviewDataStoreDataSource
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.core.domain.entity.DateTime
import li.yapp.sdk.core.domain.usecase.ReviewUseCase
import li.yapp.sdk.core.presentation.Router
import li.yapp.sdk.event.EventSingleton
import li.yapp.sdk.features.coupon.data.YLCouponDetailRemoteDataSource
import li.yapp.sdk.features.coupon.data.YLCouponDetailRepository
import li.yapp.sdk.features.coupon.domain.YLCouponManager
import li.yapp.sdk.features.coupon.domain.usecase.YLCouponDetailUseCase
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponDetailViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The coupon detail's use flow against the stand-in server: confirm, use, used event, used on reload. */
@RunWith(RobolectricTestRunner::class)
class YLCouponUseTest {
    private val server = StandInServerProcess()
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Names of Callback methods in call order; reads and writes inside the waits synchronize on
     * the list itself.
     */
    private val calls = mutableListOf<String>()
    private val manager = YLCouponManager(app)
    private val reviewUseCase = ReviewUseCase(
        ReviewRepository(ReviewDataStoreDataSource(app), ReviewRemoteDataSource(server.service)),
        Dispatchers.Unconfined, Dispatchers.Unconfined, DateTime(), YLYappliAnalytics(app, Gson(), OrmaDatabase.builder(app).build()))
    private val viewModel = YLCouponDetailViewModel(app,
        YLCouponDetailUseCase(app, YLCouponDetailRepository(YLCouponDetailRemoteDataSource(server.service), manager)),
        reviewUseCase, Router(Gson()), manager).also {
        // Every Callback method records its name and returns null, so no view is needed.
        it.callback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(YLCouponDetailViewModel.Callback::class.java)) { _, m, _ ->
            synchronized(calls) { calls.add(m.name) }
            null
        } as YLCouponDetailViewModel.Callback
        it.requestUrl = "${server.base}/api/tab/coupon/detail/c1"
    }

    @After
    fun stop() = server.close()

    /**
     * Waits up to 10 seconds for call and fails with the recorded list if it never comes. It then
     * clears the record and idles once more, so work posted alongside the call has run.
     */
    private fun waitFor(call: String) {
        val until = System.currentTimeMillis() + 10_000
        while (synchronized(calls) { call !in calls } && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue("$call in $calls", synchronized(calls) { call in calls })
        synchronized(calls) { calls.clear() }
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun confirmThenUseMarksTheCouponUsedEverywhere() {
        viewModel.reloadData()
        waitFor("createViews")
        assertEquals(View.VISIBLE, viewModel.getCouponData().value!!.useButtonVisibility.value)

        // The first tap only asks for confirmation.
        viewModel.onUseClick()
        assertEquals(listOf("showConfirmation"), calls)
        // With useButtonEnabled set, the second tap goes on to call useCoupon after
        // showConfirmation.
        viewModel.useButtonEnabled = true
        viewModel.onUseClick()
        assertEquals(listOf("showConfirmation", "useCoupon"), calls)

        // Starts collecting the next used-coupon event before the use, and the 100 ms sleep gives
        // the collector time to start before the event is sent.
        val used = CoroutineScope(Dispatchers.Default).async { EventSingleton.usedCoupon.events.first() }
        Thread.sleep(100)
        viewModel.useCoupon()
        waitFor("showUsedCoupon")
        // runBlocking waits for the event collected above, which must name c1.
        assertEquals("c1", kotlinx.coroutines.runBlocking { used.await() }.coupon.id)

        // A reload after the use must show c1 as used and hide the use button.
        viewModel.reloadData()
        waitFor("createViews")
        val cell = viewModel.getCouponData().value!!
        assertTrue(cell.coupon.used)
        assertEquals(View.GONE, cell.useButtonVisibility.value)
    }

    @Test
    fun aQrCodeMustCarryACodeAndNameThisCoupon() {
        viewModel.reloadData()
        waitFor("createViews")
        // c9#42 names another coupon, and c1 has no code after #, so both are refused.
        viewModel.useQrCoupon("c9#42")
        viewModel.useQrCoupon("c1")
        assertEquals(listOf("showInvalidQrMessage", "showInvalidQrMessage"), calls)
        calls.clear()
        // A coupon id and a code joined by # goes straight to useCoupon, with no confirmation
        // step.
        viewModel.useQrCoupon("c1#42")
        assertEquals(listOf("useCoupon"), calls)
    }
}
