package li.yapp.sdk.features.freelayout

import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.model.api.YLService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** The free-layout document from the stand-in server (repository level: the screen waits for the shared screen classes). */
@RunWith(RobolectricTestRunner::class)
class YLBioRepositoryTest {
    private val server = StandInServerProcess()

    @After
    fun stop() = server.close()

    @Test
    fun anUnchangedLayoutIsOnlyEmittedAgainWhenForced() {
        val base = "http://127.0.0.1:${server.port}"
        val service = Retrofit.Builder().baseUrl("$base/").addConverterFactory(GsonConverterFactory.create(YLGsonUtil.gson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(YLService::class.java)
        val repository = YLBioRepository(YLBioRemoteDataSource(service))
        val url = "$base/api/tab/bio/1"

        val feed = repository.reloadData(url, mapOf(), false).blockingGet()!!
        assertEquals("About us", feed.title)
        assertEquals("Our story", feed.entry.first().title)
        assertEquals(0, feed.device!!.brightness)
        assertNull(repository.reloadData(url, mapOf(), false).blockingGet())
        assertEquals("bio-1", repository.reloadData(url, mapOf(), true).blockingGet()!!.id)
    }
}
