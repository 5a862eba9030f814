/*
 * Qualifiers that tell apart a fragment's own lifecycle owner and coroutine scope from those of
 * its view when they are injected.
 */
package li.yapp.sdk.core.presentation.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class FragmentViewLifecycleOwner

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class FragmentLifecycleOwner

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class FragmentViewLifecycleScope

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class FragmentLifecycleScope
