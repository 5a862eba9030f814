/*
 * Wraps a listener and tab bar JSON so that running the task hands that JSON to the listener.
 */
package app.rx

import li.yapp.sdk.BaseApplication
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON

class RetrieveTabbarRunnable(listener: BaseApplication.OnRetrieveTabbarJSONListener, tabbarJSON: YLTabbarJSON) : Runnable {
    val listener = listener
    val tabbarJSON = tabbarJSON

    override fun run() { listener.onRetrieve(tabbarJSON) }
}
