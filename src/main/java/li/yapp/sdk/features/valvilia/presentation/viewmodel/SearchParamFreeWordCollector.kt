/*
 * Adapts a String collector so it accepts SearchParam values and passes on only each free word.
 */
package li.yapp.sdk.features.valvilia.presentation.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import li.yapp.sdk.features.valvilia.domain.entity.SearchParam

/**
 * 検索パラメータのフリーワードを収集するコレクター
 */
private class SearchParamFreeWordCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<SearchParam> {

    override suspend fun emit(value: SearchParam) {
        // A null freeWord is sent as "", so the downstream collector never receives null.
        collector.emit(value.freeWord ?: "")
    }
}
