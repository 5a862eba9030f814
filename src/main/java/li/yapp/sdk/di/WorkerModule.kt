/*
 * Builds WorkManager worker factories: one picks a factory from a map keyed by worker class, and
 * the other always creates the analytics worker.
 */
package li.yapp.sdk.di

import android.app.Application
import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Provider
import li.yapp.sdk.analytics.YLYappliAnalytics

/** WorkManager's worker factory: each worker class is built by the factory the map holds for it. */
class WorkerModule {
    fun provideWorkerFactory(
        factories: Map<Class<out ListenableWorker>, @JvmSuppressWildcards Provider<WorkerFactory>>
    ): WorkerFactory = object : WorkerFactory() {
        // Matches the requested class name against each key's full class name and uses the first
        // hit. The provider is asked for its factory on every creation, and null comes back when
        // no class matches.
        override fun createWorker(
            appContext: Context, workerClassName: String, workerParameters: WorkerParameters
        ): ListenableWorker? = factories.entries.firstOrNull { it.key.name == workerClassName }
            ?.value?.get()?.createWorker(appContext, workerClassName, workerParameters)
    }

    fun provideYappliAnalyticsWorkerFactory(application: Application): WorkerFactory = object : WorkerFactory() {
        // Ignores workerClassName, so every request yields a YLYappliAnalytics.Worker.
        override fun createWorker(
            appContext: Context, workerClassName: String, workerParameters: WorkerParameters
        ): ListenableWorker = YLYappliAnalytics.Worker(appContext, workerParameters)
    }
}
