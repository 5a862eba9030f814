package li.yapp.sdk.features.ar.data

import li.yapp.sdk.features.ar.data.api.YLARCoreAugmentedImageJSON

class YLARCoreAugmentedImageRepository(
    private val remoteDataSource: YLARCoreAugmentedImageRemoteDataSource
) {
    suspend fun reloadData(url: String, queryMap: Map<String, String>): Result<YLARCoreAugmentedImageJSON.Feed> {
        // runCatching turns any thrown exception, including coroutine cancellation, into a failed
        // Result.
        return runCatching {
            remoteDataSource.requestContents(url, queryMap)
        }
    }
}
