/*
 * Either sends one analytics report or starts the splash screen's next activity, with the
 * behaviour picked by type and by the constructor used. As a Completable source, subscribe
 * dispatches on type to send an event or screen tracking to YLAnalytics and then completes. As an
 * Action, run passes the activation code pair to startNextActivity. The fields are untyped slots
 * whose meaning shifts with the constructor, so each path casts activity and extra back to what it
 * expects.
 */
package b2

import android.app.Activity
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.functions.Action
import li.yapp.sdk.YLSplashActivity
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.analytics.constants.YLAnalyticsEventTracking
import li.yapp.sdk.analytics.constants.YLAnalyticsScreen
import li.yapp.sdk.config.YLActivationCodeManager

class EventTrackingAction : CompletableOnSubscribe, Action {
    /**
     * Selects the subscribe branch: 1 and 2 send screen views, and every other value sends an
     * event. The splash constructor fixes it at 7.
     */
    @JvmField val type: Int
    @JvmField val activity: Activity
    @JvmField val primaryText: String
    /**
     * Nullable only for the activation code; the analytics branches assert it non-null with !!.
     */
    @JvmField val secondaryText: String?
    @JvmField val extra: Any

    constructor(activity: Activity, eventCategory: String, eventAction: String, label: String, type: Int) {
        this.type = type
        this.activity = activity
        this.primaryText = eventCategory
        this.secondaryText = eventAction
        this.extra = label
    }

    /**
     * Screen-view form for types 1 and 2, where extra holds the content id passed to
     * sendContentView.
     */
    constructor(title: String, screenNameId: String, activity: Activity, id: String, type: Int) {
        this.type = type
        this.primaryText = title
        this.secondaryText = screenNameId
        this.activity = activity
        this.extra = id
    }

    /**
     * Action form: run needs activity to be a YLSplashActivity and extra a
     * YLActivationCodeManager, which only this constructor guarantees.
     */
    constructor(splashActivity: YLSplashActivity, activationCodeManager: YLActivationCodeManager, originalActivationCode: String, activationCode: String?) {
        this.type = 7
        this.activity = splashActivity
        this.extra = activationCodeManager
        this.primaryText = originalActivationCode
        this.secondaryText = activationCode
    }

    override fun run() {
        val splashActivity = this.activity as YLSplashActivity
        val activationCodeManager = this.extra as YLActivationCodeManager
        splashActivity.startNextActivity(activationCodeManager, this.primaryText, this.secondaryText)
    }

    override fun subscribe(completableEmitter: CompletableEmitter) {
        when (this.type) {
            0 -> {
                YLAnalytics.sendEventTracking(this.activity, YLAnalyticsEventTracking.EC_COLOR_CHANGE, this.primaryText, this.secondaryText!!, label = this.extra as String, value = null)
                completableEmitter.onComplete()
            }
            1 -> {
                val id = this.extra as String
                // Sets the current screen first, then sends the screen tracking, screen view and
                // content view calls, each keyed by the title in primaryText.
                YLAnalytics.setCurrentScreen(this.primaryText, this.secondaryText!!)
                val yLAnalyticsScreen = YLAnalyticsScreen.EC_MASTER
                YLAnalytics.sendScreenTracking(this.activity, yLAnalyticsScreen, this.primaryText, this.secondaryText)
                YLAnalytics.sendScreenView(this.activity, yLAnalyticsScreen, this.primaryText)
                YLAnalytics.sendContentView(id, this.primaryText)
                completableEmitter.onComplete()
            }
            2 -> {
                val id = this.extra as String
                YLAnalytics.setCurrentScreen(this.primaryText, this.secondaryText!!)
                val yLAnalyticsScreen2 = YLAnalyticsScreen.EC_DETAIL
                YLAnalytics.sendScreenTracking(this.activity, yLAnalyticsScreen2, this.primaryText, this.secondaryText)
                YLAnalytics.sendScreenView(this.activity, yLAnalyticsScreen2, this.primaryText)
                YLAnalytics.sendContentView(id, this.primaryText)
                completableEmitter.onComplete()
            }
            3 -> {
                YLAnalytics.sendEventTracking(this.activity, YLAnalyticsEventTracking.EC_ADD_CART, this.primaryText, this.secondaryText!!, label = this.extra as String, value = null)
                completableEmitter.onComplete()
            }
            4 -> {
                YLAnalytics.sendEventTracking(this.activity, YLAnalyticsEventTracking.EC_SIZE_CHANGE, this.primaryText, this.secondaryText!!, label = this.extra as String, value = null)
                completableEmitter.onComplete()
            }
            5 -> {
                YLAnalytics.sendEventTracking(this.activity, YLAnalyticsEventTracking.EC_MOVE_CART, this.primaryText, this.secondaryText!!, label = this.extra as String, value = null)
                completableEmitter.onComplete()
            }
            else -> {
                // This branch catches every unlisted type, so any type outside 0 to 5 reports an
                // image-expand event.
                YLAnalytics.sendEventTracking(this.activity, YLAnalyticsEventTracking.EC_IMAGE_EXPAND, this.primaryText, this.secondaryText!!, label = this.extra as String, value = null)
                completableEmitter.onComplete()
            }
        }
    }
}
