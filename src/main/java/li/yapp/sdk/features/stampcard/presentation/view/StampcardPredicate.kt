/*
 * Wraps a Kotlin function as a Guava Predicate so it can be passed to Collections2.filter; kind
 * does not change the result, since both branches call the function.
 */
package li.yapp.sdk.features.stampcard.presentation.view

import com.google.common.base.Predicate

/**
 * 関数をPredicateとして使うためのラッパー。
 */
class StampcardPredicate<T>(
    val kind: Int,
    val function: (T) -> Boolean
) : Predicate<T> {

    override fun apply(input: T): Boolean {
        return when (kind) {
            0 -> function(input)
            else -> function(input)
        }
    }
}
