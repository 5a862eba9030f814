/*
 * Checks that tab bar appearance categories in a parsed tab bar feed become the application's
 * design settings. The test builds each category as a raw JSON string, wraps them in a feed
 * object, and parses it with Gson into YLTabbarJSON. It then passes the result to setTabbarJson
 * and reads the settings back from the application's design settings repository, along with one
 * raw config value by key.
 */
package li.yapp.sdk.core.data

import android.graphics.Color
import com.google.gson.Gson
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.core.domain.entity.TabBarAnimationType
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class TabBarAppearanceTest {
    /**
     * Builds one category object: the appearance key follows the query mark in the scheme, and the
     * value is the term. Neither is escaped, so a value containing a quote would break the JSON.
     */
    private fun appearance(key: String, value: String) =
        "{\"_scheme\":\"http://yapp.li/ns#!/appearance?$key\",\"_term\":\"$value\"}"

    @Test
    fun tabBarAppearanceCategoriesBecomeTheDesignSettings() {
        val app = RuntimeEnvironment.getApplication() as YLApplication
        // Mixes three colours and an animation style with an unparseable colour and a category
        // under another scheme, so the test also covers the bad inputs.
        val categories = listOf(
            appearance("tabbar-tint-color", "#112233"),
            appearance("tabbar-title-color", "#445566"),
            appearance("tabbar-selected-item-title-color", "#778899"),
            appearance("tabbar-animation-style-on-tapped", "1"),
            appearance("tableviewcell-text-color", "not a colour"),
            "{\"_scheme\":\"http://yapp.li/ns/tabbar?more\",\"_term\":\"1\"}"
        )
        val json = Gson().fromJson("{\"feed\":{\"category\":[${categories.joinToString(",")}]}}", YLTabbarJSON::class.java)

        app.setTabbarJson(json)

        // getOrNull must return settings once setTabbarJson has run; the non-null assertion fails
        // the test otherwise.
        val settings = app.applicationDesignSettingsRepository.getOrNull()!!
        assertEquals(Color.parseColor("#112233"), settings.tabBar.backgroundColor)
        assertEquals(Color.parseColor("#445566"), settings.tabBar.iconColor)
        assertEquals(Color.parseColor("#778899"), settings.tabBar.selectedIconColor)
        // The style term 1 maps to the scale animation.
        assertEquals(TabBarAnimationType.SCALE, settings.tabBar.animationType)
        // The text colour whose value cannot be parsed leaves the list title colour at 0 instead
        // of failing the whole feed.
        assertEquals(0, settings.list.titleColor)
        // The raw term is also kept as a config string under its key, unchanged.
        assertEquals("#445566", app.getConfig("tabbar-title-color"))
    }
}
