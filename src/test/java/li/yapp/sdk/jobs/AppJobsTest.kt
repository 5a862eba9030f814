/*
 * Drives whole-app jobs with Robolectric: a link from another app, an AR link, the welcome pages,
 * pushes, a geofence entry, sign-in, a review prompt and the billing check. Tests that need the
 * main screen create a MainScreen and keep it in main, so stop can close it. Started activities
 * are read back from the shadows as intents and then set up by hand. Posted notifications are read
 * from the shadow NotificationManager. MainScreen.waitUntil polls for the asynchronous steps.
 */
package li.yapp.sdk.jobs

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.webkit.WebView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.google.android.gms.location.Geofence
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.internal.GeneratedComponentManager
import java.util.Date
import kotlinx.coroutines.runBlocking
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.application.DaggerYLApplication_HiltComponents_SingletonC
import li.yapp.sdk.core.domain.entity.ReviewDialogType
import li.yapp.sdk.core.domain.entity.ReviewSetting
import li.yapp.sdk.core.domain.entity.ReviewTriggerType
import li.yapp.sdk.core.presentation.view.YappliReviewDialogFragment
import li.yapp.sdk.core.presentation.view.FullScreenFragmentActivity
import li.yapp.sdk.features.ar.presentation.view.YLARCoreActivity
import li.yapp.sdk.YLSplashActivity
import li.yapp.sdk.features.introduction.presentation.view.YLWelcomeActivity
import li.yapp.sdk.core.receiver.YLGeoFenceBroadcastReceiver
import li.yapp.sdk.core.service.YLFirebaseMessagingService
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.view.YLMainActivity
import li.yapp.sdk.databinding.FragmentAuthBinding
import li.yapp.sdk.features.auth.presentation.view.YLAuthActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs that reach the app from outside (deep links, pushes, geofences) and the main screen's own on its start and resume. */
@RunWith(RobolectricTestRunner::class)
class AppJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Stays null in tests that need no main screen, so stop closes only one that was made.
     */
    private var main: MainScreen? = null

    @After
    fun stop() = main?.close() ?: Unit

    /**
     * Every notification posted so far, read through the NotificationManager's shadow.
     */
    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun aLinkOfTheAppsSchemeFromAnotherAppStartsTheAppOnItsScreen() {
        main = MainScreen()
        // Resolved through the manifest, as the system resolves another app's link.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.app_scheme) + ":/tab/legal/1")).addCategory(Intent.CATEGORY_BROWSABLE)
        // MATCH_DEFAULT_ONLY matches only filters that also declare the DEFAULT category, as for
        // an implicit intent started by another app.
        val start = app.packageManager.resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY)!!.activityInfo
        assertEquals(YLSplashActivity::class.java.name, start.name)
        // The same intent, now made explicit for the resolved activity, starts the splash screen.
        Robolectric.buildActivity(YLSplashActivity::class.java, link.setClassName(start.packageName, start.name)).setup()
        // The splash screen starts its next activity asynchronously.
        MainScreen.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        // The intent is handed over before activity is read, and reading activity is what creates
        // the main screen.
        main!!.intent = shadowOf(app).nextStartedActivity
        main!!.activity
        // The first screen started after the main screen's own permission request.
        val next = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component != null }
        assertEquals(FullScreenFragmentActivity::class.java.name, next.component?.className)
        val screen = Robolectric.buildActivity(FullScreenFragmentActivity::class.java, next).setup().get()
        // The legal page's title must appear among the started screen's views.
        main!!.waitForText("Terms of use") { screen.window.decorView }
    }

    @Test
    fun anARLinkStartsTheARScreen() {
        // An http link to the AR tab starts the AR activity as soon as the main screen is created.
        main = MainScreen(Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost:18080/api/tab/ar/1")))
        main!!.activity
        assertEquals(YLARCoreActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun theBootShowsTheWelcomePagesFirstWhoseNativeLinksPageOnToTheMainScreen() {
        main = MainScreen(null, "--welcome")
        Robolectric.buildActivity(YLSplashActivity::class.java).setup()
        MainScreen.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(YLWelcomeActivity::class.java.name, started.component?.className)
        val welcome = Robolectric.buildActivity(YLWelcomeActivity::class.java, started).setup().get()
        // The WebView is looked up again on every call, not kept.
        val web = { main!!.find(WebView::class.java, welcome.window.decorView)!! }
        // The first welcome page is loaded asynchronously, so the test waits for its URL.
        MainScreen.waitUntil { shadowOf(web()).lastLoadedUrl == "http://localhost:18080/web/welcome1.html" }
        // The page's "native:" link, as the page's button sends it: the next page, then the main screen.
        shadowOf(web()).webViewClient.shouldOverrideUrlLoading(web(), "native:")
        assertEquals("http://localhost:18080/web/welcome2.html", shadowOf(web()).lastLoadedUrl)
        shadowOf(web()).webViewClient.shouldOverrideUrlLoading(web(), "native:")
        MainScreen.waitUntil { shadowOf(welcome).peekNextStartedActivity() != null }
        assertEquals(YLMainActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component?.className)
    }

    @Test
    fun aPushBecomesANotification() {
        val service = Robolectric.buildService(YLFirebaseMessagingService::class.java).create().get()
        // The push data holds only an id and a message.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("id", "n1")
            putString("message", "Sale starts now")
        }))
        // single() fails on zero or several notifications; the message appears as the
        // notification's text extra.
        assertEquals("Sale starts now", notifications().single().extras.getCharSequence("android.text").toString())
    }

    @Test
    fun aSilentPushNotifiesTheServersLatestUnreadPush() {
        // The main screen is created before the push arrives.
        MainScreen().also { main = it }.activity
        val service = Robolectric.buildService(YLFirebaseMessagingService::class.java).create().get()
        // The silent push carries no text; the notification's text must come from the server's
        // latest unread push.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("content-available", "1") }))
        MainScreen.waitUntil { notifications().isNotEmpty() }
        assertEquals("A new coupon is waiting for you.", notifications().single().extras.getCharSequence("android.text").toString())
    }

    @Test
    fun enteringAGeofenceNotifiesItsEntry() {
        // A 100 m circle at (35, 139) that never expires and fires on entry, with request id g1.
        val fence = Geofence.Builder().setRequestId("g1").setCircularRegion(35.0, 139.0, 100f)
            .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build()
        // The fence is parcelled into bytes, which go into the geofence list extra next to the
        // transition extra.
        val bytes = Parcel.obtain().run { (fence as android.os.Parcelable).writeToParcel(this, 0); marshall().also { recycle() } }
        val intent = Intent(app, YLGeoFenceBroadcastReceiver::class.java)
            .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
            .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(bytes))
            .putExtra("entries", """[{"id":"g1","title":"You are near our shop","summary":"Drop in"}]""")
        // onReceive is called directly; the notification is posted later, so the test waits for
        // it.
        YLGeoFenceBroadcastReceiver().onReceive(app, intent)
        MainScreen.waitUntil { notifications().isNotEmpty() }
    }

    @Test
    fun theSignInScreenRefusesAWrongPasswordAndRestartsTheAppSignedIn() {
        main = MainScreen()
        val auth = Robolectric.buildActivity(YLAuthActivity::class.java).setup().get()
        // The binding is found from one of its views, and its fields reach the inputs and the
        // button.
        val screen = DataBindingUtil.findBinding<FragmentAuthBinding>(auth.findViewById(R.id.forget_title))!!
        screen.idInput.setText("member01")
        screen.passwordInput.setText("wrong")
        screen.loginContainer.performClick()
        MainScreen.waitUntil { ShadowDialog.getLatestDialog() != null }
        // A wrong password shows a dialog whose message is the auth_login_error string.
        assertEquals(app.getString(R.string.auth_login_error), ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text)

        screen.passwordInput.setText("pass1234")
        screen.loginContainer.performClick()
        // A correct password finishes the sign-in activity, and the splash screen is started
        // again.
        MainScreen.waitUntil { auth.isFinishing }
        assertEquals(YLSplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun aDayAfterACouponWasUsedTheMainScreenAsksForAReview() {
        // The server's review setting: the app's own dialog, 24 hours after the first coupon use.
        val reviews = ((app as GeneratedComponentManager<*>).generatedComponent() as DaggerYLApplication_HiltComponents_SingletonC).reviewUseCase()
        // The trigger waits 24 hours; the use is set 25 × 3,600,000 ms = 90,000,000 ms ago, one
        // hour past the wait.
        val used = ReviewTriggerType.Coupon(24, Date(System.currentTimeMillis() - 25 * 3_600_000L))
        // The setting is written before the main screen starts, so the main screen's start finds
        // it due.
        runBlocking { reviews.repository.updateSetting(ReviewSetting(ReviewDialogType.YappliDataHub, used)) }
        main = MainScreen()
        // Waits until the review dialog fragment is attached to the main activity.
        main!!.waitFor { main!!.activity.supportFragmentManager.fragments.any { it is YappliReviewDialogFragment } }
    }

    @Test
    fun theBillingCheckOnResumeAnswersUnpaidAndTheAppGoesOn() {
        main = MainScreen()
        val activity = main!!.activity
        // Twenty rounds of idling with a 50 ms sleep give the resume-time check time to answer.
        repeat(20) { main!!.idle(); Thread.sleep(50) }
        // A paid answer would forget the tab bar and restart the app.
        assertNotNull((app as BaseApplication).tabbarJson)
        assertFalse(activity.isFinishing)
    }
}
