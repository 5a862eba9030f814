package li.yapp.sdk.core.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object YLFileUtil {
    /** A file name for an image saved now, e.g. "IMG_20261216_123456.jpg". */
    @JvmStatic
    fun getDefaultImageFileName(): String =
        "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".jpg"
}
