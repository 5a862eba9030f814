/*
 * Draws the card face inside YLPointCardFragment and shares the parent's view model instead of
 * owning one. Its view starts as an empty FrameLayout that the layout observer fills once
 * viewModel.layout names a design. bindGroup and bindCodeImage tie cells and codes to their
 * LiveData for this fragment's view lifetime. createTextView and the count animator style and
 * animate the text.
 */
package li.yapp.sdk.features.point2.presentation.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.pointcard.CountTextAnimatorListener
import app.pointcard.PointCardStateObserver
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import g3.ViewStateObserver
import li.yapp.sdk.core.presentation.view.util.binding.setTextStyle
import li.yapp.sdk.features.point2.domain.entity.PointCardLayout
import li.yapp.sdk.features.point2.domain.entity.TextAppearance
import li.yapp.sdk.features.point2.domain.value.CodeType
import li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel

/** The face of the card inside [YLPointCardFragment]: the layout its design asks for, its cells and codes. */
class YLPointCardContentFragment : Fragment() {

    /**
     * Read on each access, not cached. requireParentFragment throws when the fragment is detached,
     * and the cast fails under any other parent.
     */
    val viewModel: YLPointCardViewModel get() = (requireParentFragment() as YLPointCardFragment).viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, so a
        // recreated view does not get duplicate observers.
        viewModel.layout.observe(viewLifecycleOwner, ViewStateObserver(4, layoutInflater, view, this))
    }

    /** Fills [container] with the cells of the group as it changes. */
    fun bindGroup(container: ViewGroup, group: LiveData<PointCardLayout.Group>) {
        group.observe(viewLifecycleOwner, PointCardStateObserver(0, this, container))
    }

    /** Draws the code as it changes; a code of no known type (or with no text) is hidden. */
    fun bindCodeImage(image: ImageView, code: LiveData<PointCardLayout.Barcode>) {
        code.observe(viewLifecycleOwner) {
            // Types missing from FORMATS, such as CodeType.UNKNOWN, give null, which hides the
            // image and clears its bitmap.
            val format = FORMATS[it.type]
            image.visibility = if (format == null) View.GONE else View.VISIBLE
            image.setImageBitmap(format?.let { f ->
                val square = f == BarcodeFormat.QR_CODE
                // A QR code is drawn 400×400 and linear codes 600×200. If encoding throws, for
                // example on text the symbology rejects, getOrNull yields null, and the view stays
                // visible with no bitmap.
                runCatching { BarcodeEncoder().encodeBitmap(it.pinCode, f, if (square) 400 else 600, if (square) 400 else 200) }.getOrNull()
            })
            // Accessibility services read the code's text from here, even when no bitmap is drawn.
            image.contentDescription = it.pinCode
        }
    }

    fun createTextView(text: String, appearance: TextAppearance): TextView = TextView(requireContext()).apply {
        this.text = text
        setTextColor(appearance.color)
        setTextStyle(appearance.style)
        gravity = appearance.align
        // TextView.textSize is set in sp, so the default appearance gives 14sp.
        textSize = appearance.size
    }

    companion object {
        /**
         * NW7 is drawn as CODABAR and ITF14 as ITF. UNKNOWN has no entry on purpose, since the
         * lookup's null is what hides the code.
         */
        private val FORMATS = mapOf(
            CodeType.CODE39 to BarcodeFormat.CODE_39, CodeType.CODE93 to BarcodeFormat.CODE_93,
            CodeType.CODE128 to BarcodeFormat.CODE_128, CodeType.ITF14 to BarcodeFormat.ITF,
            CodeType.EAN8 to BarcodeFormat.EAN_8, CodeType.EAN13 to BarcodeFormat.EAN_13,
            CodeType.UPCE to BarcodeFormat.UPC_E, CodeType.NW7 to BarcodeFormat.CODABAR, CodeType.QR to BarcodeFormat.QR_CODE,
        )

        /** Counts [textView] up from 0 to [digits] ("1,234" keeps its commas); NumberFormatException when they are no number. */
        fun createCountAnimator(textView: TextView, digits: String): Animator =
            ValueAnimator.ofInt(0, digits.replace(",", "").toInt()).apply {
                // One second, whatever the target, so a larger number counts faster.
                duration = 1000
                // For "12,345,678,901" the stripped digits exceed Int.MAX_VALUE, so toInt throws
                // NumberFormatException before the animator exists.
                addUpdateListener(CountTextAnimatorListener(textView, digits.contains(',')))
            }
    }
}
