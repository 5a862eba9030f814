package li.yapp.sdk.features.atom.domain.entity.appearance

/** @param alignment one of View.TEXT_ALIGNMENT_* */
data class Text(val font: Font, val rowLength: Int, val alignment: Int)
