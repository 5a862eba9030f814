/*
 * Supplies a PermissionManager built from the injected Fragment together with that fragment's own
 * lifecycle.
 */
package li.yapp.sdk.di

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import li.yapp.sdk.core.presentation.PermissionManager

@Module
class FragmentModule {

    @Provides
    fun permissionManager(fragment: Fragment) =
            PermissionManager(fragment, fragment.lifecycle)

}
