package li.yapp.sdk.features.atom.data.api

/** The records a block's data source URL answers. */
data class AtomDataJSON(val items: List<Record>) {
    data class Record(val item: Map<String, String>)
}
