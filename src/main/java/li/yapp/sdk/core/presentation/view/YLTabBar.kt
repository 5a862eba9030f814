/*
 * Builds a bottom tab bar from a tab bar feed and swaps the matching fragment into the content
 * area when a tab is tapped. draw reads the design colors, falling back to constant defaults. It
 * turns each feed entry into a route item unless the entry is flagged as the more tab or as a
 * right navigation bar item. If any entry asked for a more tab, draw appends one more item built
 * from feed.more. The items become blueprints for a Compose tab bar whose click callback calls
 * selectTab, and draw ends by selecting tab 0, so tabItems and tabIndex are in place before any
 * tap.
 */
package li.yapp.sdk.core.presentation.view

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.R
import li.yapp.sdk.constant.Constants
import li.yapp.sdk.core.domain.entity.ApplicationDesignSettings
import li.yapp.sdk.core.domain.entity.TabBarAnimationType
import li.yapp.sdk.core.domain.usecase.GetApplicationDesignSettingsUseCase
import li.yapp.sdk.core.presentation.view.composable.StateFullTabBar
import li.yapp.sdk.core.presentation.view.model.TabIconBluePrint
import li.yapp.sdk.core.presentation.view.model.TabItemBluePrint
import li.yapp.sdk.model.YLRouteitem
import li.yapp.sdk.model.gson.YLContent
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON

class YLTabBar(
    private val activity: FragmentActivity,
    private val applicationDesignSettingsUseCase: GetApplicationDesignSettingsUseCase,
) {
    /**
     * Items are appended in feed order, and the more item, when present, is added last, which the
     * click callback relies on.
     */
    private val tabItems = ArrayList<YLRouteitem>()
    /**
     * -1 means no tab is selected yet, so the first selectTab call is never skipped.
     */
    private var tabIndex = -1

    /**
     * With one tab or none the height is 0, matching draw hiding the bar in the same case.
     */
    val tabBarHeight: Int
        get() = if (tabItems.size > 1) activity.resources.getDimensionPixelSize(R.dimen.tabbar_height) else 0

    fun addTabItem(title: String?, iconUrl: String?, filterType: YLContent.Filter?, clss: Class<*>?, entry: YLTabbarJSON.Entry?) {
        val tabItem = YLRouteitem()
        tabItem.title = title
        tabItem.iconUrl = iconUrl
        // The resource icon is 0, so the icon is taken from iconUrl instead.
        tabItem.icon = 0
        tabItem.filterType = filterType
        tabItem.clss = clss
        tabItem.entry = entry
        tabItems.add(tabItem)
    }

    fun selectTab(selectIndex: Int, isMoreTap: Boolean) {
        // Tapping the current tab again is ignored, except for the more tab, which reloads on
        // every tap.
        if (!isMoreTap && selectIndex == tabIndex) {
            return
        }
        tabIndex = selectIndex
        val tabItem = tabItems[selectIndex]
        val contentFragment = tabItem.getFragment(Bundle())
        // tabIndex is already updated here, even if the created fragment is not a YLFragment and
        // the method returns.
        val fragment = contentFragment as YLFragment? ?: return

        fragment.navigationTitle = tabItem.title

        val fm = activity.supportFragmentManager
        (fm.findFragmentById(R.id.content_fragment))?.let { oldFragment ->
            fm.beginTransaction().remove(oldFragment).setTransition(FragmentTransaction.TRANSIT_NONE).commit()
        }

        // Popping the whole back stack makes each tab start from its root fragment.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

        fm.beginTransaction().replace(R.id.content, fragment).setTransition(FragmentTransaction.TRANSIT_NONE).commit()
    }


    fun draw(tabbarJSON: YLTabbarJSON) {
        val tabBarDesign = applicationDesignSettingsUseCase.getOrNull()?.tabBar ?: ApplicationDesignSettings.TabBar(
            Color.parseColor(Constants.COLOR_TABBAR_TINT),
            Color.parseColor(Constants.COLOR_TABBAR_TITLE),
            Color.parseColor(Constants.COLOR_TABBAR_SELECTED_IMAGE_TITLE),
            TabBarAnimationType.NONE
        )

        val tabbarView = activity.findViewById<View>(R.id.tabbar) as ComposeView
        val feed = tabbarJSON.feed
        var bMoreTab = false
        val iconAnimation = tabBarDesign.animationType
        for (e in feed.entry) {
            var bTab = true
            for (category in e.category) {
                // Flagged entries are left out of the regular tabs, and a single more tab is added
                // later from feed.more however many entries carry the flag.
                if (category.scheme.contains("tabbar?more") && category.term == "1") {
                    bMoreTab = true
                    bTab = false
                }
                if (category.scheme.contains("navigationbar?right") && category.term == "1") {
                    bTab = false
                }
            }
            if (bTab) {
                val uri = e.content?.src
                val iconUrl = uri?.let { BaseApplication.getIconPath(it) } ?: ""
                addTabItem(e.title, iconUrl, e.content?.filterType ?:  YLContent.Filter.COLOR, YLRootFragment::class.java, e)
            }
        }

        if (bMoreTab) {
            // An empty src falls back to the default more icon name.
            val uri = if (feed.more.content.src.isNotEmpty()) feed.more.content.src else "00-more.png"
            val iconUrl = BaseApplication.getIconPath(uri)
            val e = YLTabbarJSON.Entry()
            e.content = feed.more.content
            addTabItem(feed.more.title, iconUrl, feed.more.content.filterType, YLMoreFragment::class.java, e)
        }
        val tabs = tabItems.mapIndexed { index, item  ->
            TabItemBluePrint(
                index,
                item.title?:"",
                TabIconBluePrint(index, item.iconUrl?:"", item.icon, item.filterType,),
                ComposeColor(tabBarDesign.selectedIconColor),
                ComposeColor(tabBarDesign.iconColor),
            )
        }

        tabbarView.setContent {
            StateFullTabBar(
                tabs,
                ComposeColor(tabBarDesign.backgroundColor),
                iconAnimation,
                { idx ->
                    selectTab(idx, bMoreTab && tabItems.size - 1 == idx)
                }
            )
        }

        (activity as? YLMainActivity)?.let {
            it.setTabBarVisibility(if (tabItems.size > 1) View.VISIBLE else View.GONE)
        }
        // Passing true forces the first content load whatever tabIndex holds.
        selectTab(0, true)
    }
}
