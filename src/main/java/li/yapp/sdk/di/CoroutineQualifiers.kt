/*
 * Four qualifiers tell apart the injected IO, default and main dispatchers and the
 * application-wide coroutine scope; BINARY retention keeps them in class files but not at runtime.
 */
package li.yapp.sdk.di

import javax.inject.Qualifier

/** Qualifiers of the dispatchers and scope CoroutineModule provides. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class IoDispatcher

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class DefaultDispatcher

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class MainDispatcher

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ApplicationCoroutineScope
