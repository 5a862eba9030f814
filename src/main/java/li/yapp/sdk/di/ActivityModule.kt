/*
 * Supplies a PermissionManager built from the injected FragmentActivity together with that
 * activity's own lifecycle.
 */
package li.yapp.sdk.di

import androidx.fragment.app.FragmentActivity
import dagger.Module
import dagger.Provides
import li.yapp.sdk.core.presentation.PermissionManager

@Module
class ActivityModule {

    @Provides
    fun permissionManager(activity: FragmentActivity) =
        PermissionManager(activity, activity.lifecycle)
}
