package li.yapp.sdk.features.form2.domain.entity.appearance

import java.io.Serializable

/** How an input with errors looks: the message icon's colours and the field background. */
data class ErrorAppearance(val iconColor: Int, val iconBackgroundColor: Int, val background: BackgroundShapeAppearance) : Serializable
