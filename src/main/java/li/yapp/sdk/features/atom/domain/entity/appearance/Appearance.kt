package li.yapp.sdk.features.atom.domain.entity.appearance

/** How an atom node looks; each level has its own appearance class. */
interface Appearance
