package li.yapp.sdk.core.presentation.view.util.inputfilter

import android.text.SpannedString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GraphemeClusterLengthFilterTest {

    private val accented = "e\u0301" // e and a combining accent: two chars, one grapheme

    @Test
    fun countsACombiningSequenceAsOneCharacter() {
        assertEquals(3, GraphemeClusterLengthFilter.countGraphemes("a${accented}b"))
    }

    @Test
    fun keepsWhatFitsAndCutsTheRestByGraphemes() {
        val filter = GraphemeClusterLengthFilter(3)
        val dest = SpannedString("a")
        assertNull(filter.filter("b$accented", 0, 3, dest, 1, 1))
        assertEquals("b$accented", filter.filter("b${accented}cd", 0, 5, dest, 1, 1).toString())
        assertEquals("", filter.filter("x", 0, 1, SpannedString("ab$accented"), 4, 4))
        // Replacing a range frees its room: max 4, "abc" with "b" replaced leaves room for two.
        assertEquals("xy", GraphemeClusterLengthFilter(4).filter("xyz", 0, 3, SpannedString("abc"), 1, 2).toString())
    }
}
