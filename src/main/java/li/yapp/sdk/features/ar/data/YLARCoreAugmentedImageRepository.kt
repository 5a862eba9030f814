package li.yapp.sdk.features.ar.data

import li.yapp.sdk.features.ar.data.api.YLARCoreAugmentedImageJSON
import kotlin.coroutines.cancellation.CancellationException

class YLARCoreAugmentedImageRepository(
    private val remoteDataSource: YLARCoreAugmentedImageRemoteDataSource
) {
    suspend fun reloadData(url: String, queryMap: Map<String, String>): Result<YLARCoreAugmentedImageJSON.Feed> {
        // runCatching turns any thrown exception into a failed Result; coroutine cancellation is
        // rethrown.
        return runCatching {
            remoteDataSource.requestContents(url, queryMap)
        }.onFailure { if (it is CancellationException) throw it }
    }
}
