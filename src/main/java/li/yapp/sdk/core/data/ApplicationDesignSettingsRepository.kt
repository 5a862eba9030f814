/*
 * Turns a flat map of string design values into one ApplicationDesignSettings object and keeps it
 * in a state flow that readers can wait on, read or watch. setApplicationDesignSettings reads each
 * key through helpers that fall back to 0 or Uri.EMPTY, builds the four sections and publishes
 * them. get suspends until the first set call, getOrNull returns null before that call, and
 * observe emits the current value and each later one.
 */
package li.yapp.sdk.core.data

import android.graphics.Color
import android.net.Uri

import java.util.HashMap

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

import li.yapp.sdk.core.domain.entity.ApplicationDesignSettings
import li.yapp.sdk.core.domain.entity.TabBarAnimationType
import li.yapp.sdk.core.domain.util.getDp

class ApplicationDesignSettingsRepository {
    companion object {
        // 値がない、または解析できない場合は 0 を返す
        private fun getColor(json: HashMap<String, String>, key: String): Int {
            // Color.parseColor throws on a malformed string, and runCatching turns that into 0. A
            // missing key, a bad value and "#00000000" therefore all give the same transparent
            // black.
            return json[key]?.let { runCatching { Color.parseColor(it) }.getOrNull() } ?: 0
        }
        // 値がない、または解析できない場合は Uri.EMPTY を返す
        private fun getUri(json: HashMap<String, String>, key: String): Uri {
            return json[key]?.let {
                try {
                    Uri.parse(it)
                } catch (e: Exception) {
                    null
                }
            } ?: Uri.EMPTY
        }
    }

    /**
     * Null means no settings have been set yet, and filterNotNull hides that state from get and
     * observe.
     */
    private val designSettingsFlow = MutableStateFlow<ApplicationDesignSettings?>(null)

    /**
     * Suspends for as long as setApplicationDesignSettings has never been called.
     */
    suspend fun get(): ApplicationDesignSettings = designSettingsFlow.filterNotNull().first()
    fun getOrNull(): ApplicationDesignSettings? = designSettingsFlow.value
    fun observe(): Flow<ApplicationDesignSettings> = designSettingsFlow.filterNotNull()

    fun setApplicationDesignSettings(
        settings: HashMap<String, String>
    ) {
        val navigationBar = ApplicationDesignSettings.NavigationBar(
            backgroundImage = getUri(settings, "navigationbar-background"),
            titleImage = getUri(settings, "navigationbar-title"),
            backgroundColor = getColor(settings, "navigationbar-background-color"),
            titleColor = getColor(settings, "navigationbar-title-color"),
            backItemTitleColor = getColor(settings, "navigationbar-back-item-title-color")
        )
        val background = ApplicationDesignSettings.Background(
            backgroundImage = getUri(settings, "tableview-background"),
            backgroundColor = getColor(settings, "tableview-background-color")
        )
        val list = ApplicationDesignSettings.List(
            textColor = getColor(settings, "tableviewcell-text-color"),
            accessoryTextColor = getColor(settings, "tableviewcell-accessorytext-color"),
            detailTextColor = getColor(settings, "tableviewcell-detailtext-color"),
            cellBackgroundColor = getColor(settings, "tableviewcell-background-color"),
            cellBorderColor = getColor(settings, "tableviewcell-border-color"),
            horizontalSpace = getDp(settings["tableviewcell-margin"]?.toFloatOrNull() ?: 0f),
            verticalSpace = null
        )
        val tabBar = ApplicationDesignSettings.TabBar(
            backgroundColor = getColor(settings, "tabbar-tint-color"),
            titleColor = getColor(settings, "tabbar-title-color"),
            selectedColor = getColor(settings, "tabbar-selected-item-title-color"),
            animationType = TabBarAnimationType.from(settings["tabbar-animation-style-on-tapped"]?.toIntOrNull() ?: 0)
        )
        // The whole object is built first and assigned once, so collectors never see a half-built
        // set. Each call replaces the earlier settings entirely.
        designSettingsFlow.value = ApplicationDesignSettings(navigationBar, background, list, tabBar)
    }
}
