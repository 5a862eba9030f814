package ebook

import androidx.lifecycle.Observer

/**
 * 関数を受けとる Observer の実装
 */
class FunctionObserver(
    val kind: Int,
    val function: (Any?) -> Unit
) : Observer<Any?> {

    /**
     * Passes every change to the wrapped function; kind has no effect, since each branch makes the
     * same call.
     */
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> function.invoke(t)
            1 -> function.invoke(t)
            2 -> function.invoke(t)
            else -> function.invoke(t)
        }
    }
}
