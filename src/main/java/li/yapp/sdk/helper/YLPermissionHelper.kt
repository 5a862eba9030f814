package li.yapp.sdk.helper

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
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

    /**
     * Asks for the [permissions] not granted yet; the answer comes to the activity's
     * onRequestPermissionsResult under [requestCode]. Once the user has declined one of them, it
     * asks again only when [requestAgain]. True when a request was made.
     */
    fun requestPermissions(activity: Activity, permissions: List<Permission>, requestAgain: Boolean, requestCode: Int = 0): Boolean {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it.manifestName) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) return false
        if (!requestAgain && missing.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it.manifestName) }) return false
        ActivityCompat.requestPermissions(activity, missing.map { it.manifestName }.toTypedArray(), requestCode)
        return true
    }

    /** True when the user granted every permission of a request; an empty answer is a cancel. */
    fun isGranted(grantResults: IntArray) =
        grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
}
