package li.yapp.sdk.core.rx.request

import io.reactivex.functions.Consumer

import li.yapp.sdk.model.gson.YLCommonJSON

class RequestObservable2<T: YLCommonJSON>(private val klass: Class<T>) {

    private var url: String? = null
    private var onNext: Consumer<StateCacheResponse<T>>? = null
    private var onError: Consumer<Throwable>? = null

    var cache: T? = null

    fun bind(_url: String, _onNext: Consumer<StateCacheResponse<T>>, _onError: Consumer<Throwable>) {
        this.url = _url
        this.onNext = _onNext
        this.onError = _onError
    }

    /**
     * Throws IllegalStateException until bind() has run.
     */
    fun call(): RequestObservable<T> {
        val url = this.url ?: throw IllegalStateException("Please call bind() first.")
        val onError = this.onError ?: throw IllegalStateException("Please call bind() first.")
        // Network results are always wrapped with isCache false; hasUpdate tells whether they
        // differ from the kept copy, which they then replace.
        val onNext = Consumer<T> {
            val response = StateCacheResponse<T>(it, hasUpdate = this.cache?.signature() != it.signature())
            this.cache = it
            this.onNext?.accept(response)
        }
        // A cached value is delivered at once, flagged isCache, before the request exists;
        // exceptions from that callback are swallowed so the network request is still returned.
        this.cache?.let {
            try {
                val response = StateCacheResponse<T>(it, isCache = true)
                this.onNext?.accept(response)
            } catch (e: Exception) {
                // errors from the cache callback are ignored
            }
        }

        // Nothing is fetched until request() is called on the result.
        return RequestObservable(url, klass, onNext, onError)
    }
}
