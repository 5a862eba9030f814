/*
 * Collector that forwards only LayoutLoading states to the wrapped collector and silently drops
 * every other state.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import kotlinx.coroutines.flow.FlowCollector

class FormIdStateFilterCollector<T>(private val collector: FlowCollector<Form2ViewModel.State>) : FlowCollector<Form2ViewModel.State> {
    override suspend fun emit(value: Form2ViewModel.State) {
        /** レイアウト読み込み中の状態だけを下流に流します */
        when (value) {
            is Form2ViewModel.State.LayoutLoading -> {
                // emit suspends until downstream handles the value, so upstream collection waits
                // meanwhile.
                collector.emit(value)
            }
            // other conditions is ignored
            else -> {
            }
        }
    }
}
