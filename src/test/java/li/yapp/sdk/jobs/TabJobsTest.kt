/*
 * Robolectric tests that each drive one tab or More entry from start to end and check the result
 * in four ways: views and fragment state, intents started through Robolectric's shadows, text in
 * the server's recorded state, and the JSON handed on in extras or arguments. A step is followed
 * either by a wait on a condition over the screen or by a set stretch of main-looper time where a
 * frame or timer must pass first. Rows are looked up among a list's attached child views or bound
 * view holders, so some lists are laid out with MainScreen.layOut before a row is read.
 */
package li.yapp.sdk.jobs

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewAnimator
import com.google.android.gms.maps.MapView
import com.google.android.material.tabs.TabLayout
import java.time.Duration
import kotlinx.coroutines.job
import com.google.android.gms.maps.model.Marker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.view.YLFragmentBaseActivity
import li.yapp.sdk.features.coupon.presentation.view.YLCouponDetailFragment
import li.yapp.sdk.features.coupon.presentation.view.YLCouponFragment
import li.yapp.sdk.features.catalog.presentation.view.YLProductFragment
import li.yapp.sdk.features.checkin.presentation.view.GPSCheckinFragment
import li.yapp.sdk.features.checkin.presentation.view.YLCheckinDialog
import li.yapp.sdk.features.checkin.presentation.view.YLShopListDialog
import li.yapp.sdk.features.stampcard.presentation.view.YLScrollStampcardFragment
import android.widget.ListView
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeHorizontalFragment
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeVerticalFragment
import li.yapp.sdk.features.atom.presentation.view.AtomFragment
import li.yapp.sdk.features.ebook.presentation.view.YLBookDetailFragment
import li.yapp.sdk.features.ebook.presentation.view.YLBookFragment
import li.yapp.sdk.features.ebook.presentation.view.YLBookReaderActivity
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.features.redirect.presentation.view.YLRedirectFragment
import li.yapp.sdk.core.presentation.view.YLMoreFragment
import li.yapp.sdk.features.shop.domain.entity.YLShopListCell
import li.yapp.sdk.features.shop.domain.entity.YLShopSectionCell
import li.yapp.sdk.features.shop.presentation.view.YLShopFragment
import li.yapp.sdk.features.shop.presentation.view.YLShopListFragment
import li.yapp.sdk.features.shop.presentation.view.YLShopMapFragment
import li.yapp.sdk.features.shop.presentation.view.dialog.YLPhotoPagerDialog
import li.yapp.sdk.features.music.presentation.view.YLMusicFragment
import li.yapp.sdk.features.video.presentation.view.YLVideoFragment
import li.yapp.sdk.features.notification.presentaion.view.YLNotificationFragment
import li.yapp.sdk.fragment.webview.YLCustomDetailFragment
import li.yapp.sdk.view.activity.YLWebActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Tab screens opened from the main screen (tab bar or More), showing what the server served. */
@RunWith(RobolectricTestRunner::class)
class TabJobsTest {
    /**
     * One MainScreen per test: JUnit builds a new instance of this class for each test method, and
     * stop closes it after each test whether it passed or failed.
     */
    private val main = MainScreen()

    @After
    fun stop() = main.close()

    /**
     * The tall screen from the qualifiers matters because open below searches only the list's
     * attached child views, not its adapter, so a coupon's row must be laid out on screen to be
     * found.
     */
    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    fun theCouponTabListsTheServersCouponsAndATappedOneIsUsedAfterItsConfirmationAndAQrOneAfterItsCode() {
        main.selectTab(1)
        main.waitForText("10% off everything")
        val list = main.find(RecyclerView::class.java, main.shown<YLCouponFragment>()!!.requireView())!!
        fun open(title: String, code: String): YLCouponDetailFragment {
            // Takes the first laid-out row whose title view matches; first throws
            // NoSuchElementException when none does, which fails the test here.
            val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.title)?.text?.toString() == title }
            main.tap(row.findViewById(R.id.card))
            // The card's tap starts a separate screen, so the detail fragment is looked up in that
            // activity's fragment manager, not the main one.
            val page = main.startedScreen() as YLFragmentBaseActivity
            // Waiting on the shown code, and not only on the fragment, makes sure the binding
            // holds this coupon's data before the assertions read it; for the first coupon that
            // code is SAVE10.
            main.waitFor { main.find(page.supportFragmentManager, YLCouponDetailFragment::class.java)?.binding?.couponCode?.text?.toString() == code }
            // Loaded in full: the view model's load has ended (it sets the QR flag after the card shows)
            return main.find(page.supportFragmentManager, YLCouponDetailFragment::class.java)!!.also { main.waitFor { it.viewModel.viewModelScope.coroutineContext.job.children.none() } }
        }
        val detail = open("10% off everything", "SAVE10")
        assertEquals("10% off everything", detail.binding.title.text.toString())
        // The information list ends with the terms row.
        assertEquals("Terms of use", detail.informationAdapter.cells.last().text)
        assertEquals(View.VISIBLE, detail.binding.closeButton.visibility)

        detail.binding.useButton.performClick()
        assertEquals(View.VISIBLE, detail.binding.confirmationContainer.visibility)
        // Use alone only opens the confirmation: the server's state still has an empty usedCoupons
        // object, so nothing is recorded until the confirmation button is tapped.
        assertEquals(true, main.server.state().contains("\"usedCoupons\": {}"))
        detail.binding.useCouponButtonText.performClick()
        // The match needs c1 as the first key inside usedCoupons, so it holds only once the server
        // has stored this use; the used date is awaited after that.
        main.waitFor { main.server.state().contains("\"usedCoupons\": {\"c1\"") }
        main.waitFor { detail.binding.expirationUsedDate.visibility == View.VISIBLE }

        // A QR coupon asks for its code: after a refused code, Use asks again and takes the right one.
        val qr = open("Double points", "POINTS2")
        // Each call taps the confirmation's button, types the code into the only EditText of the
        // latest dialog and presses its positive button; single fails the test if that dialog
        // holds no EditText or more than one.
        fun use(code: String) {
            qr.binding.useCouponButtonText.performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(true, dialog.isShowing)
            dialog.window!!.decorView.descendants().filterIsInstance<EditText>().single().setText(code)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            main.idle()
        }
        // Use first opens the confirmation, whose button use then taps to bring up the code
        // dialog.
        qr.binding.useButton.performClick()
        use("c9#1")
        // The refusal message is looked for in the whole activity window rather than in the
        // fragment's view.
        main.waitForText("This code is not for this coupon.") { qr.requireActivity().window.decorView }
        use("c3#1")
        // The accepted code leaves a c3 entry in the server's state.
        main.waitFor { main.server.state().contains("\"c3\": ") }
    }

    @Test
    fun theShopTabsMarkerOrListPutsAShopOnTheCardWhoseTapShowsItsDetail() {
        main.selectTab(3)
        // Markers appear as TextView children of the MapView, each tagged with its Marker, so
        // three children means all three shops are placed.
        main.waitFor { main.find(MapView::class.java)?.childCount == 3 }
        val map = main.find(MapView::class.java)!!
        assertEquals(listOf("Central Store", "Harbour Store", "Station Store"), (0 until map.childCount).map { (map.getChildAt(it) as TextView).text.toString() })
        // Child 1 is Harbour Store, per the names just checked.
        val harbour = map.getChildAt(1)
        harbour.performClick()
        main.idle()
        // After the marker's tap the card's title shows the tapped shop, and the map fragment's
        // camera is centred on that marker's position.
        val title = main.activity.findViewById<TextView>(R.id.shop_title)
        assertEquals("Harbour Store", title.text.toString())
        val shop = main.shown<YLShopFragment>()!!
        val mapFragment = shop.childFragmentManager.findFragmentById(R.id.shop_map) as YLShopMapFragment
        assertEquals((harbour.tag as Marker).position, mapFragment.googleMap!!.cameraPosition.target)

        // The list, by prefecture, from the list button.
        main.activity.findViewById<View>(R.id.shop_list_button).performClick()
        main.idle()
        // The list dialog holds exactly one child fragment, the shop list; single fails otherwise.
        val list = shop.shopListDialog!!.childFragmentManager.fragments.single() as YLShopListFragment
        // A section cell carries a prefecture's title and is followed by that prefecture's shop
        // cells, so the mapping takes the title for sections and the name for shops.
        assertEquals(listOf("Tokyo", "Central Store", "Kanagawa", "Harbour Store", "Osaka", "Station Store"),
            list.adapter.cells.map { (it as? YLShopSectionCell)?.title ?: (it as YLShopListCell).name })
        val rows = list.requireView().findViewById<RecyclerView>(R.id.shop_list_recycler)
        // Lays the list out so view holders exist; findViewHolderForAdapterPosition gives null for
        // a position with no bound view.
        MainScreen.layOut(rows)
        // Position 5 in the cells above is Station Store (0 Tokyo, 1 Central Store, 2 Kanagawa, 3
        // Harbour Store, 4 Osaka, 5 Station Store), so the card's title must change to it.
        rows.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        main.idle()
        assertEquals("Station Store", title.text.toString())
        // Choosing a shop also closes the list, leaving shopListDialog null.
        assertEquals(null, shop.shopListDialog)

        main.activity.findViewById<View>(R.id.shop_detail_button).performClick()
        main.waitForText("Mon-Fri 10:00-20:00") { main.activity.findViewById(R.id.shop_schedule) }

        // A tap on one of the card's images opens them in the photo pager.
        val images = main.activity.findViewById<RecyclerView>(R.id.shop_images)
        // The images list needs a layout pass before getChildAt(0) returns a view.
        MainScreen.layOut(images)
        images.getChildAt(0).performClick()
        main.idle()
        assertEquals(1, shop.childFragmentManager.fragments.filterIsInstance<YLPhotoPagerDialog>().size)
    }

    @Test
    fun moreOpensBooksWhoseDetailReadsInTheReaderAndBuysInTheBrowser() {
        val books = main.openMore("Books") as YLBookFragment
        // Waits until both books are in the scroll content before tapping the first one.
        main.waitFor { books.binding!!.scrollContent.childCount == 2 }
        main.tap(books.binding!!.scrollContent.getChildAt(0))
        main.waitFor { main.shown<YLBookDetailFragment>()!!.scrollContentView.childCount > 0 }
        val detail = main.shown<YLBookDetailFragment>()!!
        assertEquals("Spring Catalogue" to "A. Editor", detail.title.text.toString() to detail.author.text.toString())
        // Turning to the page again shows its rows once, not twice.
        detail.onHorizontalScrollPageChanged(0)
        assertEquals(2, detail.infoTable.childCount)
        // Read comes before Buy, which the taps below rely on: child 0 reads, child 1 buys.
        assertEquals(listOf("Read", "Buy"), (0 until detail.buttons.childCount).map { (detail.buttons.getChildAt(it) as Button).text.toString() })

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the next frame lays the buttons out
        main.tap(detail.buttons.getChildAt(0))
        // nextStartedActivity takes the oldest started intent off Robolectric's queue, so the Buy
        // intent read below is not this one again.
        val reader = shadowOf(main.activity).nextStartedActivity
        assertEquals(YLBookReaderActivity::class.java.name, reader.component?.className)
        // The reader gets the entry as Gson JSON in the entry extra; its first link must be the
        // book's page list.
        assertEquals("http://localhost:18080/api/tab/book/pages/b1", YLGsonUtil.gson().fromJson(reader.getStringExtra("entry"), YLEntry::class.java).link[0].href)
        // Buy (rel "via") opens the shop page in the browser instead.
        main.tap(detail.buttons.getChildAt(1))
        val buy = shadowOf(main.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "http://localhost:18080/web/page.html", buy.action to buy.dataString)
    }

    @Test
    fun moreOpensTheCheckInWhoseOkOpensTheAnswersScreenOrListsItsShopsOfWhichTheChosenOneOpens() {
        val checkin = main.openMore("Check-in") as GPSCheckinFragment
        // The permission is granted and the GPS provider enabled before the button is tapped, so
        // the fragment can get a location.
        shadowOf(main.activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = main.activity.getSystemService(LocationManager::class.java)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val fragments = main.activity.supportFragmentManager
        // Taps Check in, lets the main looper run for two seconds, then delivers one GPS location
        // at the given point with 20 m accuracy; then it waits for the check-in dialog, found by
        // its tag, and presses its positive button.
        fun checkInAndTapOk(latitude: Double, longitude: Double) {
            checkin.requireView().findViewById<Button>(R.id.checkin_button).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).also {
                it.latitude = latitude
                it.longitude = longitude
                it.accuracy = 20f
                // The location is stamped with the current wall clock and elapsed-realtime clock
                // instead of the Location defaults of zero.
                it.time = System.currentTimeMillis()
                it.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
            // The dialog is the platform AlertDialog, not the appcompat one, hence the cast to
            // android.app.AlertDialog below.
            main.waitFor { (fragments.findFragmentByTag(YLCheckinDialog.TAG) as? YLCheckinDialog)?.dialog?.isShowing == true }
            ((fragments.findFragmentByTag(YLCheckinDialog.TAG) as YLCheckinDialog).dialog as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            main.idle()
        }
        /** The title of the entry that the screen the app started shows, once its stamp cards came from the entry's link. */
        fun opened(): String {
            // OK starts a screen whose stamp card fragment is ready once its adapter has links;
            // the entry in its arguments carries the shop's name as its title.
            val screen = main.startedScreen() as FragmentActivity
            val cards = { main.find(screen.supportFragmentManager, YLScrollStampcardFragment::class.java)!! }
            main.waitFor { cards().adapter?.links?.isNotEmpty() == true }
            return YLGsonUtil.gson().fromJson(cards().requireArguments().getString("entry"), YLEntry::class.java).title
        }
        // At Station Store the answer gives that one shop: OK opens the answer's screen.
        checkInAndTapOk(34.702, 135.495)
        assertEquals("Station Store", opened())
        // At Central Store it gives Harbour Store too: OK lists both, and the chosen one opens.
        checkInAndTapOk(35.681, 139.767)
        // The two-shop answer shows a YLShopListDialog instead; single fails unless there is
        // exactly one.
        val list = fragments.fragments.filterIsInstance<YLShopListDialog>().single().dialog!!.findViewById<RecyclerView>(R.id.shop_list)
        MainScreen.layOut(list)
        assertEquals(listOf("Central Store", "Harbour Store"), MainScreen.texts(list))
        // Row 1 is Harbour Store, per the order just checked.
        list.getChildAt(1).performClick()
        assertEquals("Harbour Store", opened())
    }

    @Test
    fun moreOpensTheMusicPlayerWithTheServersTracks() {
        val music = main.openMore("Music") as YLMusicFragment
        main.waitForText("Shop radio") { music.view }
    }

    @Test
    fun moreOpensTheNotificationListWhoseTappedNotificationOpensItsLink() {
        main.openMore("Notifications")
        main.waitForText("New coupon")
        val list = main.find(RecyclerView::class.java, main.shown<YLNotificationFragment>()!!.requireView())!!
        // Picks the attached row whose texts include the notification's title; its link leads to
        // the coupon list.
        main.tap((0 until list.childCount).map { list.getChildAt(it) }.first { "New coupon" in MainScreen.texts(it) })
        main.waitForText("10% off everything") { main.shown<YLCouponFragment>()?.view }
    }

    @Test
    fun moreOpensLegal() {
        main.openMore("Legal")
        main.waitForText("Terms of use")
        val rows = main.find(ListView::class.java)!!
        // Taps the last row by position, with no view passed.
        rows.performItemClick(null, rows.adapter.count - 1, 0)
        val licence = shadowOf(main.activity).nextStartedActivity
        // getIntExtra gives 0 when the extra is absent, so a started YLWebActivity without type 1
        // fails this check.
        assertEquals(YLWebActivity::class.java.name to 1, licence.component?.className to licence.getIntExtra("type", 0))
    }

    @Test
    fun moreListsTheTabBarEntriesMarkedForItAndOpensTheCustomWebTab() {
        main.selectTab(4, true)
        // The More tab's content fragment is the list; its adapter fills in after loading, hence
        // the wait.
        val more = main.content() as YLMoreFragment
        main.waitFor { more.adapter?.items?.isNotEmpty() == true }
        // Nineteen titles in this order, the entries marked for More.
        assertEquals(listOf("Books", "News", "Notifications", "Form", "About", "Legal", "Stamp cards", "Web", "Videos", "Store", "Catalog",
            "Check-in", "Point card", "Music", "Redirect", "Menu", "Animation", "Stripes", "My page"), more.adapter!!.items.map { it.title })
        // The cast fails with ClassCastException unless Web opens a YLCustomDetailFragment.
        main.openMore("Web") as YLCustomDetailFragment
        // The tab's document names the page the web view loads.
        main.waitFor { shadowOf(main.find(WebView::class.java)).lastLoadedUrl == "http://localhost:18080/web/page.html" }
    }

    @Test
    fun moreOpensTheVideosWhoseTappedVideoOpensInTheVideoApp() {
        main.openMore("Videos")
        main.waitForText("How we roast our coffee")
        val list = main.find(RecyclerView::class.java, main.shown<YLVideoFragment>()!!.requireView())!!
        // Picks the attached row whose texts include the video's title.
        main.tap((0 until list.childCount).map { list.getChildAt(it) }.first { "How we roast our coffee" in MainScreen.texts(it) })
        val player = shadowOf(main.activity).nextStartedActivity
        // The started intent's data is a vnd.youtube URI rather than a web page.
        assertEquals("vnd.youtube:stand-in-1", player.data.toString())
    }

    @Test
    fun moreOpensTheScrollMenuWhoseTappedTabShowsItsPage() {
        main.openMore("Menu")
        // Waits until the TabLayout has all four tabs before reading their titles.
        main.waitFor { main.find(TabLayout::class.java)?.tabCount == 4 }
        val tabs = main.find(TabLayout::class.java)!!
        assertEquals(listOf("News", "Catalog", "Stamps", "Web"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Tab 1 is Catalog; after a second of looper time its product list must reach three items.
        main.tap(tabs.getTabAt(1)!!.view)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        main.waitFor { main.shown<YLProductFragment>()?.adapter?.listItems?.size == 3 }
    }

    @Test
    fun theHomeTabsAtomPageShowsItsBlocksItemsAndATappedItemOpensItsLink() {
        // The home tab is shown first, with no tab selected by the test.
        main.waitFor { main.shown<AtomFragment>() != null }
        val atom = main.shown<AtomFragment>()!!.requireView()
        // The title block, the grid's embedded records, then the horizontal scroll's records from the server.
        main.waitForText("Videos") { atom }
        // take(7) keeps only the first seven texts; more follow them on the page.
        assertEquals(listOf("Welcome", "Coupons", "Shops", "News", "Stamp cards", "New arrivals", "Videos"), MainScreen.texts(atom).take(7))
        // Coupons opens a new screen whose fragment manager holds the coupon list.
        main.tapText("Coupons", atom)
        val page = main.startedScreen() as FragmentActivity
        main.waitForText("10% off everything") { main.find(page.supportFragmentManager, YLCouponFragment::class.java)?.view }
    }

    @Test
    fun moreOpensTheAnimatedHomeWhoseTappedPictureOpensItsLink() {
        // The horizontal style lists the pictures; a tapped row opens its link.
        main.openMore("Stripes")
        // A lambda, so each read finds the current fragment's list; it is null until the fragment
        // and its view exist.
        val rows = { main.shown<YLHomeHorizontalFragment>()?.view?.findViewById<ListView>(R.id.home_list) }
        main.waitFor { rows()?.childCount == 3 }
        // Row 0 opens the coupon list: the started intent names YLCouponFragment in its
        // fragmentClassName extra.
        rows()!!.performItemClick(rows()!!.getChildAt(0), 0, 0)
        assertEquals(YLCouponFragment::class.java.name, shadowOf(main.activity).nextStartedActivity?.getStringExtra("fragmentClassName"))

        main.openMore("Animation")
        main.waitFor { main.shown<YLHomeVerticalFragment>() != null }
        val pictures = main.shown<YLHomeVerticalFragment>()!!.requireView().findViewById<ViewAnimator>(R.id.view_animator)
        // Three pictures are in the animator; the tap goes to the one it shows now.
        assertEquals(3, pictures.childCount)
        main.tap(pictures.currentView.findViewById(R.id.image_view))
        val page = main.startedScreen() as FragmentActivity
        main.waitForText("10% off everything") { main.find(page.supportFragmentManager, YLCouponFragment::class.java)?.view }
    }

    @Test
    fun theRedirectTabShowsWhereTheServerSendsIt() {
        // The server fails the first request: the tab offers Reload, which asks again.
        main.call("POST", "/_fail/api/tab/redirect/1")
        main.openMore("Redirect")
        main.waitForText("No data found.")
        // single needs exactly one button with the Reload text in the whole window.
        main.tap(main.activity.window.decorView.descendants().filterIsInstance<Button>().single { it.text == main.activity.getString(R.string.common_text_reload) })
        main.waitFor { main.shown<AtomFragment>() != null }
        val args = main.shown<AtomFragment>()!!.requireArguments()
        // The page reached through the redirect is an AtomFragment flagged as coming from a
        // redirect, and its link points to the atom tab.
        assertEquals(true, args.getBoolean(YLRedirectFragment.BUNDLE_KEY_IS_FROM_REDIRECT))
        assertEquals("http://localhost:18080/api/tab/atom/1", YLGsonUtil.gson().fromJson(args.getString("link"), YLLink::class.java).href)
    }
}
