/*
 * Checks the result Intent that createCompletionIntent builds from a read value and a completion
 * URL. It carries the URL with the value put in, the raw value, and a validity flag.
 */
package li.yapp.sdk.features.barcode

import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity.Companion.EX_BARCODE_COMPLETION
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity.Companion.EX_IS_VALID_BARCODE
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity.Companion.INTENT_RESULT_BARCODE
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity.Companion.createCompletionIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class YLBarcodeReaderCompletionTest {
    @Test
    fun theReadValueFillsThePlaceholderOrIsAppendedEncoded() {
        // The value replaces the ##BARCODE_URL_REPLACEMENT## marker in place, so the query that
        // follows it (&x=1) is kept.
        val placed = createCompletionIntent("AB12", "http://localhost/api/barcode/result?code=##BARCODE_URL_REPLACEMENT##&x=1")
        assertEquals("http://localhost/api/barcode/result?code=AB12&x=1", placed.getStringExtra(EX_BARCODE_COMPLETION))
        assertEquals("AB12", placed.getStringExtra(INTENT_RESULT_BARCODE))

        // With no marker the value is added to the end of the URL, and the hyphen and underscore
        // come through unchanged.
        val appended = createCompletionIntent("a-b_c", "http://localhost/r?code=")
        assertEquals("http://localhost/r?code=a-b_c", appended.getStringExtra(EX_BARCODE_COMPLETION))
    }

    @Test
    fun aValueThatIsNotHalfWidthAlphanumericOrIsEmptyIsMarkedInvalid() {
        val wide = createCompletionIntent("ＡＢ", "http://localhost/r?code=")
        // The default of true makes this check fail unless the extra is written as false. An
        // invalid read also gets no completion URL.
        assertFalse(wide.getBooleanExtra(EX_IS_VALID_BARCODE, true))
        assertNull(wide.getStringExtra(EX_BARCODE_COMPLETION))

        assertFalse(createCompletionIntent("", "http://localhost/r?code=").getBooleanExtra(EX_IS_VALID_BARCODE, true))
    }
}
