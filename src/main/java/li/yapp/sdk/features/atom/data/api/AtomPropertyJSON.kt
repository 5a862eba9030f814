package li.yapp.sdk.features.atom.data.api

/** The appearance of each page, space, group, block and item, keyed by its id; keys are dotted paths. */
data class AtomPropertyJSON(val properties: Map<String, Property>) {
    data class Property(val appearance: Map<String, String>)
}
