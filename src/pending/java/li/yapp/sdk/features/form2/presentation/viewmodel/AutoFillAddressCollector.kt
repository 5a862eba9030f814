/*
 * Turns every emitted screen into a null signal for the wrapped collector and discards the screen
 * value itself.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import kotlinx.coroutines.flow.FlowCollector

class AutoFillAddressCollector<T>(private val collector: FlowCollector<Void?>) : FlowCollector<Form2ViewModel.Screen> {
    override suspend fun emit(value: Form2ViewModel.Screen) {
        collector.emit(null)
    }
}
