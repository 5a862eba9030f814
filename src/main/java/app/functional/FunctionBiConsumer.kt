package app.functional

import java.util.function.BiConsumer

// Every kind forwards both arguments to the wrapped function.
class FunctionBiConsumer<T, U>(val kind: Int, private val action : (T,U)->Unit) : BiConsumer<T, U> {
    /**
     * Whatever the wrapped function returns or throws passes straight through; nothing is caught
     * here.
     */
    override fun accept(t: T, u: U) {
        action(t,u)
    }
}
