package li.yapp.sdk.core.presentation.view

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The main screen itself needs the Application's DI graph, so its More tab is tested on its own. */
@RunWith(RobolectricTestRunner::class)
class YLMoreFragmentTest {
    private fun entry(title: String, moreTerm: String?) =
        "{\"title\":\"$title\",\"content\":{\"_src\":\"\"},\"category\":[" +
            (moreTerm?.let { "{\"_scheme\":\"http://yapp.li/ns/tabbar?more\",\"_term\":\"$it\"}" } ?: "") + "]}"

    @Test
    fun theMoreListShowsTheTabBarEntriesMarkedForIt() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        val entries = listOf(entry("Home", null), entry("Coupons", "1"), entry("Hidden", "0"), entry("Shops", "1"))
        app.setTabbarJson(Gson().fromJson("{\"feed\":{\"entry\":[${entries.joinToString(",")}]}}", YLTabbarJSON::class.java))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        val fragment = YLMoreFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("Coupons", "Shops"), fragment.adapter!!.items.map { it.title })
        assertEquals(YLRootFragment::class.java, fragment.adapter!!.items[0].clss)
    }
}
