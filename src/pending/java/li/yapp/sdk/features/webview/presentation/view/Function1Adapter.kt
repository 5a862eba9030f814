/*
 * Wraps one Kotlin function as both an RxJava Function and a Play Services OnSuccessListener.
 */
package li.yapp.sdk.features.webview.presentation.view

import com.google.android.gms.tasks.OnSuccessListener
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import li.yapp.sdk.features.shop.presentation.view.YLShopFragment

class Function1Adapter(private val function: (Any?) -> Any?) : Function<Any?, Any?>, OnSuccessListener<Any> {

    override fun apply(value: Any?): Any {
        return with(YLPDFFragment.Companion) {
            // The result is cast to ObservableSource, so in this role the function must return
            // one, as in a flatMap.
            function.invoke(value) as ObservableSource<*>
        }
    }

    override fun onSuccess(t: Any?) {
        with(YLShopFragment.Companion) {
            // The return value is discarded in the listener role.
            function.invoke(t)
        }
    }

}
