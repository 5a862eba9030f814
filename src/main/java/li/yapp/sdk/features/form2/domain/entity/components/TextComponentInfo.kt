package li.yapp.sdk.features.form2.domain.entity.components

import li.yapp.sdk.features.form2.domain.entity.appearance.TextAppearance

/** A text shown between the inputs. */
data class TextComponentInfo(val text: String, val appearance: TextAppearance) : ComponentInfo
