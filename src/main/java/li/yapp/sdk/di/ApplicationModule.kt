/*
 * Supplies application-wide objects built from a context or from nothing: system services,
 * location clients, the image loader, cookies, JSON, defaults and the local database. Most methods
 * just fetch a platform or library instance. provideCoilImageLoader, provideDateTime, provideGson
 * and the two database methods build a new object on each call.
 */
package li.yapp.sdk.di

import android.accounts.AccountManager
import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.content.res.Resources
import android.webkit.CookieManager
import coil.ImageLoader
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.SettingsClient
import com.google.gson.Gson
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.core.domain.entity.DateTime
import okhttp3.OkHttpClient

/** The application-wide objects the component hands out. */
class ApplicationModule {
    /**
     * Throws ClassCastException if the running Application is not a BaseApplication.
     */
    fun customApplication(application: Application): BaseApplication = application as BaseApplication

    fun downloadManager(context: Context): DownloadManager =
        context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    /** Images load through the app's HTTP client, with its headers and cache. */
    fun provideCoilImageLoader(context: Context, okHttpClient: OkHttpClient): ImageLoader =
        ImageLoader.Builder(context).okHttpClient(okHttpClient).build()

    fun provideFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    fun provideResources(context: Context): Resources = context.resources

    fun provideSettingsClient(context: Context): SettingsClient = LocationServices.getSettingsClient(context)

    fun provideYLDefaultManager(context: Context): YLDefaultManager = YLDefaultManager.getInstance(context)

    fun accountManager(context: Context): AccountManager = AccountManager.get(context)

    /**
     * CookieManager.getInstance returns the process-wide instance, so cookies set through it are
     * shared with WebViews.
     */
    fun provideCookieManager(): CookieManager = CookieManager.getInstance()

    fun provideDateTime(): DateTime = DateTime()

    fun provideGson(): Gson = Gson()

    /**
     * provideOrma and provideOrmaDatabase build the database the same way, and each call yields a
     * separate OrmaDatabase object.
     */
    fun provideOrma(context: Context): OrmaDatabase = OrmaDatabase.builder(context).build()

    fun provideOrmaDatabase(context: Context): OrmaDatabase = OrmaDatabase.builder(context).build()
}
