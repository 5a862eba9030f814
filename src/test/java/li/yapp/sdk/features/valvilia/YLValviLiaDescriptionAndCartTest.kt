package li.yapp.sdk.features.valvilia

import androidx.appcompat.app.AppCompatActivity
import li.yapp.sdk.R
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaDescriptionFragment
import li.yapp.sdk.features.valvilia.presentation.view.dialog.YLCartDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The product description over the detail and the cart dialog, each in a plain activity. */
@RunWith(RobolectricTestRunner::class)
class YLValviLiaDescriptionAndCartTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        .apply { setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar) }

    @Test
    fun theDescriptionShowsItsTextAndItsCloseButtonLeavesIt() {
        var closed = 0
        val fragment = YLValviLiaDescriptionFragment.newInstance("Linen shirt", "Light and cool.", object : YLValviLiaDescriptionFragment.Callback {
            override fun closeDescription() { closed++ }
        })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit()
        ShadowLooper.idleMainLooper()
        val view = fragment.requireView()
        assertEquals("Linen shirt", view.findViewById<android.widget.TextView>(R.id.description_title).text.toString())
        assertEquals("Light and cool.", view.findViewById<android.widget.TextView>(R.id.description_body).text.toString())

        view.findViewById<android.view.View>(R.id.close_button).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, closed)
        assertNull(activity.supportFragmentManager.findFragmentById(android.R.id.content))
    }

    @Test
    fun theCartDialogOpensTheCartFromBuyAndTakesItsWidth() {
        var opened = 0
        val dialog = YLCartDialog.newInstance(object : YLCartDialog.Callback {
            override fun openCartWeb() { opened++ }
        })
        dialog.show(activity.supportFragmentManager, null)
        ShadowLooper.idleMainLooper()
        assertEquals(activity.resources.getDimensionPixelSize(R.dimen.message_dialog_width), dialog.dialog!!.window!!.attributes.width)

        dialog.dialog!!.findViewById<android.view.View>(R.id.buy_button_container).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, opened)
        assertFalse(dialog.isAdded)
    }
}
