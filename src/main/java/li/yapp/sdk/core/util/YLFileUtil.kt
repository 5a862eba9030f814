package li.yapp.sdk.core.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object YLFileUtil {
    /** A name from the current time, such as 20240131_235959.jpg. */
    fun getDefaultImageFileName(): String =
        SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".jpg"
}
