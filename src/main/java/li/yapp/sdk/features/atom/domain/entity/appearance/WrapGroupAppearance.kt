package li.yapp.sdk.features.atom.domain.entity.appearance

/** A wrap group takes no settings of its own. */
object WrapGroupAppearance : Appearance
