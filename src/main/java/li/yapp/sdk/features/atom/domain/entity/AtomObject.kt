package li.yapp.sdk.features.atom.domain.entity

/** Any node of an atom page (page, space, group, block, item); view blueprint mappers are keyed by its class. */
interface AtomObject
