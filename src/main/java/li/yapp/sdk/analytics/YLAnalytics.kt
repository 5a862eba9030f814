/*
 * Screen calls go through screen, which shifts the recorded current screen into sourceScreen and
 * then passes a view with title, id and any extras to YLKarteTracker. Event calls go through
 * event, which always tracks the name yl_event with category, action, label and value. Both remove
 * null entries through values before sending. The two-screen history lives in this object for the
 * whole process, so the order of screen calls decides what getSourceScreenName reports, and
 * dispose clears it.
 */
package li.yapp.sdk.analytics

import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import java.util.Date
import li.yapp.sdk.analytics.constants.YLAnalyticsEventTracking
import li.yapp.sdk.analytics.constants.YLAnalyticsFavoriteScreenType
import li.yapp.sdk.analytics.constants.YLAnalyticsScreen
import li.yapp.sdk.analytics.constants.YLAnalyticsWebSource
import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.support.YLKarteTracker

/**
 * The app's analytics: screen views and events of each screen, handed to the tracking SDK that
 * is set up (KARTE), and the screen the user came from (the source of the current screen).
 */
object YLAnalytics {
    /**
     * Title and id of the screen reported last; either half may be null.
     */
    private var currentScreen: Pair<String?, String?>? = null
    /**
     * The screen before the current one, e.g. after Home and then Book it holds Home's title and
     * id.
     */
    private var sourceScreen: Pair<String?, String?>? = null

    fun setCurrentScreen(title: String?, id: String?) {
        // The old current must be saved before it is overwritten, or the source would always equal
        // the current screen.
        sourceScreen = currentScreen
        currentScreen = title to id
    }

    fun getSourceScreenName(): String? = sourceScreen?.first

    fun getSourceScreenNameId(): String? = sourceScreen?.second

    /**
     * After dispose the next screen has no source, since a null current is what gets shifted.
     */
    fun dispose() {
        currentScreen = null
        sourceScreen = null
    }

    /**
     * Drops pairs whose value is null, so values("title" to null, "id" to "7") gives {id=7}. toMap
     * keeps the last pair for a duplicate key, so an extra named title or id would replace the
     * standard entry.
     */
    private fun values(vararg pairs: Pair<String, Any?>): Map<String, Any> =
        pairs.mapNotNull { (k, v) -> v?.let { k to it } }.toMap()

    private fun screen(context: Context, screen: String, title: String?, id: String?, vararg extra: Pair<String, Any?>) {
        setCurrentScreen(title, id)
        YLKarteTracker.view(context, screen, values("title" to title, "id" to id, *extra))
    }

    /**
     * category and action are always sent; label and value are left out when null.
     */
    private fun event(context: Context, category: String, action: String, label: String?, value: String? = null) {
        YLKarteTracker.track(context, "yl_event", values("category" to category, "action" to action, "label" to label, "value" to value))
    }

    @JvmStatic
    @JvmOverloads
    fun sendScreenView(context: Context, screen: YLAnalyticsScreen, title: String?, id: String? = null) =
        screen(context, screen.value, title, id)

    /**
     * Same effect as sendScreenView, except that id must be given.
     */
    @JvmStatic
    fun sendScreenTracking(context: Context, screen: YLAnalyticsScreen, title: String?, id: String?) =
        screen(context, screen.value, title, id)

    /** A content (item) seen, without a screen change. */
    @JvmStatic
    fun sendContentView(id: String?, title: String?) {
        // Unlike setCurrentScreen, this does not move the old current into source and sends
        // nothing, so the content replaces the current screen in place and becomes the source of
        // the next screen call.
        currentScreen = title to id
    }

    /**
     * The category sent is the tracking's value, a colon and category, e.g. category Menu with a
     * tracking valued T gives T:Menu. Java gets overloads without label and without value.
     */
    @JvmStatic
    @JvmOverloads
    fun sendEventTracking(
        context: Context, tracking: YLAnalyticsEventTracking, category: String, action: String,
        label: String = "", value: String? = null
    ) = event(context, "${tracking.value}:$category", action, label, value)

    /**
     * Unlike sendEventTracking, the category is sent as given, with no tracking prefix.
     */
    fun sendEventForAtom(activity: Context, category: String, action: String, label: String) =
        event(activity, category, action, label)

    /**
     * Each feature has a fixed screen name, and each call also makes the screen the current one.
     */
    fun sendScreenTrackingForHome(context: Context, title: String?, id: String?) = screen(context, "Home", title, id)
    fun sendScreenTrackingForAtom(context: Context, title: String?, id: String?) = screen(context, "Atom", title, id)
    fun sendScreenTrackingForBio(context: Context, title: String?, id: String?) = screen(context, "Bio", title, id)
    fun sendScreenTrackingForPopupBio(context: Context, title: String?, id: String?) = screen(context, "PopupBio", title, id)
    fun sendScreenTrackingForPrMaster(context: Context, title: String?, id: String?) = screen(context, "PrMaster", title, id)
    /**
     * contentName is sent as the title, and tabName as an extra entry that is left out when null.
     */
    fun sendScreenTrackingForPrMasterWithContentName(context: Context, contentName: String?, id: String?, tabName: String?) =
        screen(context, "PrMaster", contentName, id, "tabName" to tabName)
    fun sendScreenTrackingForProductMaster(context: Context, title: String?, id: String?) = screen(context, "ProductMaster", title, id)
    fun sendScreenTrackingForStampCard(context: Context, title: String?, id: String?) = screen(context, "StampCard", title, id)
    fun sendScreenTrackingForPointsCard(context: Context, title: String?, id: String?) = screen(context, "PointsCard", title, id)
    fun sendScreenTrackingForNotification(context: Context, title: String?, id: String?) = screen(context, "Notification", title, id)
    fun sendScreenTrackingForLegalMaster(context: Context, title: String?, id: String?) = screen(context, "LegalMaster", title, id)
    fun sendScreenTrackingForCouponMaster(context: Context, title: String?, id: String?) = screen(context, "CouponMaster", title, id)
    fun sendScreenTrackingForCouponDetail(context: Context, title: String?, id: String?) = screen(context, "CouponDetail", title, id)
    fun sendScreenTrackingForBook(context: Context, title: String?, id: String?) = screen(context, "Book", title, id)
    fun sendScreenTrackingForBookDetail(context: Context, title: String?, id: String?) = screen(context, "BookDetail", title, id)
    fun sendScreenTrackingForVideoPlay(context: Context, title: String?, id: String?) = screen(context, "VideoPlay", title, id)
    fun sendScreenTrackingForVideoWindow(context: Context, title: String?, id: String?) = screen(context, "VideoWindow", title, id)
    fun sendScreenTrackingForForm2(context: Context, title: String?, id: String?) = screen(context, "Form2", title, id)
    /**
     * With no id, the id entry is omitted and the history records a null id.
     */
    fun sendScreenTrackingForIntroduction(context: Context, name: String?) = screen(context, "Introduction", name, null)

    /**
     * type.value is appended with no separator, and no title is sent.
     */
    fun sendScreenTrackingForFavoriteList(context: Context, type: YLAnalyticsFavoriteScreenType, id: String?) =
        screen(context, "FavoriteList" + type.value, null, id)

    fun sendScreenTrackingForFavoriteDetail(context: Context, type: YLAnalyticsFavoriteScreenType, id: String?) =
        screen(context, "FavoriteDetail" + type.value, null, id)

    /**
     * A fragment without a context sends nothing and leaves the history unchanged; the screen name
     * is the source's value and url is an extra entry.
     */
    fun sendScreenTrackingForCustom(fragment: Fragment, title: String?, contentId: String?, url: String?, source: YLAnalyticsWebSource) {
        fragment.context?.let { screen(it, source.value, title, contentId, "url" to url) }
    }

    /**
     * Every Form2 event goes under Form2: followed by the given category, with the action naming
     * the button or step.
     */
    private fun form2(context: Context, category: String, action: String, label: String?) = event(context, "Form2:$category", action, label)
    fun sendEventForForm2NextButtonTapped(context: Context, category: String, label: String?) = form2(context, category, "Next", label)
    fun sendEventForForm2PrevButtonTapped(context: Context, category: String, label: String?) = form2(context, category, "Prev", label)
    fun sendEventForForm2RegisterButtonTapped(context: Context, category: String, label: String?) = form2(context, category, "Register", label)
    fun sendEventForForm2SkipRegisterButtonTapped(context: Context, category: String, label: String?) = form2(context, category, "SkipRegister", label)
    fun sendEventForForm2Close(context: Context, category: String, label: String?) = form2(context, category, "Close", label)
    fun sendEventForForm2EditInput(context: Context, category: String, label: String?) = form2(context, category, "EditInput", label)
    fun sendEventForForm2NewInput(context: Context, category: String, label: String?) = form2(context, category, "NewInput", label)

    /**
     * The whole URI string is the label.
     */
    fun sendEventForWidgetTapped(context: Context, uri: Uri) = event(context, "Widget", "Tapped", uri.toString())
    fun sendEventForCodeReaderRead(context: Context, text: String?) = event(context, "CodeReader", "Read", text)
    fun sendEventForShopFavorite(context: Context, category: String, label: String) = event(context, category, "Favorite", label)
    /**
     * The id sits in the action, e.g. id 12 gives Favorite:12; a null id becomes the text null
     * through the string template.
     */
    fun sendEventForCouponMasterFavorite(context: Context, id: String?, title: String?) = event(context, "CouponMaster", "Favorite:$id", title)
    /**
     * The category carries the coupon id and the action the title, e.g. id 12 and title Sale give
     * CouponDetail:12 and Use:Sale.
     */
    fun sendEventForCouponDetailUse(context: Context, id: String?, title: String?, label: String?) =
        event(context, "CouponDetail:$id", "Use:$title", label)
    fun sendEventForCouponDetailWebLinkTapped(context: Context, id: String?, title: String?, label: String?) =
        event(context, "CouponDetail:$id", "WebLinkTapped:$title", label)

    fun sendEventForFavoriteListItemTapped(context: Context, type: YLAnalyticsFavoriteScreenType, id: String?) =
        event(context, "FavoriteList" + type.value, "ItemTapped", id)

    fun sendEventForFavoriteDetailItemTapped(context: Context, type: YLAnalyticsFavoriteScreenType, id: String?) =
        event(context, "FavoriteDetail" + type.value, "ItemTapped", id)

    /**
     * The new state picks the action: true sends Favorite and false sends Unfavorite.
     */
    fun sendEventForFavoriteDetailStateChanged(context: Context, type: YLAnalyticsFavoriteScreenType, id: String?, favorite: Boolean) =
        event(context, "FavoriteDetail" + type.value, if (favorite) "Favorite" else "Unfavorite", id)

    /**
     * value is the date in epoch milliseconds, as text.
     */
    fun sendEventForNotificationDetail(context: Context, summary: String?, date: Date) = event(context, "Notification", "Detail", summary, date.time.toString())
    fun sendEventForNotificationOpen(context: Context, summary: String?, date: Date) = event(context, "Notification", "Open", summary, date.time.toString())
    fun sendEventGeoPushNotify(context: Context, summary: String?) = event(context, "GeoPush", "Notify", summary)

    /**
     * Falls back to the category stamp, and to the screen name as label, when the event lacks
     * them.
     */
    private fun stamp(context: Context, action: String, analytics: YLAnalyticsEvent) =
        event(context, analytics.category ?: "stamp", action, analytics.label ?: analytics.screenName)
    fun sendEventStampCardComplete(context: Context, analytics: YLAnalyticsEvent) = stamp(context, "Complete", analytics)
    fun sendEventStampCardPrizeDisplay(context: Context, analytics: YLAnalyticsEvent) = stamp(context, "PrizeDisplay", analytics)
    fun sendEventStampCardPrizeDetail(context: Context, analytics: YLAnalyticsEvent) = stamp(context, "PrizeDetail", analytics)

    /**
     * The navigation title goes into the category and the button title into the action, as with
     * coupon details.
     */
    fun sendEventForBookDetailPurchase(context: Context, navigationTitle: String?, label: String?, buttonTitle: String?) =
        event(context, "BookDetail:$navigationTitle", "Purchase:$buttonTitle", label)

    fun sendEventForBookDetailRead(context: Context, navigationTitle: String?, label: String?, buttonTitle: String?) =
        event(context, "BookDetail:$navigationTitle", "Read:$buttonTitle", label)
}
