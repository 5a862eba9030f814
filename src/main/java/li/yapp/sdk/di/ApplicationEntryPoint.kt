/*
 * Lets code that is not itself injected fetch application-wide objects from the singleton
 * component, for example through Hilt's EntryPoints.get with the application context. Each method
 * returns whatever that component provides for its type. Together they cover the HTTP client and
 * request cache, the ad ID manager, routing, authentication, cookies, the search repository, JSON,
 * notifications, the database and analytics.
 */
package li.yapp.sdk.di

import android.webkit.CookieManager
import com.google.gson.Gson
import li.yapp.sdk.analytics.YLYappliAnalytics
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.features.auth.AuthenticationManager
import li.yapp.sdk.features.notification.YLNotifier
import li.yapp.sdk.features.valvilia.data.YLValviLiaFreeWordSearchRepository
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
    fun authenticationManager(): AuthenticationManager
    fun cookieManager(): CookieManager
    fun valviLiaFreeWordSearchRepository(): YLValviLiaFreeWordSearchRepository
    fun gson(): Gson
    fun notifier(): YLNotifier
    fun orma(): OrmaDatabase
    fun yappliAnalytics(): YLYappliAnalytics
}
