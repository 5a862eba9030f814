/*
 * Holds the resolved app-wide appearance values, grouped into navigation bar, background, list
 * cells and tab bar. Some groups also expose the same colours under the names their screens use.
 */
package li.yapp.sdk.core.domain.entity

import android.net.Uri
import li.yapp.sdk.core.domain.util.Dp

/** The app-wide colours and images the tab bar's appearance categories set. */
data class ApplicationDesignSettings(
    val navigationBar: NavigationBar,
    val background: Background,
    val list: List,
    val tabBar: TabBar
) {
    data class NavigationBar(
        val backgroundImage: Uri,
        val titleImage: Uri,
        val backgroundColor: Int,
        val titleColor: Int,
        val backItemTitleColor: Int
    )

    data class Background(val backgroundImage: Uri, val backgroundColor: Int)

    data class List(
        val textColor: Int,
        val accessoryTextColor: Int,
        val detailTextColor: Int,
        val cellBackgroundColor: Int,
        val cellBorderColor: Int,
        val horizontalSpace: Dp,
        val verticalSpace: Dp?
    ) {
        /**
         * These are aliases: titleColor is textColor, bodyTextColor is detailTextColor, and so on,
         * so both names always agree.
         */
        val titleColor: Int get() = textColor
        val bodyTextColor: Int get() = detailTextColor
        val accessoryColor: Int get() = accessoryTextColor
        val backgroundColor: Int get() = cellBackgroundColor
    }

    data class TabBar(
        val backgroundColor: Int,
        val titleColor: Int,
        val selectedColor: Int,
        val animationType: TabBarAnimationType
    ) {
        /**
         * The tab icons take the same colours as the tab titles.
         */
        val iconColor: Int get() = titleColor
        val selectedIconColor: Int get() = selectedColor
    }
}

/** How a tab icon moves when tapped (appearance "tabbar-animation-style-on-tapped"). */
enum class TabBarAnimationType {
    NONE, SCALE;

    companion object {
        /**
         * The value is an index into the constants. 0 gives NONE, 1 gives SCALE, and any other
         * value, such as 2 or -1, falls back to NONE.
         */
        fun from(value: Int): TabBarAnimationType = values().getOrElse(value) { NONE }
    }
}
