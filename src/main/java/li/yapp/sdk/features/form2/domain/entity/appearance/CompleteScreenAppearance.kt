package li.yapp.sdk.features.form2.domain.entity.appearance

/** The page shown after a send. */
data class CompleteScreenAppearance(val backgroundColor: Int)
