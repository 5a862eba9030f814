package li.yapp.sdk.rx.request

/**
 * StateCacheResponse
 */
data class StateCacheResponse<U>(val json: U,
                                 val isCache: Boolean = false,
                                 val hasUpdate: Boolean = false)
