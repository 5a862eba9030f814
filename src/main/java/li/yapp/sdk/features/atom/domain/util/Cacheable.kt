package li.yapp.sdk.features.atom.domain.util

/** A value together with whether it came from the cache rather than the network. */
class Cacheable<out T> private constructor(private val value: T, val isCache: Boolean) {

    fun get(): T = value

    fun <R> map(transform: (T) -> R): Cacheable<R> = Cacheable(transform(value), isCache)

    companion object {
        fun <T> valueOf(value: T, isCache: Boolean = false): Cacheable<T> = Cacheable(value, isCache)
    }
}
