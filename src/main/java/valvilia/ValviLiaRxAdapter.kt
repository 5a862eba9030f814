/*
 * Wraps one Kotlin function so RxJava can use it as a Consumer, where the result is dropped, or as
 * a Function, whose result is cast to the type that kind selects.
 */
package valvilia

import io.reactivex.CompletableSource
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import kotlin.jvm.functions.Function1
import retrofit2.Response

class ValviLiaRxAdapter(
    // Selects which call site, and so which result type, this adapter serves.
    @JvmField val kind: Int,
    @JvmField val function: Function1<Any?, Any?>
) : Consumer<Any?>, Function<Any?, Any?> {

    override fun accept(value: Any?) {
        function.invoke(value)
    }

    override fun apply(value: Any): Any? {
        // Kinds 0 and 1 share the ObservableSource cast, and any kind other than 0 to 3 falls to
        // CompletableSource; a null result passes every cast, but a result of the wrong type
        // throws ClassCastException.
        return when (kind) {
            0, 1 -> function.invoke(value) as ObservableSource<*>?
            2 -> function.invoke(value) as Boolean?
            3 -> function.invoke(value) as Response<*>?
            else -> function.invoke(value) as CompletableSource?
        }
    }
}
