/*
 * Supplies route items. createRootItem builds a YLRouteitem directly, while onItemClick and
 * settingItems forward to an instance picked once by reflection. That instance is
 * li.yapp.preview.util.YLPreviewMoreUtil when it loads and builds, and otherwise this base class,
 * whose hooks do nothing.
 */
package li.yapp.sdk.support

import android.view.View
import java.util.ArrayList
import kotlin.reflect.full.primaryConstructor
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.model.YLRouteitem
import li.yapp.sdk.model.gson.YLEntry

open class YLPreviewMore {

    companion object {
        fun getInstance(): YLPreviewMore {
            // Any Throwable during the lookup yields the base instance, which is cached just like
            // a found one.
            return sharedInstance ?: try {
                (Class.forName("li.yapp.preview.util.YLPreviewMoreUtil")
                    .kotlin.primaryConstructor
                    ?.call() as? YLPreviewMore) ?: YLPreviewMore()
            } catch (e: Throwable) {
                YLPreviewMore()
            }.also { sharedInstance = it }
        }

        var sharedInstance: YLPreviewMore? = null

        fun createRootItem(title: String, iconUrl: String? = null, clss: Class<*>? = null, entry: YLEntry? = null): YLRouteitem {
            return YLRouteitem().apply {
                setTitle(title)
                setIcon(0)
                setIconUrl(iconUrl)
                setClss(clss)
                setEntry(entry)
                // Because icon was set to 0 just above, visibility follows iconUrl alone: null
                // gives hidden, and a non-empty URL gives shown.
                setIconVisibility(!(icon == 0 && iconUrl.isNullOrEmpty()))
            }
        }
        fun onItemClick(application: BaseApplication, title: String?) {
            getInstance().onItemClick(application, title)
        }

        fun settingItems(application: BaseApplication, rootItems: ArrayList<YLRouteitem>) {
            getInstance().settingItems(application, rootItems)
        }

    }


    open fun onItemClick(application: BaseApplication, title: String?) {}

    open fun settingItems(application: BaseApplication, rootItems: ArrayList<YLRouteitem>) {}

}
