package li.yapp.sdk.features.webview.presentation.view

import io.reactivex.functions.Consumer

class Function1Consumer(private val mode: Int, private val function: (Any?) -> Unit) : Consumer<Any> {

    override fun accept(t: Any) {
        // Mode 0 is used by YLCustomDetailFragment, the others by YLPDFFragment
        when(mode) {
            0 -> function.invoke(t)
            else -> function.invoke(t)
        }
    }
}
