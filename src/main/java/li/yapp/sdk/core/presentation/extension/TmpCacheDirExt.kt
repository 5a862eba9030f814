package li.yapp.sdk.core.presentation.extension

import android.content.Context
import java.io.File
import li.yapp.sdk.constant.Constants

/** Deletes the app's temporary cache directory and everything in it. */
fun Context.clearTmpCacheDir() {
    File(cacheDir, Constants.CACHE_DIR_TMP).deleteRecursively()
}
