/*
 * Rx Consumer that forwards each received value, which may be null, to the wrapped function.
 */
package app.coupon

import io.reactivex.functions.Consumer

class CouponFunctionConsumer(private val type: Int, private val func: (Any?) -> Unit) : Consumer<Any?> {
    override fun accept(coupon: Any?) {
        // Every branch, else included, calls func with the same value, so type does not change the
        // outcome.
        when (type) {
            0 -> func(coupon)
            1 -> func(coupon)
            2 -> func(coupon)
            3 -> func(coupon)
            4 -> func(coupon)
            5 -> func(coupon)
            6,
            7,
            8 -> func(coupon)
            9 -> func(coupon)
            10 -> func(coupon)
            11 -> func(coupon)
            else -> func(coupon)
        }
    }
}
