/*
 * Builds YLCouponCell objects through YLCouponUseCase.makeCell from hand-made feed entries and
 * checks each cell's mask, labels and countdown fields. All times in the entries are offsets from
 * one fixed now. The service handed to the repository is a proxy that answers every call with
 * null, so nothing here reaches a network. The last test swaps the Rx schedulers for a
 * TestScheduler and trampolines, so the countdown moves only when the test advances the clock;
 * reset restores the schedulers after every test.
 */
package li.yapp.sdk.features.coupon

import android.app.Application
import android.view.View
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import java.util.Date
import java.util.concurrent.TimeUnit
import li.yapp.sdk.features.coupon.data.YLCouponRemoteDataSource
import li.yapp.sdk.features.coupon.data.YLCouponRepository
import li.yapp.sdk.features.coupon.data.api.YLCouponJSON
import li.yapp.sdk.features.coupon.domain.YLCouponCell
import li.yapp.sdk.features.coupon.domain.YLCouponManager
import li.yapp.sdk.features.coupon.domain.usecase.YLCouponUseCase
import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.gson.YLCategory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Expiry, use and countdown state of a coupon cell, as the list use case makes it. */
@RunWith(RobolectricTestRunner::class)
class YLCouponCellTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val manager = YLCouponManager(app)
    private val service = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(YLService::class.java)) { _, _, _ -> null } as YLService
    private val useCase = YLCouponUseCase(app, YLCouponRepository(YLCouponRemoteDataSource(service), manager))
    /**
     * One timestamp is shared by the entries and makeCell, so offsets in seconds are exact against
     * the time the cell is told is now.
     */
    private val now = Date()

    @After
    fun reset() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * endInSeconds sets the expiry relative to now, and a negative value means it has already
     * passed. usedSecondsAgo, when given, marks the coupon used at that moment, and countdown is
     * in seconds. The id combines type and end, so entries of different kinds differ.
     */
    private fun entry(type: String, endInSeconds: Long, usedSecondsAgo: Long? = null, countdown: Int = 0) = YLCouponJSON.Entry().apply {
        id = "c$type$endInSeconds"
        title = "t"
        // The coupon's kind is carried as a category value under the /ns/coupon?type term; the
        // tests use normal, countdown and remain.
        category.add(YLCategory("/ns/coupon?type", type))
        expiration = YLCouponJSON.Expiration().apply { to = YLCouponJSON.Point().apply { date = Date(now.time + endInSeconds * 1000) } }
        countdownTime = countdown
        if (usedSecondsAgo != null) {
            used = true
            // usedAt is written as ISO-8601 text with an offset, which is the form the pattern
            // yyyy-MM-dd'T'HH:mm:ssXXX produces.
            usedAt = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(Date(now.time - usedSecondsAgo * 1000))
        }
    }

    /**
     * Idles the main looper so the LiveData values posted while the cell is built are set before
     * the assertions read them.
     */
    private fun cell(entry: YLCouponJSON.Entry): YLCouponCell =
        useCase.makeCell(YLCouponJSON.Feed(), entry, manager.getCoupon(entry, now), now).also { ShadowLooper.idleMainLooper() }

    @Test
    fun anExpiredCouponIsMaskedAsExpired() {
        val cell = cell(entry("normal", -60))
        assertEquals(View.VISIBLE, cell.maskVisibility.value)
        assertEquals("Expired", cell.usedLabelText.value)
        assertFalse(cell.showCountdownTime)
    }

    @Test
    fun aCountdownCouponRunsForItsTimeAfterUseThenShowsUsed() {
        // Used 100 s ago with a 300 s countdown, so 300 - 100 = 200 s remain and no mask is shown
        // yet.
        val running = cell(entry("countdown", 3600, usedSecondsAgo = 100, countdown = 300))
        assertTrue(running.isCountdownCouponStarted && running.showCountdownTime)
        assertEquals(200, running.countdownTime)
        assertEquals(View.GONE, running.maskVisibility.value)

        // Used 400 s ago, past the 300 s countdown, so the cell shows as used instead of counting
        // down.
        val over = cell(entry("countdown", 3600, usedSecondsAgo = 400, countdown = 300))
        assertFalse(over.isCountdownCouponStarted || over.showCountdownTime)
        assertEquals("Used", over.usedLabelText.value)
    }

    @Test
    fun aRemainCouponCountsDownAndIsUsedUpWhenTimeRunsOut() {
        val scheduler = TestScheduler()
        // Intervals on the computation scheduler now tick only when advanceTimeBy is called.
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        RxJavaPlugins.setNewThreadSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // Ends 2 s after now, so two one-second ticks take the display to zero.
        val cell = cell(entry("remain", 2))
        assertTrue(cell.showCountdownTime)
        val usedUp = mutableListOf<YLCouponCell>()
        cell.callback = object : YLCouponCell.Callback {
            override fun redirect(v: View, item: YLCouponCell) = Unit
            override fun switchFavorite(item: YLCouponCell) = Unit
            override fun useCoupon(item: YLCouponCell) { usedUp.add(item) }
        }
        cell.startCountdown(app)
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS)
        assertEquals("00:00:01 left", cell.expirationDate.value)
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS)
        assertEquals("00:00:00 left", cell.expirationDate.value)
        // At zero the coupon is not yet reported as used up; a later tick within the next 5 s
        // calls useCoupon, exactly once.
        assertTrue(usedUp.isEmpty())
        scheduler.advanceTimeBy(5, TimeUnit.SECONDS)
        assertEquals(listOf(cell), usedUp)
    }
}
