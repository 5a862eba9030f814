/*
 * Loads the AR image document from a StandInServerProcess through the remote data source,
 * repository and use case, then checks the mapped result. reloadData returns a Result that
 * getOrThrow unwraps, so a load failure fails the test. The single content must keep its image
 * URL, video link and screen link as separate fields.
 */
package li.yapp.sdk.features.ar

import kotlinx.coroutines.runBlocking
import li.yapp.sdk.features.ar.data.YLARCoreAugmentedImageRemoteDataSource
import li.yapp.sdk.features.ar.data.YLARCoreAugmentedImageRepository
import li.yapp.sdk.features.ar.domain.usecase.YLARCoreAugmentedImageUseCase
import li.yapp.sdk.StandInServerProcess
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class YLARCoreAugmentedImageUseCaseTest {
    @Test
    fun eachImageGetsItsVideoAndItsScreenLinkApart() = StandInServerProcess().use { server ->
        val useCase = YLARCoreAugmentedImageUseCase(YLARCoreAugmentedImageRepository(YLARCoreAugmentedImageRemoteDataSource(server.service)))
        // runBlocking waits for the suspend reload; the URL is built from the server's base, so it
        // works on whatever port the server uses.
        val data = runBlocking { useCase.reloadData("${server.base}/api/tab/ar/1") }.getOrThrow()

        assertEquals("AR image", data.screenName)
        val content = data.contents.single()
        assertEquals("${server.base}/asset/k1.png", content.imageUrl)
        // The video link is nullable, hence the safe call.
        assertEquals("${server.base}/asset/ar1.mp4", content.contentUrl?.href)
        assertEquals("${server.base}/api/tab/catalog/1", content.transitionUrl)
    }
}
