/*
 * Drives the review use case against a local HTTP server that serves a review setting, using a
 * clock the test moves by hand. Each test builds the use case with one setting JSON and loads it
 * through checkAndUpdateSetting. It then records trigger events, either active days or a coupon
 * use, and advances now before asking isReviewRequest. Both dispatchers are Unconfined, so the use
 * case's work runs on the calling thread and has finished when each call returns inside
 * runBlocking.
 */
package li.yapp.sdk.core.domain.usecase

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import li.yapp.sdk.analytics.YLYappliAnalytics
import li.yapp.sdk.core.data.ReviewRepository
import li.yapp.sdk.core.data.api.ReviewRemoteDataSource
import li.yapp.sdk.core.data.datastore.ReviewDataStoreDataSource
import li.yapp.sdk.core.domain.entity.DateTime
import li.yapp.sdk.core.domain.entity.ReviewDialogType
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.model.api.YLService
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class ReviewUseCaseTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the system choose a free port; useCase reads the chosen port from
     * server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * Mutable so tests can move time; the clock built in useCase reads it on every getDate call,
     * so later calls see the change without rebuilding anything.
     */
    private var now = Date(1_700_000_000_000L)
    /**
     * One hour in milliseconds; a day is 24 of these.
     */
    private val hour = 3_600_000L

    /**
     * Stops the server with no delay after each test so its port is released.
     */
    @After
    fun stop() = server.stop(0)

    /** A use case whose CMS answers [setting] and whose clock is [now]. */
    private fun useCase(setting: String): ReviewUseCase {
        // Every request to the review path gets the same setting with status 200. A server accepts
        // each context path and start only once, so useCase can be called only once per test.
        server.createContext("/api/review") { exchange ->
            val body = setting.toByteArray()
            // The length is the byte count, not the character count, so a non-ASCII setting still
            // gets a correct header.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val service = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(YLService::class.java)
        val repository = ReviewRepository(ReviewDataStoreDataSource(context), ReviewRemoteDataSource(service))
        // A DateTime whose getDate returns the test's now, letting tests simulate days and hours
        // passing.
        val clock = object : DateTime() {
            override fun getDate() = now
        }
        return ReviewUseCase(repository, Dispatchers.Unconfined, Dispatchers.Unconfined, clock,
            YLYappliAnalytics(context, Gson(), OrmaDatabase.builder(context).build()))
    }

    @Test
    fun activeOnThreeDaysAsksForAReviewUntilTheDialogWasShown() = runBlocking {
        // Store mode with one trigger: active on three days.
        val useCase = useCase("{\"mode\":\"store\",\"trigger\":[{\"function\":\"active\",\"days\":\"3\"}]}")
        // The first check stores the setting and reports a change.
        assertTrue(useCase.checkAndUpdateSetting())
        for (day in 0 until 3) {
            useCase.updateActiveTriggerStatus()
            // A second call on the same day must not count as another active day.
            useCase.updateActiveTriggerStatus() // the same day counts once
            // A fetched setting equal to the stored trigger reports no change, so the recorded
            // days are kept.
            assertFalse(useCase.checkAndUpdateSetting()) // the CMS copy equals the stored trigger
            // After day 0 one day is recorded and after day 1 two, both short of three.
            if (day < 2) assertFalse(useCase.isReviewRequest())
            // Moving 24 hours makes the next update fall on a new day.
            now = Date(now.time + 24 * hour)
        }
        // Days 0, 1 and 2 make three active days, so the trigger fires.
        assertTrue(useCase.isReviewRequest())
        // Once the dialog is recorded as shown, no further request is made.
        useCase.shownReviewDialog(ReviewDialogType.PlayStore)
        assertFalse(useCase.isReviewRequest())
    }

    @Test
    fun activeDaysAfterAWindowThatRanOutOverTheYearEndStillAskForAReview() = runBlocking {
        val useCase = useCase("{\"mode\":\"store\",\"trigger\":[{\"function\":\"active\",\"days\":\"3\"}]}")
        // The first active day lies weeks before the later ones, on the other side of a year
        // change.
        now = GregorianCalendar(2023, Calendar.DECEMBER, 20, 12, 0).time
        useCase.checkAndUpdateSetting()
        useCase.updateActiveTriggerStatus()
        now = GregorianCalendar(2024, Calendar.JANUARY, 10, 12, 0).time
        // Three consecutive days later must satisfy the three-day trigger by themselves, even
        // though the earlier window had run out.
        for (day in 0 until 3) {
            useCase.updateActiveTriggerStatus()
            now = Date(now.time + 24 * hour)
        }
        assertTrue(useCase.isReviewRequest())
    }

    @Test
    fun couponUseAsksForAReviewOnceItsHoursHavePassed() = runBlocking {
        // A coupon trigger that waits 24 hours after a coupon is used.
        val useCase = useCase("{\"mode\":\"store\",\"trigger\":[{\"function\":\"coupon\",\"hours\":\"24\"}]}")
        useCase.checkAndUpdateSetting()
        // No coupon has been used yet, so there is no request.
        assertFalse(useCase.isReviewRequest())
        useCase.usedCoupon()
        // 23 hours after the use is still short of 24.
        now = Date(now.time + 23 * hour)
        assertFalse(useCase.isReviewRequest())
        // 23 + 2 = 25 hours after the use passes the 24-hour wait.
        now = Date(now.time + 2 * hour)
        assertTrue(useCase.isReviewRequest())
    }
}
