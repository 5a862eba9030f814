package li.yapp.sdk.features.form2.domain.entity.appearance

/** The input pages. */
data class InputScreenAppearance(val nextButtonString: String)
