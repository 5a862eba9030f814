package li.yapp.sdk.features.atom.domain.entity.appearance

/** A basic page takes no settings of its own. */
object BasicPageAppearance : Appearance
