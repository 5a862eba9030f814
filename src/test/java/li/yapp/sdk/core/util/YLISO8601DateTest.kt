package li.yapp.sdk.core.util

import java.util.Date
import org.junit.Assert.assertTrue
import org.junit.Test

/** The terms a push's do-not-disturb setting gives, as the notifier checks them. */
class YLISO8601DateTest {
    @Test
    fun aTermWhoseStartReadsAsNoDateLeavesItsStartOpen() {
        assertTrue(YLISO8601Date.parse("22:00/07:00").inRange(Date()))
        assertTrue(YLISO8601Date.parse("22:00/P3H").inRange(Date()))
    }
}
