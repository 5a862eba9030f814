/*
 * Merges the current values of all given message LiveData into one flat list, skipping any that
 * have no value yet.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import androidx.lifecycle.MutableLiveData

internal class MergeAllMessages(private val liveData: List<MutableLiveData<Set<String>>>) : () -> List<String> {
    override fun invoke(): List<String> = liveData.mapNotNull { it.value }.flatten()
}
