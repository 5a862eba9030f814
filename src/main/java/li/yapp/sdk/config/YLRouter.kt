/*
 * Each public redirect call builds or takes an entry and passes it to route(). route() picks the
 * target in this order: a favourite toggle, an explicit activity class, or a screen looked up from
 * the link through resolve(). start() launches any activity the route chooses. Three pieces of
 * state sit in this singleton and are shared by every caller: the kind-to-class map, the
 * per-activity result launchers and the deep-link allow list. registerActivityResultLaunchers must
 * run while the activity is being created, before it reaches STARTED, as AndroidX requires, if
 * start() is to use a launcher for that activity.
 */
package li.yapp.sdk.config

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.WeakHashMap
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.R
import li.yapp.sdk.core.domain.entity.MessageString
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.core.util.YLUri
import li.yapp.sdk.features.favorite.data.YLFavorite
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON

/**
 * Opens the screen a link leads to. A screen link is `<api host>/api/tab/<kind>/...` (or
 * `native:/tab/<kind>/...`); each screen registers its class under its kind ([register]), a web
 * page opens as kind "custom" (`/api/tab/custom/_custom_?url=`). A fragment screen opens in place
 * of the fragment that asks, or else in [fragmentHostActivity] (extras "fragmentClassName",
 * "fragmentArguments"); an activity screen is started with the entry as JSON ("entry").
 */
object YLRouter {
    /**
     * These are the results of getAction for links shaped "/api/action/<name>".
     */
    enum class Action { CLOSE, REGISTRATION_OK }

    /**
     * The keys take three forms: a plain kind ("shop"), a kind with a sub-path ("pr/search"), or a
     * kind with the list suffix ("catalog+list_items"). Registering a key again replaces the class
     * kept for it.
     */
    private val screens = HashMap<String, Class<*>>()
    /**
     * route() adds this suffix to the kind to find a second screen for that kind, used only when
     * the extras carry "list_items".
     */
    private const val WITH_LIST_ITEMS = "+list_items"
    /**
     * The keys are weak, so the entry for an activity goes away once that activity is collected.
     * No activity is held by this map.
     */
    private val launchers = WeakHashMap<ComponentActivity, ActivityResultLauncher<Intent>>()
    /**
     * Until setDeepLinkAllowUrlList is called, redirectFromDeepLink filters against this default
     * list.
     */
    private var deepLinkAllowList = YLTabbarJSON.Feed.Setting.DeepLinkAllowList()

    /** The activity that shows a fragment screen on its own. */
    @JvmStatic
    var fragmentHostActivity: Class<out Activity>? = li.yapp.sdk.core.presentation.view.FullScreenFragmentActivity::class.java

    /**
     * These are the built-in kinds. A later register() call with the same key overrides one of
     * them.
     */
    init {
        register("scrollmenu", li.yapp.sdk.features.scrollmenu.presentation.view.YLScrollMenuFragment::class.java)
        register("notification", li.yapp.sdk.features.notification.presentaion.view.YLNotificationFragment::class.java)
        register("video", li.yapp.sdk.features.video.presentation.view.YLVideoFragment::class.java)
        register("stampcard", li.yapp.sdk.features.stampcard.presentation.view.YLScrollStampcardFragment::class.java)
        register("legal", li.yapp.sdk.features.legal.presentation.YLLegalFragment::class.java)
        register("atom", li.yapp.sdk.features.atom.presentation.view.AtomFragment::class.java)
        register("redirect", li.yapp.sdk.features.redirect.presentation.view.YLRedirectFragment::class.java)
        register("custom", li.yapp.sdk.fragment.webview.YLCustomDetailFragment::class.java)
        register("coupon", li.yapp.sdk.features.coupon.presentation.view.YLCouponFragment::class.java)
        // This two-segment key is chosen over "coupon" for paths shaped
        // "/api/tab/coupon/detail/...".
        register("coupon/detail", li.yapp.sdk.features.coupon.presentation.view.YLCouponDetailFragment::class.java)
        register("home", li.yapp.sdk.features.animationlayout.presentation.view.YLHomeFragment::class.java)
        register("ar", li.yapp.sdk.features.ar.presentation.view.YLARCoreActivity::class.java)
        register("book", li.yapp.sdk.features.ebook.presentation.view.YLBookFragment::class.java)
        register("shop", li.yapp.sdk.features.shop.presentation.view.YLShopFragment::class.java)
        register("valvilia", li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaListFragment::class.java)
        register("form2", li.yapp.sdk.features.form2.presentation.view.Form2Fragment::class.java)
        register("bio", li.yapp.sdk.features.freelayout.YLBioFragment::class.java)
        register("pr", li.yapp.sdk.features.news.presentation.view.YLPrDetailFragment::class.java)
        register("pr/search", li.yapp.sdk.features.news.presentation.view.YLPrSearchActivity::class.java)
        register("checkin", li.yapp.sdk.features.checkin.presentation.view.GPSCheckinFragment::class.java)
        register("favorite", li.yapp.sdk.features.favorite.presentation.view.YLFavoriteFragment::class.java)
        register("catalog", li.yapp.sdk.features.catalog.presentation.view.YLProductFragment::class.java)
        // Under this key, a catalog link opens the detail screen when route() is given
        // "list_items" in its extras.
        register("catalog" + WITH_LIST_ITEMS, li.yapp.sdk.features.catalog.presentation.view.YLProductDetailFragment::class.java)
        register("mypage", li.yapp.sdk.features.point1.presentation.view.YLMypageFragment.YLMypageTwoViewFragment::class.java)
        register("pointcard2", li.yapp.sdk.features.point2.presentation.view.YLPointCardFragment::class.java)
        register("music", li.yapp.sdk.features.music.presentation.view.YLMusicFragment::class.java)
    }

    /** Registers the fragment or activity class that shows links of [kind]. */
    @JvmStatic
    fun register(kind: String, screen: Class<*>) {
        // This is a plain HashMap put with no locking.
        screens[kind] = screen
    }

    /**
     * After this call, redirectFromDeepLink checks links against the new list.
     */
    fun setDeepLinkAllowUrlList(list: YLTabbarJSON.Feed.Setting.DeepLinkAllowList) {
        deepLinkAllowList = list
    }

    /**
     * The callback ignores the result. start() uses this launcher in place of startActivity
     * whenever the context unwraps to this activity.
     */
    fun registerActivityResultLaunchers(activity: ComponentActivity) {
        launchers[activity] = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
    }

    /** The screen kind of [url] and the link to hand it (a web page becomes a "custom" link). */
    private fun resolve(context: Context, url: String, openWeb: Boolean): Pair<String, String>? {
        // This returns null when the URL does not parse. It also returns null when the link is not
        // a tab link and web pages are not to be opened or the scheme is not http(s).
        val uri = YLUri(context, url)
        val httpUrl = uri.httpUrl ?: return null
        val segments = httpUrl.pathSegments
        // For example, the path segments ["api","tab","coupon","detail","5"] give "coupon/detail",
        // because that key is registered. ["api","tab","shop","12"] gives "shop", because
        // "shop/12" is not a key. The check size > 2 makes sure segments[2] exists.
        if ((uri.isApiHost || uri.isYappli) && segments.size > 2 && segments[0] == "api" && segments[1] == "tab") {
            // A kind registered for the first two segments (such as "pr/search") wins over the first one.
            val kind = segments.getOrNull(3)?.let { "${segments[2]}/$it" }?.takeIf { it in screens } ?: segments[2]
            // The link is handed on as the full URL, unchanged.
            return kind to httpUrl.toString()
        }
        // A URL on the api host that is not under /api/tab also ends up here, so an http(s) one of
        // that kind opens as a web page.
        if (!openWeb || !uri.isHttpOrHttps) return null
        return "custom" to YLUri.getFakeCustomUrl(context, url).toString()
    }

    /**
     * This returns null when the URL cannot be resolved or its kind maps to a class that is not a
     * Fragment. The argument carries only "link", built from the resolved href, and no "entry" as
     * route() gives.
     */
    @JvmStatic
    fun getFragmentClassWithArgument(context: Context, url: String): Pair<Class<*>?, Bundle?>? {
        val (kind, href) = resolve(context, url, true) ?: return null
        val screen = screens[kind]?.takeIf { Fragment::class.java.isAssignableFrom(it) } ?: return null
        // The screen reads the link it shows from its "link" argument, as a routed screen does.
        return screen to Bundle().apply { putString("link", YLGsonUtil.gson().toJson(YLLink().also { it.href = href })) }
    }

    @JvmStatic
    fun getAction(context: Context, url: String): Action? {
        // This checks no host, unlike resolve(). Any URL whose path starts with /api/action is
        // read.
        val segments = YLUri(context, url).httpUrl?.pathSegments ?: return null
        if (segments.size < 3 || segments[0] != "api" || segments[1] != "action") return null
        // Hyphens become underscores here, so "/api/action/registration-ok" gives REGISTRATION_OK.
        // An unknown name gives null.
        return when (segments[2].replace('-', '_')) {
            "close" -> Action.CLOSE
            "registration_ok" -> Action.REGISTRATION_OK
            else -> null
        }
    }

    /**
     * No fragment is passed, so a fragment screen always opens in fragmentHostActivity. A null
     * result from route becomes the "no data" error.
     */
    @JvmStatic
    fun redirectToActivity(context: Context, entry: YLCommonEntry): YLRouterRedirectResult =
        route(context, null, entry, Bundle(), null, false, true) ?: notFound()

    /**
     * This returns null when the entry has no link, or when the URL is neither a tab link nor,
     * with openWeb, an http(s) page. It returns an Error when the kind has no registered class.
     */
    @JvmStatic
    @JvmOverloads
    fun redirectToUrl(fragment: Fragment, url: String, openWeb: Boolean = true): YLRouterRedirectResult? =
        route(fragment.requireContext(), fragment, YLCommonEntry.makeFakeEntry(url), Bundle(), null, false, openWeb)

    /**
     * An entry without links still gives the error, because route returns null and that null
     * becomes notFound().
     */
    @JvmStatic
    fun redirectToUrl(config: YLRedirectConfig): YLRouterRedirectResult {
        val entry = config.entry ?: return notFound()
        return route(config.context, config.fragment, entry, config.bundle, config.activityClass, config.skipBackstack, true)
            ?: notFound()
    }

    /**
     * Unlike redirectToUrl, this never returns null.
     */
    @JvmStatic
    fun redirectToFakeEntry(fragment: Fragment, url: String): YLRouterRedirectResult =
        redirectToUrl(fragment, url) ?: notFound()

    /** Opens a link from outside the app, if the tab bar's allow list lets it in. */
    @JvmStatic
    fun redirectFromDeepLink(context: Context, url: String): YLRouterRedirectResult? {
        // Only "1", or "true" in any case, turns filtering on. With any other value, every deep
        // link passes.
        val enabled = deepLinkAllowList.enabled.let { it == "1" || it.equals("true", true) }
        if (enabled && deepLinkAllowList.list.none { url.startsWith(it) }) return notFound()
        // This may return null, not an Error, when route finds nothing to open.
        return route(context, null, YLCommonEntry.makeFakeEntry(url), Bundle(), null, false, true)
    }

    /** Starts the app anew from its launcher screen. */
    @JvmStatic
    fun restartApp(activity: Activity) {
        // When the package has no launcher intent, the call does nothing and the activity stays
        // open.
        val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
        // FLAG_ACTIVITY_CLEAR_TASK works only together with NEW_TASK. It empties the task before
        // the launcher screen starts.
        activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        activity.finish()
    }

    @JvmStatic
    fun restartApp(fragment: Fragment) {
        // A fragment that is not attached to an activity leaves the app as it is.
        fragment.activity?.let { restartApp(it) }
    }

    /** Forgets the tab bar and starts again, so the app is set up from the server anew. */
    @JvmStatic
    fun resetApp(activity: Activity) {
        (activity.application as? BaseApplication)?.setTabbarJson(null)
        // The tab bar is cleared before restarting, so the new launch cannot see the old one. An
        // application that is not a BaseApplication is only restarted.
        restartApp(activity)
    }

    /**
     * Every failure that can be shown to the user is reported with this one "no data found"
     * message.
     */
    private fun notFound() = YLRouterRedirectResult.Error(MessageString.Resource(R.string.no_data_found))

    /**
     * This returns null when the entry has no link or its link cannot be resolved. It returns an
     * Error when there is no favourite id, no class for the kind, or no host activity. In all
     * other cases it returns Success.
     */
    private fun route(
        context: Context, fragment: Fragment?, entry: YLCommonEntry, extras: Bundle,
        activityClass: Class<*>?, skipBackstack: Boolean, openWeb: Boolean
    ): YLRouterRedirectResult? {
        // Only the entry's first link is used.
        val link = entry.link.firstOrNull() ?: return null
        // The like button's link (native:/action/favorite?id=) turns the entry's favourite on or off.
        YLUri(context, link.href).httpUrl?.takeIf { it.pathSegments.take(3) == listOf("api", "action", "favorite") }?.let {
            // A like link without an "id" query parameter gives the error, and nothing is toggled.
            val favorite = YLFavorite.getInstance(context, it.queryParameter("id") ?: return notFound())
            // The toggle runs on an io thread. Success is returned before it finishes, and the
            // empty error handler drops any failure.
            Completable.fromAction { if (favorite.has()) favorite.remove(context) else favorite.add(context) }
                .subscribeOn(Schedulers.io()).subscribe({}, {})
            return YLRouterRedirectResult.Success
        }
        val gson = YLGsonUtil.gson()
        // An explicit activity class skips resolving altogether. That activity gets the caller's
        // extras and the whole original entry as JSON.
        if (activityClass != null) {
            start(context, Intent(context, activityClass).putExtras(extras).putExtra("entry", gson.toJson(entry)))
            return YLRouterRedirectResult.Success
        }
        val (kind, href) = resolve(context, link.href, openWeb) ?: return null
        // A catalog product, tapped in a list that goes along as "list_items", opens the product detail.
        val screen = screens[kind + WITH_LIST_ITEMS]?.takeIf { extras.containsKey("list_items") } ?: screens[kind] ?: return notFound()
        // A web page reaches the custom web screen as its API document, which names the page.
        val type = if (YLUri.isFakeCustom(context, href)) "application/json" else link.type
        // The routed entry takes the resolved href but keeps the original id, summary and
        // category. Its title falls back to the link title when the entry's title is empty.
        val routed = YLCommonEntry.makeFakeEntry(YLLink(href, type, link.rel, link.title)).also {
            it.id = entry.id
            it.title = entry.title.ifEmpty { link.title }
            it.summary = entry.summary
            it.category = entry.category
        }
        // Bundle(extras) copies the caller's extras, then "entry" and "link" are written over any
        // keys of the same name.
        val args = Bundle(extras).apply {
            putString("entry", gson.toJson(routed))
            putString("link", gson.toJson(routed.link[0]))
        }
        // A registered class that is not a Fragment is started as an activity, with the arguments
        // as its extras.
        if (!Fragment::class.java.isAssignableFrom(screen)) {
            start(context, Intent(context, screen).putExtras(args))
            return YLRouterRedirectResult.Success
        }
        // The screen needs a no-argument constructor that can be called. Otherwise the reflection
        // call throws, and route throws with it.
        val target = screen.getDeclaredConstructor().newInstance() as Fragment
        target.arguments = args
        // The screen opens in place only when the asking fragment sits in a container (its id is
        // not 0) and is added. It then replaces that fragment in the parent's manager.
        if (fragment != null && fragment.id != 0 && fragment.isAdded) {
            fragment.parentFragmentManager.beginTransaction().replace(fragment.id, target).apply {
                // With skipBackstack, pressing back does not return to the replaced fragment.
                if (!skipBackstack) addToBackStack(null)
            }.commit()
            return YLRouterRedirectResult.Success
        }
        // Setting fragmentHostActivity to null makes every fragment screen that cannot open in
        // place fail with the error.
        val host = fragmentHostActivity ?: return notFound()
        start(context, Intent(context, host).putExtra("fragmentClassName", screen.name).putExtra("fragmentArguments", args))
        return YLRouterRedirectResult.Success
    }

    /**
     * This prefers the result launcher registered for the activity, then the activity's own
     * startActivity, and finally a new task.
     */
    private fun start(context: Context, intent: Intent) {
        var base: Context? = context
        // The loop unwraps ContextWrappers, such as a theme wrapper around an activity, until it
        // reaches an Activity. It also stops at the first context that is not a wrapper, for
        // example the base of the application context.
        while (base is ContextWrapper && base !is Activity) base = base.baseContext
        val launcher = (base as? ComponentActivity)?.let { launchers[it] }
        when {
            // This only works if registerActivityResultLaunchers was called for this activity.
            launcher != null -> launcher.launch(intent)
            base is Activity -> base.startActivity(intent)
            else -> context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
