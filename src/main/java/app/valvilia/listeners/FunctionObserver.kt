/*
 * An androidx.lifecycle Observer that passes each new value to callback unchanged. Every type
 * value, 0 through 7 and any other, reaches a branch that makes the same call, so type does not
 * change the outcome.
 */
package app.valvilia.listeners

import androidx.lifecycle.Observer

class FunctionObserver constructor(
    private val type: Int,
    private val callback: (t: Any?) -> Unit
) :
    Observer<Any?> {
    override fun onChanged(t: Any?) {
        if (type == 0) {
            callback(t)
        } else if (type == 1) {
            callback(t)
        } else if (type == 2) {
            callback(t)
        } else if (type == 3) {
            callback(t)
        } else if (type == 4) {
            callback(t)
        } else if (type == 5) {
            callback(t)
        } else if (type == 6) {
            callback(t)
        } else if (type == 7) {
            callback(t)
        } else {
            callback(t)
        }
    }
}
