/*
 * Shows a grid of stamp card entries loaded through a RequestObservable2 bound to the tab link,
 * and sends a stamp request after a scanned code is checked and the user confirms it. MyAdapter
 * draws the background, stamp and badge images for each entry and plays a waiting animation on
 * stamps that do not yet count as shown. A scan result comes in through onActivityResult, a
 * confirm dialog calls fetchStampcardRequest, and the OkHttp callbacks post their follow-up work
 * through handler. The pendingEntries queue, the redirected flag and the closed-dialog event
 * stream decide whether onResume redirects, reloads or does nothing. isBarcodeScanned stops the
 * resume that follows a scan from reloading the grid.
 */
package li.yapp.sdk.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.URLUtil
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.view.YLGsonFeedAdapter
import li.yapp.sdk.event.EventSingleton
import li.yapp.sdk.event.YLReloadFragmentEvent
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLStampcardJSON
import li.yapp.sdk.model.gson.fragmented.YLStampcardResultJSON
import li.yapp.sdk.rx.Gsonizer
import li.yapp.sdk.rx.request.RequestObservable2
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.util.YLImageUtil
import li.yapp.sdk.util.YLNetworkUtil
import li.yapp.sdk.util.YLUri
import li.yapp.sdk.view.dialog.YLMessageDialog

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.joda.time.DateTime
import org.joda.time.DateTimeUtils

class YLStampcardFragment : YLBaseFragment() {

    /**
     * View references are filled in by onCreateView and stay null until the first view is created.
     */
    var headerContainer: RelativeLayout? = null
    var footerContainer: LinearLayout? = null
    var gridView: GridView? = null
    var adapter: MyAdapter? = null

    /**
     * Receives reload and error-dialog work from OkHttp callback threads.
     */
    var handler: Handler? = null
    /**
     * Set when a scan result arrives, and cleared by the next onResume, which then skips its
     * reload.
     */
    var isBarcodeScanned = false

    var pendingUrl: String? = null
    var pendingLink: String? = null
    var entries = mutableListOf<YLStampcardJSON.Entry>()
    /**
     * Queue of entries waiting for a redirect; the head is the next target, and a non-empty queue
     * is what existsWaitDialog reports.
     */
    val pendingEntries = mutableListOf<YLStampcardJSON.Entry>()
    /**
     * Read and cleared by processPendingEvents, which then sends a reload event instead of
     * redirecting.
     */
    var bonusEventPending = false
    /**
     * True after a redirect until a free layout dialog is closed while resumed; while it is set,
     * onResume neither processes pending events nor reloads.
     */
    var redirected = false

    var stampEventQuery: String? = null

    /**
     * Rebound on each loadStampcards call; getObs and setObs expose it so the instance can be
     * swapped.
     */
    private var observable = RequestObservable2(YLStampcardJSON::class.java)

    class MyAdapter(val fragment: YLBaseFragment) : YLGsonFeedAdapter<YLStampcardJSON.Entry>(fragment.activity) {

        // Stamps at or after this position are checked for the waiting animation, and earlier ones
        // are always drawn fully opaque; it starts at 0, so every position is checked.
        var lastAnimatedPosition = INITIAL_INDEX
        // Set once any waiting animation ends, after which every later bind draws stamps fully
        // opaque.
        var stampAnimated = false
        var stampDate: DateTime? = null

        companion object {
            private const val INITIAL_INDEX = 0
        }

        // Reuses a recycled row and its ViewHolder when one is given, and otherwise inflates
        // grid_stampcard and stores the holder in the view tag so later binds skip findViewById.
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            val view: View
            val holder: ViewHolder

            if (convertView == null) {
                Log.d(logTag, "[convertView is null] position $position")
                view = inflater.inflate(R.layout.grid_stampcard, parent, false)
                holder = ViewHolder()
                holder.backgroundImage = view.findViewById(R.id.backgroundImage)
                holder.stampImage = view.findViewById(R.id.stampImage)
                holder.badgeImage = view.findViewById(R.id.badgeImage)
                view.tag = holder
            } else {
                Log.d(logTag, "[convertView is not null] position $position")
                view = convertView
                holder = view.tag as ViewHolder
            }

            val entry = getItem(position)

            if (holder.backgroundImage != null) {
                // The image is shown only when its MIME type starts with "image/", so "image/png"
                // loads and a null or other type hides it. The drawable is also cleared so a
                // recycled view does not keep the previous entry's image.
                if (entry?.image?.background?.type?.startsWith("image/") == true) {
                    holder.backgroundImage!!.visibility = View.VISIBLE
                    val viewSize = YLImageUtil.Size(entry.image.background.size.width, entry.image.background.size.height)
                    YLGlideSupport.with(activity)
                            .fitCenter(entry.image.background.src, holder.backgroundImage!!, viewSize, true)
                } else {
                    holder.backgroundImage!!.visibility = View.GONE
                    holder.backgroundImage!!.setImageDrawable(null)
                }
            }
            if (holder.stampImage != null) {
                if (entry?.image?.stamp?.type?.startsWith("image/") == true) {
                    Log.d(logTag, "${holder.stampImage?.hashCode()}")
                    holder.stampImage!!.visibility = View.VISIBLE
                    val viewSize = YLImageUtil.Size(entry.image.stamp.size.width, entry.image.stamp.size.height)
                    YLGlideSupport.with(activity)
                            .fitCenter(entry.image.stamp.src, holder.stampImage!!, viewSize, true)

                    // For example, with position 3, lastAnimatedPosition 0, stampAnimated false
                    // and stampDate null, both inner tests fail and the stamp is not visible. When
                    // stampDate is set, a value derived from it through k and n is compared with
                    // the current instant in milliseconds.
                    val isStampVisible = when {
                        position >= lastAnimatedPosition -> when {
                            stampAnimated -> true
                            stampDate?.let { it.k(2000).n() < DateTimeUtils
                                    .getInstantMillis(DateTime()) } == true -> true
                            else -> false
                        }
                        else -> true
                    }

                    if (isStampVisible) {
                        YLImageUtil.setImageAlpha(holder.stampImage!!, 255)
                        holder.stampImage!!.clearAnimation()
                    } else {
                        // 128 out of 255 draws the stamp at about half opacity while the waiting
                        // animation runs.
                        YLImageUtil.setImageAlpha(holder.stampImage!!, 128)
                        val anim = AnimationUtils.loadAnimation(activity, R.anim.stamp_stamped_waiting)
                        anim.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationRepeat(animation: Animation) {}
                            override fun onAnimationStart(animation: Animation) {}
                            // The stamp is only made fully opaque once the animation finishes, and
                            // stampAnimated lets the grid's other stamps skip the animation on
                            // later binds.
                            override fun onAnimationEnd(animation: Animation) {
                                YLImageUtil.setImageAlpha(holder.stampImage!!, 255)
                                holder.stampImage!!.clearAnimation()
                                stampAnimated = true
                            }
                        })
                        holder.stampImage!!.animation = anim
                    }
                } else {
                    Log.d(logTag, "${holder.stampImage?.hashCode()}")
                    holder.stampImage!!.visibility = View.GONE
                    holder.stampImage!!.setImageDrawable(null)
                }
            }
            // A row is clickable only when its urlLink is non-empty; clearing the listener stops a
            // recycled view from keeping the click of another entry.
            if (entry?.urlLink?.isNotEmpty() == true) {
                view.setOnClickListener(EntryClickListener(entry, this, 0))
            } else {
                view.setOnClickListener(null)
            }
            if (holder.badgeImage != null) {
                if (entry?.image?.badge?.type?.startsWith("image/") == true) {
                    holder.badgeImage!!.visibility = View.VISIBLE
                    val viewSize = YLImageUtil.Size(entry.image.badge.size.width, entry.image.badge.size.height)
                    YLGlideSupport.with(activity)
                            .fitCenter(entry.image.badge.src, holder.badgeImage!!, viewSize, true)
                } else {
                    holder.badgeImage!!.setImageDrawable(null)
                    holder.badgeImage!!.visibility = View.GONE
                }
            }
            return view
        }

        inner class ViewHolder {
            var backgroundImage: ImageView? = null
            var stampImage: ImageView? = null
            var badgeImage: ImageView? = null
        }
    }

    /**
     * Returns true when it has started a redirect or a reload, which tells onResume to skip its
     * own load. The queue head is removed first, so the redirect goes to the next entry, and only
     * when one remains.
     */
    fun processPendingEvents(): Boolean {
        if (existsWaitDialog()) {
            pendingEntries.removeAt(0)
            if (existsWaitDialog()) {
                redirectToPendingEntry()
                return true
            }
        }
        if (bonusEventPending) {
            bonusEventPending = false
            // runBlocking holds the calling thread until the reload event has been produced.
            runBlocking {
                EventSingleton.reloadFragment.produceEvent(YLReloadFragmentEvent(false))
            }
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Events are collected for the fragment's lifetime but handled only while it is resumed;
        // events arriving in any other state are dropped.
        lifecycleScope.launch {
            EventSingleton.closedFreeLayoutDialog.events.collect {
                if(lifecycle.currentState == Lifecycle.State.RESUMED) {
                    withContext(Dispatchers.Main) {
                        redirected = false
                        if(it.isCancelled) {
                            processPendingEvents()
                        }

                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_stampcard, container, false)

        headerContainer = view.findViewById<View>(R.id.headerContainer) as RelativeLayout
        footerContainer = view.findViewById<View>(R.id.footerContainer) as LinearLayout
        view.findViewById<View>(R.id.gridContainer) as LinearLayout
        gridView = view.findViewById<View>(R.id.gridView) as GridView

        // The adapter is kept across view recreation, so its animation state survives when the
        // fragment's view is rebuilt.
        if (adapter == null) {
            adapter = MyAdapter(this)
        }
        gridView?.adapter = adapter

        // A Handler built with no Looper argument uses the current thread's Looper, so posted work
        // runs on the thread that ran onCreateView.
        handler = Handler()

        stampEventQuery = arguments?.getString("BUNDLE_KEY_STAMP_EVENT_QUERY")

        return view
    }

    /**
     * OkHttp runs the callbacks on a background thread, so UI work is posted through handler. If
     * no activity is given, the request is never sent.
     */
    fun fetchStampcardRequest(activity: Activity?, url: String?) {
        Log.d(logTag, "${activity}")
        activity ?: return
        val client = YLNetworkUtil.noCacheClient(activity)
        val request = YLNetworkUtil.requestOnlyBuilder(url ?: "").build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.d(logTag, "$call ${e.message}")
                handler?.post(ReloadRunnable(this@YLStampcardFragment, 2))
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                Log.d(logTag, "$call $response")
                if (response.c()) {
                    response.close()
                    // The reload is delayed by 1000 ms.
                    handler?.postDelayed(ReloadRunnable(this@YLStampcardFragment, 1), 1000L)
                } else {
                    // The body is buffered here, off the main thread; a failed read shows the
                    // generic error instead.
                    val buffered = try {
                        // peekBody(Long.MAX_VALUE) copies the whole body into memory, so the copy
                        // can still be parsed after the original response is closed.
                        response.newBuilder().body(response.peekBody(Long.MAX_VALUE)).build()
                    } catch (e: IOException) {
                        null
                    } finally {
                        response.close()
                    }
                    handler?.post {
                        // The fragment may have been detached between the post and its run, and
                        // showing a dialog then would need a detached FragmentManager.
                        if (isAdded) {
                            if (buffered != null) showStampErrorDialog(buffered) else showStampedError()
                        }
                    }
                }
            }
        })
    }

    /**
     * Redirects to the queue head without removing it; processPendingEvents removes it on a later
     * call.
     */
    fun redirectToPendingEntry() {
        if(existsWaitDialog()) {
            val entry = pendingEntries[0]
            YLRedirectConfig.from(this)
                .entry(entry)
                .redirect()
            redirected = true
        }
    }

    fun showStampedError() {
        val body = getString(R.string.error_stamped)
        val popButton = getString(android.R.string.ok)
        val dialog = YLMessageDialog.newInstance(body, popButton, "")
        dialog.show(childFragmentManager, "")
    }

    // Shows the notices from the error response, or the generic error when none could be shown
    private fun showStampErrorDialog(response: Response) {
        Log.d(logTag, "[showStampErrorDialog] response=$response")
        // The finally block shows the generic error both when the feed has no usable notices and
        // when parsing throws.
        var isShown = false
        try {
            val feed = Gsonizer(YLStampcardResultJSON::class.java).apply(response).feed
            feed?.notice?.forEach { notice ->
                YLMessageDialog.newInstance(notice, getString(android.R.string.ok))?.let {
                    // Using the notice as the tag gives each notice dialog its own tag.
                    it.show(childFragmentManager, notice.toString())
                    isShown = true
                }
            }
        } catch (e: Exception) {
            Log.d(logTag, "[showStampErrorDialog] e.message=${e.message}")
        } finally {
            if (!isShown) {
                showStampedError()
            }
        }
    }

    fun existsWaitDialog(): Boolean {
        return pendingEntries.size > 0
    }

    /**
     * A scan result skips exactly one resume. Otherwise a resume after a redirect does nothing,
     * and a load happens only when processPendingEvents has not started a redirect or a reload.
     */
    override fun onResume() {
        super.onResume()
        if(isBarcodeScanned) {
            isBarcodeScanned = false
        } else if(!redirected && !processPendingEvents()) {
            loadStampcards(false)
        }
    }

    override fun reloadData() {
        loadStampcards(false)
    }

    fun loadStampcards(justAfterStamped: Boolean) {
        Log.d(logTag, "justAfterStamped = $justAfterStamped")
        // Online state is read once per call, and a missing context counts as offline.
        val connected = context?.let { YLNetworkUtil.isOnline(it) } ?: false
        observable.bind(tabbarLink._href, ReloadOnBindCallback(this, connected, justAfterStamped), BindErrorHandler(this, 2))
        setRequestObservable(observable)
    }

    fun getObs(): RequestObservable2<YLStampcardJSON> {
        return observable
    }

    fun setObs(observable: RequestObservable2<YLStampcardJSON>) {
        this.observable = observable
    }

    /**
     * Only request code 2 with RESULT_OK is handled. Any other result is ignored without a
     * message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if (data?.getBooleanExtra("EX_IS_VALID_BARCODE", false) == true) {
                val bundle = data.extras
                if (bundle != null && bundle.containsKey("INTENT_RESULT_BARCODE")) {
                    val url = bundle.getString("INTENT_RESULT_BARCODE")
                    // Set before the URL is checked, so even an invalid code stops the following
                    // onResume from reloading.
                    isBarcodeScanned = true

                    var isPathOK = false
                    if (url != null && URLUtil.isValidUrl(url)) {
                        val uri = YLUri.from(requireContext(), url)
                        // For example, a URL on the API host whose text contains "/qr/" passes,
                        // while the same host without that segment fails unless it is an exception
                        // host.
                        val stampHostFlag = uri.isApiHost && uri.toString().indexOf("/qr/") > -1

                        val exceptionHostFlag = uri.isExceptionHost

                        isPathOK = if(stampHostFlag || exceptionHostFlag) true else false
                    }

                    if (isPathOK) {
                        // スタンプ付与要求
                        val activity = activity
                        val builder = AlertDialog.Builder(requireActivity())
                        builder.setTitle(R.string.dialog_stampcard_stamped_title)
                        builder.setPositiveButton(android.R.string.ok) { _, _ -> fetchStampcardRequest(activity, url) }
                        // Try again only dismisses the dialog, so the user has to scan again.
                        builder.setNegativeButton(R.string.dialog_stampcard_stamped_try_again) { dialog, _ -> dialog.dismiss() }
                        builder.setCancelable(true)
                        builder.create().show()
                    } else {
                        Toast.makeText(activity, R.string.invalid_code, Toast.LENGTH_LONG).show()
                    }
                }
            } else {
                // Reached when the result lacks a true EX_IS_VALID_BARCODE flag.
                Toast.makeText(activity, R.string.invalid_code, Toast.LENGTH_LONG).show()
            }
        }
    }


    companion object {
        private val logTag = YLStampcardFragment::class.java.simpleName
        private val gson = YLGsonUtil.gson()

        /**
         * The link is stored as Gson JSON under "link", and a null link is stored as the JSON text
         * null.
         */
        fun newInstance(link: YLLink?, stampEventQuery: String?): YLStampcardFragment {
            val args = Bundle()
            val json = gson.toJson(link)
            args.putString("link", json)

            // The query is added only when it is non-null, and onCreateView reads it back under
            // the same key.
            stampEventQuery?.let {
                args.putString("BUNDLE_KEY_STAMP_EVENT_QUERY", stampEventQuery)
            }

            val fragment = YLStampcardFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
