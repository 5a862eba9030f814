/*
 * Wraps a Kotlin function as an RxJava Consumer; accept passes every item to the function,
 * whatever the setting value is.
 */
package li.yapp.sdk.core.presentation.view

import io.reactivex.functions.Consumer

/**
 * Consumer<T>のfunctionをセットする
 */
class FunctionConsumer<T>(private val setting: Int, private val function: (t: T) -> Unit) : Consumer<T>{
    override fun accept(t: T) {
        when (setting) {
            else -> function.invoke(t)
        }
    }

}
