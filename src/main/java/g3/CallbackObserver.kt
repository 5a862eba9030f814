/*
 * Forwards each value the observed LiveData emits to the wrapped function, unchanged; every kind,
 * including unknown ones, takes the same path.
 */
package g3

import androidx.lifecycle.Observer

class CallbackObserver(
    private val kind: Int,
    private val function: (Any?) -> Unit
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                function(value)
            }
            1 -> {
                function(value)
            }
            else -> {
                function(value)
            }
        }
    }
}
