/*
 * Adapts one Kotlin function to RxJava's Function and Consumer interfaces: as a Consumer the
 * result is discarded, and as a Function it is cast to the type that kind selects.
 */
package bigbang

import io.reactivex.CompletableSource
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import kotlin.jvm.functions.Function1
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON

class RxFunctionAdapter(
    // Selects which call site, and so which result type, this adapter serves.
    @JvmField val kind: Int,
    @JvmField val function: Function1<Any?, Any?>
) : Function<Any?, Any?>, Consumer<Any?> {

    override fun accept(p1: Any?) {
        function.invoke(p1)
    }

    override fun apply(p1: Any?): Any? {
        // Kind 0 expects a YLBigBangJSON, kind 1 an ObservableSource and every other kind a
        // CompletableSource; a mismatch throws ClassCastException.
        return when (kind) {
            0 -> function.invoke(p1) as YLBigBangJSON?
            1 -> function.invoke(p1) as ObservableSource<*>?
            else -> function.invoke(p1) as CompletableSource?
        }
    }
}
