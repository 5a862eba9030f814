package li.yapp.sdk.core.rx.request

/**
 * StateCacheResponse
 */
data class StateCacheResponse<U>(val json: U,
                                 val isCache: Boolean = false,
                                 val hasUpdate: Boolean = false)
