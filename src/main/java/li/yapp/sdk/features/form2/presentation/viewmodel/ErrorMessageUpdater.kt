/*
 * Replaces the mediator's message list with the supplied function's result each time it is
 * invoked; the incoming set is ignored.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData

internal class ErrorMessageUpdater(private val data: MediatorLiveData<List<String>>, private val function: () -> List<String>) : (Set<String>) -> Unit {
    override fun invoke(nop: Set<String>) {
        /** このコンポーネントのエラーメッセージをひとつに集約して反映します */
        data.value = function()
    }
}
