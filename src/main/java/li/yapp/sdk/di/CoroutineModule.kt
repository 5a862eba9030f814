/*
 * Binds one CoroutineScope and three CoroutineDispatchers, each under its own qualifier
 * annotation, so injected code asks for Main, Default or IO by qualifier. The scope is
 * MainScope(), which is a SupervisorJob running on Dispatchers.Main.
 */
package li.yapp.sdk.di

import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope

@Module
class CoroutineModule {

    @ApplicationCoroutineScope
    @Provides
    fun provideApplicationCoroutineScope(): CoroutineScope = MainScope()

    @MainDispatcher
    @Provides
    fun providesMainDispatcher(): CoroutineDispatcher = Dispatchers.Main

    @DefaultDispatcher
    @Provides
    fun providesDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    @IoDispatcher
    @Provides
    fun providesIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

}
