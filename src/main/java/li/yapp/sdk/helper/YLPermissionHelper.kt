package li.yapp.sdk.helper

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * 実行時パーミッションの確認
 */
object YLPermissionHelper {

    enum class Permission(val manifestName: String) {
        ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
        ACCESS_BACKGROUND_LOCATION(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
        CAMERA(Manifest.permission.CAMERA),
        WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
    }

    fun hasPermissions(context: Context, permissions: List<Permission>) = permissions.all {
        ContextCompat.checkSelfPermission(context, it.manifestName) == PackageManager.PERMISSION_GRANTED
    }

    /** True when the user granted every permission of a request; an empty answer is a cancel. */
    fun isGranted(grantResults: IntArray) =
        grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
}
