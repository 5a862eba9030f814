package li.yapp.sdk.core.presentation

import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import li.yapp.sdk.model.gson.YLContributor
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillingManagerTest {

    @Test
    fun withoutAStoreTheSwitchCheckAnswersUnpaid() {
        val json = YLTabbarJSON().apply {
            feed.contributor = listOf(YLContributor().apply { name = "product.subscription" })
        }
        val result = runBlocking {
            BillingManager(RuntimeEnvironment.getApplication()).shouldSwitchApp(json, "CODE")
        }
        assertEquals(false, result.getOrThrow())
    }
}
