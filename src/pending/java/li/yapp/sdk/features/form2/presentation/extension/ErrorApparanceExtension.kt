package li.yapp.sdk.features.form2.presentation.extension

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils

import androidx.core.content.res.ResourcesCompat

import li.yapp.sdk.R
import li.yapp.sdk.features.form2.domain.entity.appearance.ErrorAppearance
import li.yapp.sdk.features.form2.presentation.view.util.CenteredImageSpan

/**
 * Puts each message on its own line after a "* " prefix whose asterisk becomes an icon. An empty
 * collection gives empty text, and no line starts with a newline.
 */
fun ErrorAppearance.decorateErrorMessages(context: Context, errorMessages: Collection<String>): CharSequence =
    errorMessages.mapIndexed { index, s ->
        listOfNotNull<CharSequence>(
            if (index != 0) SpannableString("\n") else null,
            SpannableStringBuilder("* $s").apply {
                val circle = ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.ic_attention_fill_small_circle,
                    null
                )?.apply {
                    setTint(iconBackgroundColor)
                }
                val attention = ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.ic_attention_fill_small_attention,
                    null
                )?.apply {
                    setTint(iconColor)
                }
                // Layers draw in array order: the circle first, the attention glyph over it.
                val icon = LayerDrawable(listOf(circle, attention).toTypedArray()).apply {
                    // An image span needs bounds to measure itself. Intrinsic size keeps the
                    // drawable's own dimensions.
                    setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                }
                // Covers only index 0, the asterisk, so the message text itself stays plain.
                setSpan(
                    CenteredImageSpan(icon),
                    0,
                    1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        )
    }.flatten().let { TextUtils.concat(*it.toTypedArray()) }
