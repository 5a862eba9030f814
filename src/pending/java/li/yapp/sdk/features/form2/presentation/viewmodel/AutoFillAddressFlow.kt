/*
 * Flow that re-emits null once per screen from the wrapped flow by collecting it through
 * AutoFillAddressCollector, so downstream only sees that screens changed.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AutoFillAddressFlow(private val flow: Flow<Form2ViewModel.Screen>) : Flow<Void?> {
    override suspend fun collect(collector: FlowCollector<Void?>) {
        flow.collect(AutoFillAddressCollector<Void?>(collector))
    }
}
