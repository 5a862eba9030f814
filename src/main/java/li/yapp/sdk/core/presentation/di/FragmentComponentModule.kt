/*
 * Hilt module in the fragment component that exposes the injected fragment's own lifecycle and its
 * view lifecycle, each as an owner and as a coroutine scope, under separate qualifiers so each
 * injection site picks one.
 */
package li.yapp.sdk.core.presentation.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@InstallIn(FragmentComponent::class)
@Module
object FragmentComponentModule {
    /**
     * viewLifecycleOwner is read when injected, and Fragment throws if it is read while the
     * fragment has no view.
     */
    @FragmentViewLifecycleOwner
    @Provides
    fun provideViewLifecycleOwner(fragment: Fragment) = fragment.viewLifecycleOwner

    @FragmentLifecycleOwner
    @Provides
    fun provideLifeCycleOwner(fragment: Fragment) = fragment as LifecycleOwner

    /**
     * This scope is cancelled when the view is destroyed; the fragment scope below lives until the
     * fragment itself is destroyed.
     */
    @FragmentViewLifecycleScope
    @Provides
    fun provideViewLifecycleScope(fragment: Fragment) = fragment.viewLifecycleOwner.lifecycleScope

    @FragmentLifecycleScope
    @Provides
    fun provideLifecycleScope(fragment: Fragment) = fragment.lifecycleScope
}
