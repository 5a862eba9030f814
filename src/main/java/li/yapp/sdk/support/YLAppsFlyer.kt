/*
 * Sends event, purchase, screen and web view calls through one instance chosen on first use. The
 * companion's methods each forward to that instance. It is a YLAppsFlyerModule when that class's
 * primary constructor can be called and yields a YLAppsFlyer; otherwise it is this base class,
 * whose open methods do nothing. The chosen instance stays in the companion and is reused by later
 * calls.
 */
package li.yapp.sdk.support

import android.app.Application
import android.content.Context
import kotlin.reflect.full.primaryConstructor
import li.yapp.appsflyer.YLAppsFlyerModule

open class YLAppsFlyer {
    open fun dispose(application: Application) {
    }

    open fun sendEvent(context: Context, category: String, action: String, label: String, value: String) {
    }

    open fun sendPurchaseEvent(context: Context, revenue: String?, contentId: String?, currency: String?, description: String?) {
    }

    open fun sendScreenEvent(context: Context, screenName: String) {
    }

    open fun sendWebViewEvent(context: Context, url: String?) {
    }

    open fun setup(application: Application) {
    }


    companion object {
        // Uses the AppsFlyer module when it is available, otherwise a no-op implementation.
        private var instance: YLAppsFlyer? = null
            get() {
                if(field == null) {
                    field = try {
                        // If there is no primary constructor, or the created object is not a
                        // YLAppsFlyer, the as? cast gives null and the no-op base is used.
                        YLAppsFlyerModule::class.primaryConstructor?.call() as? YLAppsFlyer ?: YLAppsFlyer()
                    }catch(t: Throwable) {
                        // Any Throwable from loading or constructing the module falls back to the
                        // no-op base, so later calls still work.
                        YLAppsFlyer()
                    }
                }
                return field
            }

        fun dispose(application: Application) {
            // The getter always assigns a non-null value before returning, so this and the other
            // !! forwards cannot throw.
            this.instance!!.dispose(application)
        }

        fun sendEvent(context: Context , category: String, action: String, label: String, value: String) {
            this.instance!!.sendEvent(context, category,action,label, value)
        }

        fun sendPurchaseEvent(context: Context, revenue: String?, contentId: String?, currency: String?, description: String?) {
            this.instance!!.sendPurchaseEvent(context, revenue, contentId, currency, description)
        }

        fun sendScreenEvent(context: Context, screenName: String) {
            this.instance!!.sendScreenEvent(context, screenName)
        }

        fun sendWebViewEvent(context: Context, url: String?) {
            this.instance!!.sendWebViewEvent(context, url)
        }

        fun setup(application: Application) {
            instance!!.setup(application)
        }


    }
}
