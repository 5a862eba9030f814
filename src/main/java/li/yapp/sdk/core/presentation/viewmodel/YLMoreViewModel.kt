/*
 * Builds the entries for the "more" screen and opens the one the user picks. On creation it asks
 * BaseApplication for the tab bar JSON and keeps entries whose category scheme contains
 * tabbar?more with term 1. It resolves their icon paths, lets YLPreviewMore append its setting
 * items, and publishes the list through rootItems. onItemClick reads that published list, so it
 * does nothing until the callback has delivered it.
 */
package li.yapp.sdk.core.presentation.viewmodel

import android.app.Application
import android.os.Bundle

import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import li.yapp.sdk.BaseApplication
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.view.YLFragment
import li.yapp.sdk.core.presentation.view.YLMainActivity
import li.yapp.sdk.core.presentation.view.YLRootFragment
import li.yapp.sdk.model.YLRouteitem
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.support.YLPreviewMore

class YLMoreViewModel(application: Application) : AndroidViewModel(application) {

    // root items
    var rootItems = MutableLiveData<ArrayList<YLRouteitem>>()

    init {

        // If the application is not a BaseApplication, no request is made and rootItems never gets
        // a value.
        val baseApplication = application as? BaseApplication

        if (baseApplication != null) {
            baseApplication.getAndSetupTabbarJSON(object : BaseApplication.OnRetrieveTabbarJSONListener {

                override fun onRetrieve(json: YLTabbarJSON) {
                    val rootItems = ArrayList<YLRouteitem>()
                    json.feed.entry.forEach {

                        val isMore = it.category.any { category ->
                            category.scheme.contains("tabbar?more") && category.term == "1"
                        }

                        if (isMore) {
                            // A missing src leaves iconUri null; an empty src is passed on as the
                            // empty string instead of being resolved.
                            val iconUri = it.content?.src?.let { src ->
                                if (src.isNotEmpty()) {
                                    BaseApplication.getIconPath(src)
                                } else src
                            }

                            val title = it.title ?: ""

                            val rootItem = YLPreviewMore.createRootItem(title, iconUri, YLRootFragment::class.java, it)

                            rootItems.add(rootItem)
                        }
                    }

                    YLPreviewMore.settingItems(baseApplication, rootItems)

                    // Qualified to reach the LiveData field, because the local list of the same
                    // name shadows it.
                    this@YLMoreViewModel.rootItems.value = rootItems
                }
            })
        }
    }

    fun onItemClick(position: Int) {
        rootItems.value?.let {
            // position indexes the published list directly, so an out-of-range value throws.
            val routeItem = it[position]

            // Items without a fragment class are handed to YLPreviewMore by title, and no fragment
            // is pushed.
            val fragment = if (routeItem.clss != null) {
                routeItem.getFragment(Bundle()) as YLFragment
            } else {
                (getApplication<Application>() as? BaseApplication)?.let { baseApplication ->
                    YLPreviewMore.onItemClick(baseApplication, routeItem.title)
                }

                return
            }

            val title = routeItem.title
            val activity = (getApplication<Application>() as? BaseApplication)?.currentActivity() as? YLMainActivity
                ?: return

            if (title != null && title.isNotEmpty()) {
                fragment.navigationTitle = title
            }

            // Replaces the content container with no transition and adds it to the back stack, so
            // Back pops it off again.
            val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.content, fragment)
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE)
            fragmentTransaction.addToBackStack(null)
            fragmentTransaction.commit()
        }
    }
}
