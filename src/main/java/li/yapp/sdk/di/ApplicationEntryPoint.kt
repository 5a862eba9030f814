package li.yapp.sdk.di

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import li.yapp.sdk.core.presentation.Router
import li.yapp.sdk.model.YLAdIDManager
import li.yapp.sdk.rx.request.RequestCacheObservable
import okhttp3.OkHttpClient

/** What code outside injection takes from the application's component. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ApplicationEntryPoint {
    fun okHttpClient(): OkHttpClient
    fun requestCacheObservable(): RequestCacheObservable
    fun ylAdIdManager(): YLAdIDManager
    fun router(): Router
}
