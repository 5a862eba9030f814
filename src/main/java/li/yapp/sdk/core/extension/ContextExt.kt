/*
 * Reads this app's own PackageInfo with no flags, using the flags-object overload on Android 13
 * and later.
 */
package li.yapp.sdk.core.extension

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

val Context.packageInfo: PackageInfo
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
    } else {
        // Older releases only have the int-flags overload, which is deprecated on newer SDKs.
        @Suppress("DEPRECATION")
        packageManager.getPackageInfo(packageName, 0)
    }
