/*
 * Routes tracking, identification, push and web-view calls through one YLKarteTracker picked at
 * first use. Each companion forwarder calls getInstance, which reflectively builds
 * li.yapp.karte.YLKarteTrackerModule when that class loads and subclasses this one, and otherwise
 * uses this base class. The chosen object is cached in sharedInstance, so later calls reach the
 * same tracker. The base methods only log the context or values, and they return false from
 * handleMessage and isEnabled.
 */
package li.yapp.sdk.support

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebView
import com.google.firebase.messaging.RemoteMessage
import kotlin.reflect.full.primaryConstructor
import timber.log.Timber

open class YLKarteTracker {
    
    companion object {
        const val FEDERATION_NAME = "karte"
        
        /**
         * This is public and settable, so assigning it before the first forwarded call skips the
         * reflective lookup, and setting it back to null makes the next getInstance repeat it.
         */
        var sharedInstance: YLKarteTracker? = null
        
        val logTag = YLKarteTracker::class.java.simpleName
        
        // Uses the Karte module when it is on the classpath, otherwise this no-op tracker
        fun getInstance(): YLKarteTracker {
            // The elvis returns the cached tracker at once. A class with no primary constructor
            // gives null, and a class that is not a YLKarteTracker fails the safe cast; both end
            // in the base tracker.
            return sharedInstance ?: try {
                (Class.forName("li.yapp.karte.YLKarteTrackerModule")
                    .kotlin.primaryConstructor
                    ?.call() as? YLKarteTracker) ?: YLKarteTracker()
            } catch (e: Exception) {
                // Lookup failures are only logged at debug level, and the fallback is still cached
                // by the also block, so the lookup is not retried.
                Timber.tag(logTag).d(e.message)
                YLKarteTracker()
            }.also { sharedInstance = it }
        }

        fun dispose() {
            // This goes through getInstance, so a dispose before any other call still triggers the
            // lookup, and sharedInstance is not cleared.
            getInstance().dispose()
        }

        fun handleMessage(context: Context, message: RemoteMessage): Boolean {
            return getInstance().handleMessage(context, message)
        }

        fun identify(context: Context) {
            getInstance().identify(context)
        }

        fun isEnabled(context: Context): Boolean {
            return getInstance().isEnabled(context)
        }

        fun onWebViewPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            getInstance().onWebViewPageStarted(view,url,favicon)
        }

        fun registerFCMToken(token: String?) {
            getInstance().registerFCMToken(token)
        }

        fun setup(context: Context) {
            getInstance().setup(context)
        }

        fun track(context: Context, name: String, values: Map<String, Any>) {
            getInstance().track(context,name,values)
        }

        fun view(context: Context, name: String, values: Map<String, Any>) {
            getInstance().view(context,name,values)
        }
    }

    open fun dispose() {
    }

    open fun handleMessage(context: Context, message: RemoteMessage): Boolean {
        Timber.tag(logTag).d(context.toString())
        return false
    }

    open fun identify(context: Context) {
        Timber.tag(logTag).d(context.toString())
    }

    open fun isEnabled(context: Context): Boolean {
        Timber.tag(logTag).d(context.toString())
        return false
    }

    open fun onWebViewPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    }

    open fun registerFCMToken(token: String?) {
    }

    open fun setup(context: Context) {
        Timber.tag(logTag).d(context.toString())
    }

    open fun track(context: Context, name: String, values: Map<String, Any>) {
        Timber.tag(logTag).d("$context, $values")
    }

    open fun view(context: Context, name: String, values: Map<String, Any>) {
        Timber.tag(logTag).d("$context, $values")
    }
}
