/*
 * Wraps a function as a LiveData observer that forwards each changed value to it.
 */
package app.form.callback

import androidx.lifecycle.Observer
import kotlin.jvm.functions.Function1

class FunctionObserver(
    val mode: Int,
    val function: Function1<Any?, Unit>
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        function(value)
    }
}
