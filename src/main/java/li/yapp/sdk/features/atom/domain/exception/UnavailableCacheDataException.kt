package li.yapp.sdk.features.atom.domain.exception

/** Data that must be fresh (a point card) came only from the cache. */
class UnavailableCacheDataException : Exception()
