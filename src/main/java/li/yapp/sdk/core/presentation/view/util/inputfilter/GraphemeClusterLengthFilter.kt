/*
 * Limits text input to at most max user-visible characters, counting grapheme clusters with
 * BreakIterator instead of UTF-16 chars. filter measures what would be left of the destination
 * after the replaced span is removed, then accepts the incoming text, rejects it, or trims it so
 * the total stays within max.
 */
package li.yapp.sdk.core.presentation.view.util.inputfilter

import android.text.InputFilter
import android.text.Spanned

import java.text.BreakIterator

class GraphemeClusterLengthFilter(val max: Int) : InputFilter {

    companion object {
        /**
         * マルチコードポイント文字を考慮した文字数カウント処理
         * 国旗絵文字やファミリー絵文字などをコードポイントの集合と見て1文字と数える
         */
        @JvmStatic
        fun countGraphemes(target: CharSequence): Int = with(BreakIterator.getCharacterInstance()) {
            setText(target.toString())
            generateSequence { next().takeIf { it != BreakIterator.DONE } }.count()
        }
    }

    @Suppress("ParameterName")
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int,
    ): CharSequence? {
        // Budget left once the replaced span is removed; e.g. max 5, dest holds 4 graphemes and 1
        // is being replaced, so keep is 5 - (4 - 1) = 2.
        var keep = max - (countGraphemes(dest) - countGraphemes(dest.subSequence(dstart, dend)))

        return if (keep <= 0) {
            ""
        } else if (keep >= countGraphemes(source.subSequence(start, end))) {
            null // keep original
        } else {
            // 末尾側から、残り文字数に収まる最長の範囲を探す
            source.subSequence(start, (start..end).reversed().first { keep >= countGraphemes(source.subSequence(start, it)) })
        }
    }
}
