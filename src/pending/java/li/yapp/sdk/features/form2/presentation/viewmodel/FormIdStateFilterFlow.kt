/*
 * Wraps a State flow and exposes only its LayoutLoading states by routing each emission through
 * FormIdStateFilterCollector.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FormIdStateFilterFlow(private val flow: Flow<Form2ViewModel.State>) : Flow<Form2ViewModel.State> {
    override suspend fun collect(collector: FlowCollector<Form2ViewModel.State>) {
        flow.collect(FormIdStateFilterCollector<Form2ViewModel.State>(collector))
    }
}
