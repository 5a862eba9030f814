package li.yapp.sdk.features.coupon

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import li.yapp.sdk.R
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.coupon.presentation.view.YLCouponDetailFragment
import li.yapp.sdk.model.gson.YLCommonEntry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The coupon detail screen shows the coupon the stand-in server sends and asks before a use. */
@RunWith(RobolectricTestRunner::class)
class YLCouponDetailFragmentTest {
    private val server = StandInServer()

    @After
    fun stop() = server.close()

    @Test
    fun showsTheCouponAndConfirmsBeforeUse() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        val fragment = YLCouponDetailFragment()
        fragment.arguments = bundleOf(
            "entry" to YLGsonUtil.gson().toJson(YLCommonEntry.makeFakeEntry("${server.base}/api/tab/coupon/detail/c1")),
            "KEY_COUPON_TITLE" to "10% off everything", "NO_NAVIGATION_BAR" to "1")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val until = System.currentTimeMillis() + 10_000
        while (fragment.binding.couponCode.text.isEmpty() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals("SAVE10", fragment.binding.couponCode.text.toString())
        assertEquals("10% off everything", fragment.binding.title.text.toString())
        assertEquals("Terms of use", fragment.informationAdapter.cells.last().text)
        assertEquals(View.VISIBLE, fragment.binding.closeButton.visibility)

        fragment.binding.useButton.performClick()
        assertEquals(View.VISIBLE, fragment.binding.confirmationContainer.visibility)
        fragment.binding.notUseButton.performClick()
        assertEquals(View.GONE, fragment.binding.confirmationContainer.visibility)
    }
}
