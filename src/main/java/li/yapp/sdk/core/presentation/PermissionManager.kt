/*
 * Wraps a RequestMultiplePermissions launcher so callers can read or ask for runtime permissions
 * and get a map from permission to granted. requestPermissions stores the asked list and the
 * callback in fields that the launcher's result handler reads. A second request before the answer
 * therefore replaces the first callback.
 */
package li.yapp.sdk.core.presentation

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * 実行時パーミッションの確認と要求。要求の窓口は生成時に登録するので、画面の開始前に作ること。
 */
class PermissionManager(caller: ActivityResultCaller, lifecycle: Lifecycle) {

    enum class Permission(val manifestName: String) {
        POST_NOTIFICATIONS("android.permission.POST_NOTIFICATIONS"),
    }

    class PermissionStates(val states: Map<Permission, Boolean>) {
        /**
         * True for an empty map, so asking for no permissions counts as all granted.
         */
        val allGranted: Boolean get() = states.values.all { it }
    }

    private var pendingCallback: ((PermissionStates) -> Unit)? = null
    private var pendingPermissions: List<Permission> = emptyList()

    private val launcher = caller.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        val states = PermissionStates(pendingPermissions.associateWith { result[it.manifestName] == true })
        pendingCallback?.invoke(states)
        // Cleared so that a later result without a new request cannot reach an old callback.
        pendingCallback = null
    }

    init {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                pendingCallback = null
                launcher.unregister()
            }
        })
    }

    /**
     * Reads the current grant state only; no dialog is shown to the user.
     */
    fun checkPermissionStates(context: Context, permissions: List<Permission>) =
        PermissionStates(permissions.associateWith {
            ContextCompat.checkSelfPermission(context, it.manifestName) == PackageManager.PERMISSION_GRANTED
        })

    /** The callback gets the state of each asked permission once the user has answered. */
    fun requestPermissions(permissions: List<Permission>, callback: (PermissionStates) -> Unit) {
        pendingPermissions = permissions
        pendingCallback = callback
        launcher.launch(permissions.map { it.manifestName }.toTypedArray())
    }
}
