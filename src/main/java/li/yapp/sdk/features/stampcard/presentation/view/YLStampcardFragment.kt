/*
 * Shows a stamp-card feed as a grid of images and lets the user add stamps by scanning a code.
 * Loads rebind one request observable to the tab link. A valid scanned URL is requested only after
 * the user confirms. Success schedules a reload one second later that marks stamps as added;
 * failure shows server notices or a generic error. Waiting entries form a queue whose prizes open
 * one at a time. Each cancelled dialog-close event advances the queue, then runs any pending bonus
 * reload, and onResume picks between skipping, waiting and reloading.
 */
package li.yapp.sdk.features.stampcard.presentation.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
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
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import li.yapp.sdk.R
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity
import li.yapp.sdk.core.presentation.view.YLBaseFragment
import li.yapp.sdk.core.presentation.view.YLGsonFeedAdapter
import li.yapp.sdk.core.presentation.view.dialog.YLMessageDialog
import li.yapp.sdk.core.rx.Gsonizer
import li.yapp.sdk.core.rx.request.RequestObservable2
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.core.util.YLImageUtil
import li.yapp.sdk.core.util.YLNetworkUtil
import li.yapp.sdk.core.util.YLUri
import li.yapp.sdk.event.EventSingleton
import li.yapp.sdk.event.YLReloadFragmentEvent
import li.yapp.sdk.model.gson.fragmented.YLStampcardJSON
import li.yapp.sdk.model.gson.fragmented.YLStampcardResultJSON
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.support.YLGlideSupport
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.joda.time.DateTime

class YLStampcardFragment : YLBaseFragment() {

    var gridView: GridView? = null
    var adapter: MyAdapter? = null
    lateinit var headerLayout: RelativeLayout
    lateinit var footerLayout: LinearLayout
    var handler: Handler? = null
    /**
     * Set when the reader returns a code, so the onResume that follows skips its reload once.
     */
    private var barcodeScanned = false
    private var errorMessage: String? = null
    private var barcodeValue: String? = null
    var entries: List<YLStampcardJSON.Entry> = ArrayList()
    /**
     * Prize queue: the head is the entry being shown, and handlePendingActions drops it after its
     * dialog is cancelled.
     */
    var waitingEntries = ArrayList<YLStampcardJSON.Entry>()
    /**
     * Read only by handlePendingActions, which clears it and asks for a fragment reload once the
     * waiting queue is empty.
     */
    var bonusPending = false
    /**
     * True while a prize redirect is open; onResume then does nothing until a dialog-close event
     * clears it.
     */
    private var redirecting = false
    var stampEventQuery: String? = null
    var feedTitle: String? = null
    var feedId: String? = null
    /**
     * One observable for every load; loadData rebinds it with fresh consumers instead of creating
     * a new one.
     */
    var obs: RequestObservable2<YLStampcardJSON> = RequestObservable2(YLStampcardJSON::class.java)

    /**
     * Parses the failed body as a stamp result and opens one message dialog per notice, tagged by
     * its message. If parsing throws, the list is absent or empty, or no dialog is created, the
     * generic error dialog is shown instead.
     */
    private fun showStampErrorDialog(response: Response) {
        var successOfParseNotice = false
        try {
            val stampcardResultJSON =
                Gsonizer(YLStampcardResultJSON::class.java).apply(response)
            stampcardResultJSON.feed?.notice?.let {
                for (notice in it) {
                    val message = notice.message
                    val okButtonLabel = getString(android.R.string.ok)
                    val dialog = YLMessageDialog.newInstance(message, okButtonLabel)
                    if (dialog != null) {
                        dialog.show(childFragmentManager, message.toString())
                        successOfParseNotice = true
                    }
                }
            }
        } catch (e: Exception) {
            // falls back to the generic error dialog below
        } finally {
            // The finally block runs after success and after a swallowed exception, so the
            // fallback check covers both paths.
            if (!successOfParseNotice) {
                showErrorDialog()
            }
        }
    }

    /**
     * 待機中のアクションがないかを調べ
     * 実際にアクションを進める
     * @return true - アクションを進めた
     */
    private fun handlePendingActions(): Boolean {
        // A prize dialog has just closed, so its entry is dropped and the next one opens if any
        // remain.
        if (existsWaitDialog()) {
            // 待機ダイアログを扱う
            waitingEntries.removeAt(0)
            if (existsWaitDialog()) {
                redirectToWaitingEntry()
                return true
            }
        }
        // Reached only when no waiting entry is left, so a bonus reload always waits until every
        // prize dialog is done.
        if (bonusPending) {
            // 保留中のボーナスがある
            bonusPending = false
            // 再度最新のスタンプカードを取得する
            runBlocking {
                EventSingleton.reloadFragment.produceEvent(YLReloadFragmentEvent(false))
            }
            // True tells onResume that an action ran, so it skips its own loadData.
            return true
        }
        return false
    }

    /**
     * New consumers are built for each load: the response consumer gets the online state and
     * whether to present added stamps, and the error consumer gets 2 and this fragment.
     */
    private fun loadData(showStampAdded: Boolean) {
        // A missing context counts as offline.
        val isOnline = context?.let { YLNetworkUtil.isOnline(it) } ?: false

        val stampcardConsumer = StampcardResponseConsumer(this, isOnline, showStampAdded)
        val errorConsumer = StampcardResultConsumer(2, this)

        //create and set observable
        obs.bind(tabbarLink!!.href, stampcardConsumer, errorConsumer)

        setRequestObservable(obs)
    }

    /**
     * Requests the scanned URL with a no-cache client. OkHttp calls back on its own thread, so
     * every UI step is posted to the handler, and nothing runs if the handler is still null. A
     * null activity skips the request entirely.
     */
    fun fetchUrl(activity: Activity?, url: String?) {
        if (activity != null) {
            val client = YLNetworkUtil.noCacheClient(activity)
            // A null URL becomes an empty string.
            val builder = YLNetworkUtil.requestOnlyBuilder(url ?: "")

            client.newCall(builder.build()).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // Network failure: the runnable shows the generic stamp error only if the
                    // fragment is still added.
                    handler?.post(StampcardRunnable(fragment = this@YLStampcardFragment, type = YLStampcardFragment.StampcardRunnable.TYPE_ERROR_DATA))
                }

                override fun onResponse(call: Call, response: Response) {
                    // Success: the body is not read, so it is closed at once, and the reload with
                    // showStampAdded = true runs 1000 ms later.
                    if (response.isSuccessful) {
                        response.close()
                        handler?.postDelayed(StampcardRunnable(fragment = this@YLStampcardFragment, type = YLStampcardFragment.StampcardRunnable.TYPE_RELOAD_DATA), 1000)
                    } else {
                        // unsuccessful response: the body is buffered here, off the main thread;
                        // a failed read shows the generic error instead.
                        val buffered = try {
                            // peekBody copies the whole body, so the rebuilt response stays
                            // readable after the original is closed below.
                            response.newBuilder().body(response.peekBody(Long.MAX_VALUE)).build()
                        } catch (e: IOException) {
                            null
                        } finally {
                            response.close()
                        }
                        handler?.post {
                            // The fragment may have been detached while the request was running.
                            if (isAdded) {
                                if (buffered != null) showStampErrorDialog(buffered) else showErrorDialog()
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Redirects to the head entry through the redirect config and sets redirecting, so onResume
     * waits for that dialog to close; an empty queue does nothing.
     */
    private fun redirectToWaitingEntry() {
        if (existsWaitDialog()) {
            val entry = waitingEntries[0]
            val config = YLRedirectConfig.from(this@YLStampcardFragment)
            config.entry(entry).redirect()
            redirecting = true
        }
    }

    fun existsWaitDialog(): Boolean = waitingEntries.size > 0

    /** The new stamps have finished their waiting animation: the first prize opens. */
    fun onAnimationComplete() = showCongratulationsPopup(true)

    /** Opens the code reader; its result comes back to onActivityResult. */
    fun showQrCode() = startActivityForResult(Intent(activity, YLBarcodeReaderActivity::class.java), REQUEST_CODE_READ_BARCODE)

    /** Shows the prize of the first waiting entry; the others follow as each dialog closes. */
    fun showCongratulationsPopup(show: Boolean) {
        // With false nothing happens.
        if (show) redirectToWaitingEntry()
    }

    fun showMessage(@StringRes resId: Int) = Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show()

    /**
     * Generic stamp error, used when no server notice could be shown.
     */
    private fun showErrorDialog() {
        val message = getString(R.string.error_stamped)
        val okButtonLabel = getString(android.R.string.ok)
        val tag = ""
        val dialog = YLMessageDialog.newInstance(message, okButtonLabel, tag)
        dialog.show(childFragmentManager, tag)
    }

    // YLBaseFragment
    override fun reloadData() = loadData(false)

    /**
     * Handles only a successful result from this fragment's reader request, and only when the
     * reader set EX_IS_VALID_BARCODE to true.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == REQUEST_CODE_READ_BARCODE && resultCode == Activity.RESULT_OK) {
            val isValidBarcode = intent?.getBooleanExtra("EX_IS_VALID_BARCODE", false) ?: false
            if (isValidBarcode) {
                val b = intent?.extras
                if (b != null && b.containsKey("INTENT_RESULT_BARCODE")) {
                    val barcode = b.getString("INTENT_RESULT_BARCODE")
                    // Set before validation, so even a rejected code suppresses the next onResume
                    // reload.
                    barcodeScanned = true

                    // Accepts only a valid URL that YLUri marks as an exception host, or as an API
                    // host whose full URL contains "/qr/". For example, an API-host URL ending in
                    // /shop/qr/1 passes and the same host with /shop/1 fails.
                    val isValid = barcode?.let {
                        if (URLUtil.isValidUrl(it)) {
                            val uri = YLUri.from(requireContext(), it)
                            (uri.isApiHost && uri.toString().indexOf("/qr/") > -1) || uri.isExceptionHost
                        } else false
                    } ?: false

                    if (isValid) {
                        // Captured before the dialog opens; fetchUrl skips the request if this is
                        // null.
                        val currentActivity = activity
                        val titleId = R.string.dialog_stampcard_stamped_title

                        with(AlertDialog.Builder(requireActivity())) {
                            setTitle(titleId)
                            // Only OK sends the request; the try-again button and cancelling just
                            // close the dialog.
                            setPositiveButton(android.R.string.ok) { _, _ ->
                                fetchUrl(currentActivity, barcode)
                            }
                            setNegativeButton(R.string.dialog_stampcard_stamped_try_again) { dialog, _ ->
                                dialog.dismiss()
                            }
                            setCancelable(true)
                            // with returns the dialog built here, and show() then opens it.
                            create()
                        }.show()
                    } else {
                        // Rejected URLs and codes the reader marked invalid get the same long
                        // toast.
                        Toast.makeText(activity, R.string.invalid_code, Toast.LENGTH_LONG).show()
                    }
                }
            } else {
                Toast.makeText(activity, R.string.invalid_code, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Collects dialog-close events for the fragment's whole lifecycle. Events that arrive while
     * the fragment is not resumed are ignored entirely, so redirecting keeps its value.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            EventSingleton.closedFreeLayoutDialog
                .events
                .collect { event ->
                    // 再開している場合に有効
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        withContext(Dispatchers.Main) {
                            // Any close ends the redirect state, whether or not it was cancelled.
                            redirecting = false
                            if (event.isCancelled) {
                                // キャンセルの場合のみ保留しているアクションを取得する
                                handlePendingActions()
                            }
                        }
                    }
                }
        }
    }

    /**
     * The adapter is kept when the view is recreated, so its threshold and animation state
     * survive. The handler is recreated with each view on the thread that runs onCreateView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.fragment_stampcard, container, false)

        headerLayout = layout.findViewById<View>(R.id.headerContainer) as RelativeLayout
        footerLayout = layout.findViewById<View>(R.id.footerContainer) as LinearLayout
        val gridContainer = layout.findViewById<View>(R.id.gridContainer) as LinearLayout
        gridView = layout.findViewById<View>(R.id.gridView) as GridView
        if (adapter == null) {
            adapter = MyAdapter(this)
        }
        gridView?.adapter = adapter
        handler = Handler()

        // Null when newInstance was given no query, because that key is then never written.
        stampEventQuery = arguments?.getString("BUNDLE_KEY_STAMP_EVENT_QUERY")

        return layout
    }

    /**
     * Order matters: a return from the reader skips everything once, and an open redirect waits
     * for its close event. Otherwise pending actions run first, and a plain reload happens only if
     * none ran.
     */
    override fun onResume() {
        super.onResume()
        when {
            // バーコード読み込み画面の場合
            barcodeScanned -> {
                barcodeScanned = false
            }
            // いずれかのダイアログを表示中の場合
            redirecting -> {
                // do nothing
            }
            // 保留中のアクションがない場合
            !handlePendingActions() -> {
                loadData(false)
            }
        }
    }

    // ---- Runnable Class ---- //
    internal class StampcardRunnable(
        private val fragment: YLStampcardFragment,
        private val type: Int
    ) : Runnable {

        /**
         * Both are handled in run; any other value does nothing.
         */
        companion object {
            const val TYPE_RELOAD_DATA = 2
            const val TYPE_ERROR_DATA = 1
        }

        override fun run() {
            // Posted from network callbacks, so the fragment may already be detached when this
            // runs.
            if (!fragment.isAdded) {
                return
            }
            when (type) {
                TYPE_ERROR_DATA -> {
                    val message = fragment.getString(R.string.error_stamped)
                    val okButtonLabel = fragment.getString(android.R.string.ok)
                    val tag = "error"
                    val errorDialog = YLMessageDialog.newInstance(message, okButtonLabel)

                    errorDialog.show(fragment.childFragmentManager, tag)
                }
                TYPE_RELOAD_DATA -> {
                    // showStampAdded = true marks this reload as the one that follows a successful
                    // stamp request.
                    fragment.loadData(true)
                }
            }
        }
    }

    // ---- Adapter Class ---- //
    class MyAdapter(val fragment: YLBaseFragment) : YLGsonFeedAdapter<YLStampcardJSON.Entry>(fragment.requireActivity()) {

        /**
         * Positions at or past this index are drawn as new stamps; at 0, every stamp counts as new
         * until this is changed.
         */
        var stampedThreshold: Int = 0
        /**
         * Start of the new-stamp window; while null, only animationFinished ends the waiting look.
         */
        var startDate: DateTime? = null
        /**
         * Shared by all positions: once any waiting animation ends, every stamp is drawn opaque.
         */
        var animationFinished = false

        /**
         * Recycles item views through a ViewHolder tag, then fills three layers. Each image whose
         * type starts with "image/" is loaded fit-centred at its declared size; otherwise the view
         * is hidden and cleared, so a recycled view keeps no earlier picture.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var itemView: View? = convertView
            val holder: ViewHolder

            if (itemView == null) {
                itemView = inflater.inflate(R.layout.grid_stampcard, parent, false)
                holder = ViewHolder().apply {
                    backgroundImage = itemView?.findViewById(R.id.backgroundImage)
                    stampImage = itemView?.findViewById(R.id.stampImage)
                    badgeImage = itemView?.findViewById(R.id.badgeImage)
                    itemView?.tag = this
                }
            } else {
                holder = itemView.tag as ViewHolder
            }

            val entry = getItem(position)
            val backgroundImage = holder.backgroundImage
            if (backgroundImage != null) {
                if (entry != null && entry.image.background.type.startsWith("image/")) {
                    backgroundImage.visibility = View.VISIBLE
                    YLGlideSupport
                            .with(activity)
                            .fitCenter(
                                    entry.image.background.src,
                                    backgroundImage,
                                    YLImageUtil.Size(entry.image.background.size.width, entry.image.background.size.height),
                                    true
                            )
                } else {
                    backgroundImage.visibility = View.GONE
                    backgroundImage.setImageDrawable(null)
                }
            }

            val stampImage = holder.stampImage
            if (stampImage != null) {
                if (entry != null && entry.image.stamp.type.startsWith("image/")) {
                    stampImage.visibility = View.VISIBLE
                    YLGlideSupport
                            .with(activity)
                            .fitCenter(
                                    entry.image.stamp.src, stampImage,
                                    YLImageUtil.Size(entry.image.stamp.size.width, entry.image.stamp.size.height),
                                    true)
                    // For example, with threshold 3, position 4 and startDate 1 s ago, and no
                    // animation finished yet, the stamp is drawn half transparent with the waiting
                    // animation. At 2.5 s, or after any animation ends, it is drawn opaque.
                    if (position >= stampedThreshold &&
                            !(animationFinished || (startDate?.let { it.plusMillis(2000).millis < DateTime().millis } == true))) {
                        YLImageUtil.setImageAlpha(stampImage, 128) //スタンプの上に透過率50%で表示
                        // スタンプ前の点線(ポップアニメーション)表示開始
                        val anim = AnimationUtils.loadAnimation(activity, R.anim.stamp_stamped_waiting)
                        anim.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation) {}
                            override fun onAnimationRepeat(animation: Animation) {}
                            // Ending restores full opacity and sets the shared flag, so later
                            // getView calls draw every stamp plain.
                            override fun onAnimationEnd(animation: Animation) {
                                YLImageUtil.setImageAlpha(stampImage, 255)
                                stampImage.clearAnimation()
                                animationFinished = true
                            }
                        })
                        stampImage.animation = anim
                    } else {
                        // A recycled view may still carry an old animation and half alpha, so both
                        // are reset.
                        YLImageUtil.setImageAlpha(stampImage, 255)
                        stampImage.clearAnimation()
                    }
                } else {
                    stampImage.visibility = View.GONE
                    stampImage.setImageDrawable(null)
                }
            }

            val urlLink = entry?.urlLink

            // The item is clickable only when it has a URL link; otherwise the listener is removed
            // so a recycled view does not keep another entry's action.
            if (urlLink != null && urlLink.isNotEmpty()) {
                itemView?.setOnClickListener(StampcardClickListener(StampcardClickListener.TYPE_PRIZE, entry, this))
            } else {
                itemView?.setOnClickListener(null)
            }

            val badgeImage = holder.badgeImage
            if (badgeImage != null) {
                if (entry != null && entry.image.badge.type.startsWith("image/")) {
                    badgeImage.visibility = View.VISIBLE
                    YLGlideSupport
                            .with(activity)
                            .fitCenter(
                                    entry.image.badge.src, badgeImage,
                                    YLImageUtil.Size(entry.image.badge.size.width, entry.image.badge.size.height),
                                    true
                            )
                } else {
                    badgeImage.setImageDrawable(null)
                    badgeImage.visibility = View.GONE
                }
            }

            // Never null here, since it is either convertView or the view just inflated.
            return itemView!!
        }

        companion object {
            private const val DEFAULT_INDEX = 0
        }

        inner class ViewHolder {
            var backgroundImage: ImageView? = null
            var stampImage: ImageView? = null
            var badgeImage: ImageView? = null
        }
    }

    companion object {
        private const val LOG_TAG = "YLStampcardFragment"
        /**
         * Matched in onActivityResult to recognise the reader's result.
         */
        internal const val REQUEST_CODE_READ_BARCODE = 2
        private val gson = YLGsonUtil.gson()

        /**
         * Stores the link as JSON under "link", and adds the stamp-event query only when it is
         * non-null.
         */
        fun newInstance(link: YLLink?, stampEventQuery: String?): YLStampcardFragment {
            val bundle = Bundle()
            bundle.putString("link", gson.toJson(link))
            if (stampEventQuery != null) {
                bundle.putString("BUNDLE_KEY_STAMP_EVENT_QUERY", stampEventQuery)
            }
            val fragment = YLStampcardFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
