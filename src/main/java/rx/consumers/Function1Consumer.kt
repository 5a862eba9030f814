/*
 * Wraps a Kotlin one-argument function as an RxJava Consumer: each item given to accept is handed
 * to the function, and its return value is dropped.
 */
package rx.consumers

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class Function1Consumer (
    @JvmField val mode: Int,
    @JvmField val function: Function1<Any?, Any?>
        ): Consumer<Any?> {

    override fun accept(item: Any?) {
        // Every mode value, listed or not, takes the same path and passes the item unchanged.
        when(mode) {
            0 -> function.invoke(item)
            1 -> function.invoke(item)
            2 -> function.invoke(item)
            3 -> function.invoke(item)
            4 -> function.invoke(item)
            5 -> function.invoke(item)
            else -> function.invoke(item)
        }

    }
}
