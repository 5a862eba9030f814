/*
 * Checks the review dialog view model's states. Sending without a star leaves it Initial, sending
 * after a star leads to Sent, and closing leads to Close. The use case is built with real data
 * sources, two Unconfined dispatchers, the system clock and analytics. The state helper polls the
 * state flow while running the main looper, because an update can arrive after the triggering call
 * returns.
 */
package li.yapp.sdk.core.presentation.viewmodel

import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import li.yapp.sdk.analytics.YLYappliAnalytics
import li.yapp.sdk.core.data.ReviewRepository
import li.yapp.sdk.core.data.api.ReviewRemoteDataSource
import li.yapp.sdk.core.data.datastore.ReviewDataStoreDataSource
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.core.domain.entity.DateTime
import li.yapp.sdk.core.domain.usecase.ReviewUseCase
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.core.presentation.viewmodel.YappliReviewDialogViewModel.State
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class YappliReviewDialogViewModelTest {

    /**
     * Polls up to 200 times, running the main looper and sleeping 10 ms between tries, which gives
     * about two seconds to reach until. With until null, it returns the first state read. If until
     * is never reached, it returns the last state and leaves the failure to the caller's
     * assertion.
     */
    private fun state(viewModel: YappliReviewDialogViewModel, until: State? = null): State {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            val state = runBlocking { viewModel.state.first() }
            if (until == null || state == until) return state
            Thread.sleep(10)
        }
        return runBlocking { viewModel.state.first() }
    }

    @Test
    fun aStarIsNeededToSendAndTheSentDialogCloses() {
        val app = RuntimeEnvironment.getApplication()
        val useCase = ReviewUseCase(
            ReviewRepository(ReviewDataStoreDataSource(app), ReviewRemoteDataSource(YLRetrofitModule.provideYLService(app))),
            Dispatchers.Unconfined,
            Dispatchers.Unconfined,
            DateTime(),
            YLYappliAnalytics(app, Gson(), OrmaDatabase.builder(app).build()),
        )
        val viewModel = YappliReviewDialogViewModel(useCase)

        // Sending before any star is chosen must leave the state Initial.
        viewModel.onClickSend()
        assertEquals(State.Initial, state(viewModel))

        viewModel.onClickStar(4)
        // The chosen star count is read back from its own flow.
        assertEquals(4, runBlocking { viewModel.starCount.first() })
        viewModel.onClickSend()
        // Waits for Sent, because the send may finish on a later looper pass.
        assertEquals(State.Sent, state(viewModel, State.Sent))

        // Closing after a send moves the state on to Close.
        viewModel.onClickClose()
        assertEquals(State.Close, state(viewModel))
    }
}
