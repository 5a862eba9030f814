/*
 * Looks up the Google Play advertising ID on the io scheduler while the caller blocks, and keeps
 * two pieces of state: info holds the lookup result and cacheInfo holds the value handed out.
 * getAndRefreshIfNone looks up only while info is null, copies a present result into cacheInfo and
 * reads through getFromCache, which yields the ID or an empty string. clear drops only cacheInfo.
 */
package li.yapp.sdk.model

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.common.base.Optional
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.NoSuchElementException

class YLAdIDManager {
    private val TAG = "YLAdIDManager"
    /**
     * Null means no lookup has run yet, and an absent Optional means the lookup failed. Because
     * info is never reset to null, a failure is kept and later calls do not retry the lookup.
     */
    private var info: Optional<AdvertisingIdClient.Info>? = null
    private var cacheInfo: AdvertisingIdClient.Info? = null

    @Synchronized
    private fun refresh(context: Context) {
        Observable.just(context)
                .observeOn(Schedulers.io())
                .map {
                    val info = try {
                        AdvertisingIdClient.getAdvertisingIdInfo(it)
                    } catch (e: IOException) {
                        null
                    } catch (e: GooglePlayServicesNotAvailableException) {
                        null
                    } catch (e: GooglePlayServicesRepairableException) {
                        null
                    }

                    if (info == null) Optional.absent<AdvertisingIdClient.Info>() else Optional.of(info)
                }.singleElement().blockingGet()
                .let { it ?: throw NoSuchElementException() }
                .also { info = it }
    }

    @Synchronized
    fun clear() {
        cacheInfo = null
    }

    @Synchronized
    fun getAndRefreshIfNone(context: Context): String {
        if (info == null) refresh(context)
        // After clear, this copies the kept result back, so the ID returns without a new lookup.
        if (info?.isPresent == true) cacheInfo = info?.get()
        return getFromCache()
    }

    @Synchronized
    fun getFromCache(): String {
        return (if (cacheInfo != null) {
            // When limit ad tracking is on, or nothing is cached, the result is an empty string.
            if ((cacheInfo)?.isLimitAdTrackingEnabled == true) null else (cacheInfo)?.id
        } else {
            null
        }) ?: ""
    }

    companion object {
        private val shared by lazy { YLAdIDManager() }

        /** The shared manager for code that runs outside injection (the web screen's headers). */
        @JvmStatic
        fun getInstance(): YLAdIDManager = shared
    }
}
