package li.yapp.sdk.features.atom.presentation.entity

/** What the atom screen shows, as data; a view builder registered for its class draws it. */
interface ViewBlueprint
