/*
 * Shows a feed of free-layout cells in a full-screen dialog. newInstance stores the feed as JSON
 * in the arguments, and onCreateDialog parses it back and fills a Flexbox RecyclerView with cells
 * from the view model. The view model calls back into redirect and historyItemClick, and redirect
 * posts a click event on EventSingleton. onResume collects that stream and executedActionUse, and
 * each event records its cancel flag and dismisses the dialog on the main thread. onPause then
 * posts a close event carrying the recorded flag.
 */
package li.yapp.sdk.features.freelayout.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.appcompat.widget.TintContextWrapper
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.analytics.constants.YLAnalyticsCategory
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.core.presentation.util.IconUtil
import li.yapp.sdk.core.presentation.view.YLMainActivity
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.databinding.DialogFreelayoutBinding
import li.yapp.sdk.event.EventSingleton
import li.yapp.sdk.event.YLCloseFreeLayoutDialogEvent
import li.yapp.sdk.event.YLFreeLayoutClickEvent
import li.yapp.sdk.features.freelayout.view.RecycledViewSingleton
import li.yapp.sdk.features.freelayout.view.YLBioAdapter
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLBioJSON
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryLocalDataSource
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryRepository
import li.yapp.sdk.usecase.dialog.YLFreeLayoutUseCase
import li.yapp.sdk.view.YLAutoCompleteTextView

/**
 * フリーレイアウトコンポーネントを表示するダイアログ
 */
internal class YLFreeLayoutDialog : DialogFragment(), YLFreeLayoutViewModel.Callback {
    companion object {
        private val TAG = "YLFreeLayoutDialog"

        /**
         * The feed is stored under the key "feed", which onCreateDialog reads back, so both places
         * must use the same key.
         */
        fun newInstance(feed: YLBioJSON.Feed): YLFreeLayoutDialog {
            return YLFreeLayoutDialog().apply {
                val bundle = Bundle()
                bundle.putString("feed", YLGsonUtil.gson().toJson(feed)) // 引数で渡すオブジェクトは不変の方がいいのでJsonを渡す
                arguments = bundle
            }
        }
    }

    /**
     * フリーレイアウトView生成に使う
     */
    private var feed: YLBioJSON.Feed? = null

    /**
     * Feedの内容からView生成
     */
    private var adapter: YLBioAdapter? = null

    /**
     * フリーレイアウトが閉じられた時のキャンセル
     */
    private var cancelled = false

    /**
     * Holds the collector started in onResume; each resume cancels and replaces it, so this
     * fragment keeps one collector per stream.
     */
    private var clickedJob: Job? = null

    /**
     * Same pattern as clickedJob, for the executedActionUse stream.
     */
    private var executedJob: Job? = null

    /**
     * ViewModelInstanceが受け取るコールバック通知
     */
    override fun redirect(link: YLLink) {
        // A non-empty href posts a click event with isCancelled false and then navigates; an empty
        // href only posts the event with isCancelled true.
        if (link.href.isNotEmpty()) {
            // runBlocking holds the calling thread until produceEvent returns; the onResume
            // collector then turns the event into closeDialog(false).
            runBlocking {
                coroutineScope {
                    launch {
                        EventSingleton.clickedFreeLayout.produceEvent(YLFreeLayoutClickEvent(false))
                    }
                }
            }
            // Analytics and navigation run only when the host is a YLMainActivity; otherwise only
            // the event above is sent.
            val activity = activity as? YLMainActivity
            activity?.let { activity ->
                feed?.let {
                    // Analytics is created lazily with the feed title as screen name, matching
                    // onActivityCreated, so whichever runs first sets it.
                    if (it.analytics == null) {
                        val analytics = YLAnalyticsEvent()
                        analytics.screenName = it.title
                        it.analytics = analytics
                    }
                    val currentAnalytics = it.analytics
                    // The stamp-card prize event is sent only when the category contains the STAMP
                    // value; a null category fails the == true check.
                    if (currentAnalytics != null && currentAnalytics.category?.contains(YLAnalyticsCategory.STAMP.value) == true) {
                        YLAnalytics.sendEventStampCardPrizeDetail(activity, currentAnalytics)
                    }
                }
                YLRedirectConfig.from(activity).fakeEntry(link).redirect()
            }
        } else {
            // With no link the event carries isCancelled true, so the dialog closes with cancelled
            // set to true.
            runBlocking {
                coroutineScope {
                    launch {
                        EventSingleton.clickedFreeLayout.produceEvent(YLFreeLayoutClickEvent(true))
                    }
                }
            }
        }
    }

    /**
     * キーボードを閉じる
     */
    override fun hideSoftwareKeyboard(searchView: View) {
        var context: Context = searchView.context
        // Unwrapping the tint wrapper lets the Activity check succeed for views inflated through
        // AppCompat, whose context is wrapped.
        if (context is TintContextWrapper) {
            context = context.baseContext
        }
        if (context is Activity) {
            val inputMethodManager = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // The application window token is tried only when hiding by the view's own window
            // token failed.
            if (!inputMethodManager.hideSoftInputFromWindow(searchView.windowToken, 0)) {
                inputMethodManager.hideSoftInputFromWindow(searchView.applicationWindowToken, 0)
            }
        }
    }

    /**
     * ViewModelInstanceが受け取るコールバック通知
     */
    override fun historyItemClick() {
        // A focused YLAutoCompleteTextView is sent IME_ACTION_DONE as if the user confirmed, and
        // the keyboard is then hidden for whatever view has focus.
        activity?.let { activity ->
            val focus = activity.currentFocus // 確定
            (focus as? YLAutoCompleteTextView)?.onEditorAction(EditorInfo.IME_ACTION_DONE)
            focus?.let {
                hideSoftwareKeyboard(it)
            }
        }

        // ViewModelInstanceが受け取るコールバック通知ここまで
    }

    /**
     *  フリーレイアウトViewのDialog
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // When the fragment has no activity, this block is skipped and the default dialog from
        // super is returned.
        activity?.let { activity ->
            return Dialog(activity).apply {
                setCanceledOnTouchOutside(true)
                // The later call wins, so touching outside the dialog does not cancel it.
                setCanceledOnTouchOutside(false)
                // requestFeature must run before setContentView below, or the window rejects it.
                window?.let { window ->
                    window.requestFeature(Window.FEATURE_NO_TITLE)
                    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // 背景透
                }
                // The feed field is re-parsed from the arguments each time the dialog is created.
                feed = YLGsonUtil.gson().fromJson(arguments?.getString("feed"), YLBioJSON.Feed::class.java)
                val binding = DialogFreelayoutBinding.inflate(layoutInflater)
                setContentView(binding.root)

                val recyclerView = binding.recyclerView
                // The adapter is kept across dialog re-creation within the same fragment instance.
                if (adapter == null) {
                    adapter = YLBioAdapter(context)
                }
                adapter?.let { adapter ->

                    // レイアウトに色付け
                    var backgroundColor = Color.WHITE
                    // The background takes the first entry's category appearance; it stays white
                    // when entries are null or empty.
                    feed?.entry?.let { entries ->
                        if (entries.size > 0) {
                            backgroundColor = entries[0].getCategoryAppearance(recyclerView.context).backgroundColor
                        }
                    }
                    recyclerView.setBackgroundColor(backgroundColor)

                    recyclerView.isVerticalScrollBarEnabled = false
                    recyclerView.isHorizontalScrollBarEnabled = false

                    // 共有のRecycledViewPoolを使う
                    recyclerView.setRecycledViewPool(
                        RecycledViewSingleton.getSharedRecyclerViewPool(
                            recyclerView.context
                        )
                    )
                    // ROW with WRAP lays the cells out left to right and starts a new line when a
                    // row is full.
                    val manager = FlexboxLayoutManager(activity)
                    manager.flexDirection = FlexDirection.ROW
                    manager.flexWrap = FlexWrap.WRAP
                    manager.justifyContent = JustifyContent.FLEX_START

                    // 親のViewを中央寄せにするためのOnPreDrawListener
                    recyclerView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            // The listener removes itself, so the centring padding is computed
                            // only on the first pre-draw.
                            recyclerView.viewTreeObserver.removeOnPreDrawListener(this)
                            // The child count is used as the last index plus one; it is null when
                            // nothing is laid out yet.
                            val lastChildIndex = binding.recyclerView.childCount.takeIf { it > 0 }

                            val lastChild = lastChildIndex?.let {
                                binding.recyclerView.getChildAt(it - 1)
                            }
                            // 最小で0

                            (recyclerView.parent as? ViewGroup)?.let { parent ->
                                val topMargin =
                                    (recyclerView.layoutParams as FrameLayout.LayoutParams).topMargin
                                val bottomMargin =
                                    (recyclerView.layoutParams as FrameLayout.LayoutParams).bottomMargin

                                // The bottom of the last attached child serves as the content
                                // height; for example, a parent height of 1000, margins of 20 and
                                // 20 and a last child bottom of 560 give (1000 - 40 - 560) / 2 =
                                // 200 at the top and bottom.
                                val padding = Math.max((parent.height - topMargin - bottomMargin - (lastChild?.bottom ?: 0)) / 2, 0)
                                parent.setPadding(0, padding, 0, padding)
                            }

                            // Returning true lets this frame draw with the new padding.
                            return true
                        }
                    }
                    )
                    // Views of detached children go back to the shared pool set above, where other
                    // lists can reuse them.
                    manager.setRecycleChildrenOnDetach(true)
                    recyclerView.layoutManager = manager
                    recyclerView.adapter = adapter
                    // Cells are submitted only when the view model exists, which requires an
                    // attached activity.
                    feed?.entry?.let { entries ->
                        viewModel?.run {
                            adapter.submitList(makeCells(activity, entries))
                        }
                    }
                }

                // 閉じるボタン
                binding.closeButton.background = IconUtil.createZabuton(activity, 0f)
                // The close button dismisses directly without touching cancelled, so onPause
                // reports the current value, which is false unless an earlier event set it.
                binding.closeButton.setOnClickListener { _ ->
                    this@YLFreeLayoutDialog.dismiss()
                }

            }
        }

        // Reached only when activity is null, since the block above returns otherwise.
        return super.onCreateDialog(savedInstanceState)
    }

    /**
     *  ダイアログのサイズ設定と画面トラッキングを行う
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // 必ず呼んでください
        super.onActivityCreated(savedInstanceState)

        // ダイアログを親サイズいっぱいに表示する
        if (dialog != null) {
            // Reassigning the modified attributes applies the MATCH_PARENT size to the window.
            dialog?.window?.attributes?.run {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                dialog?.window?.attributes = this
            }
        }
        
        // Screen tracking for the popup uses the analytics screen name, defaulted to the title,
        // along with the feed id.
        activity?.run {
            feed?.let { feed ->
                if (feed.analytics == null) {
                    val analytics = YLAnalyticsEvent().apply {
                        this.screenName = feed.title
                    }
                    feed.analytics = analytics
                }
                YLAnalytics.sendScreenTrackingForPopupBio(this, feed.analytics?.screenName, feed.id)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The close event is posted on every pause, not only after dismiss, and the main thread
        // blocks until it is produced.
        runBlocking {
            EventSingleton.closedFreeLayoutDialog.produceEvent(YLCloseFreeLayoutDialogEvent(cancelled))
        }
    }

    /**
     * The switch to the main thread is needed because dismiss touches the UI; cancelled is set
     * first so the following onPause reports it.
     */
    private suspend fun closeDialog(cancelled: Boolean) {
        withContext(Dispatchers.Main) {
            this@YLFreeLayoutDialog.cancelled = cancelled
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // クリックイベントとアクション実行イベントでダイアログを閉じる
        clickedJob?.cancel()
        // launchWhenResumed suspends collection while the fragment is not resumed.
        clickedJob = lifecycleScope.launchWhenResumed {
            EventSingleton.clickedFreeLayout.events.collect { event ->
                closeDialog(event.isCancelled)
            }
        }
        executedJob?.cancel()
        // An executed action closes the dialog the same way, using the event's own cancel flag.
        executedJob = lifecycleScope.launchWhenResumed {
            EventSingleton.executedActionUse.events.collect { event ->
                closeDialog(event.isCancelled)
            }
        }
    }

    /**
     * @see YLFreeLayoutViewModel
     */
    private val viewModel: YLFreeLayoutViewModel? by lazy {
        // Being lazy, the first access fixes the result, so if that access happens without an
        // activity the view model stays null; the factory receives this dialog as its Callback and
        // a search-history repository backed by the Orma database.
        activity?.application?.let { application ->
            val componentRepository = YLSearchBarHistoryRepository(
                YLSearchBarHistoryLocalDataSource(OrmaDatabase.builder(application).build())
            )
            ViewModelProvider(this, YLFreeLayoutViewModel.Factory(YLFreeLayoutUseCase(componentRepository), this)).get(
                YLFreeLayoutViewModel::class.java)
        }
    }
}
