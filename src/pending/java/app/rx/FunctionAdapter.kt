/*
 * Lets one Kotlin function serve as an RxJava consumer, mapper or filter: accept and test invoke
 * it directly, while apply picks a path by tag.
 */
package app.rx

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import li.yapp.sdk.model.YLActivationCenter
import li.yapp.sdk.model.YLAdIDManager

// Adapts a Kotlin function to RxJava's Consumer, Function and Predicate; tag selects how apply delegates.
class FunctionAdapter(val tag: Int, val fn: Function1<*, *>) : Consumer<Any>, Function<Any, Any>, Predicate<Any> {
    override fun accept(t: Any?) {
        (fn as Function1<Any?, Any?>).invoke(t)
    }

    override fun apply(t: Any): Any? {
        // Tags 0 to 15 call fn directly and 16 and 17 go to YLActivationCenter; any other tag,
        // including a negative one, goes to YLAdIDManager.
        return when (tag) {
            in 0..15 -> (fn as Function1<Any, Any?>).invoke(t)
            16 -> YLActivationCenter.applyMapper(fn, t)
            17 -> YLActivationCenter.applyChainedMapper(fn, t)
            else -> YLAdIDManager.applyMapper(fn, t)
        }
    }

    override fun test(t: Any): Boolean {
        // fn must return a Boolean for this to succeed.
        return (fn as Function1<Any, Boolean>).invoke(t)
    }
}
