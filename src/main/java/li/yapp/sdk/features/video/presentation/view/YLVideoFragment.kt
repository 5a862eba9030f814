/*
 * Shows a video list in a RecyclerView whose first row is a shared header holding either two
 * content tabs or a style-toggle button, plus an item count label. Each onResume asks the view
 * model to reload, and the videoFlow collector, active only while RESUMED, updates the header, the
 * list style and the adapter's contents. Item clicks return to the fragment through the adapter's
 * lambda: YouTube-host links open through a vnd.youtube intent, and other links go to the view
 * model's playMovie. The binding, tabLayout and adapter exist only between onCreateView and
 * onDestroyView, so every `!!` access must fall inside that window.
 */
package li.yapp.sdk.features.video.presentation.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.launch

import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.core.domain.entity.ApplicationDesignSettings
import li.yapp.sdk.core.domain.usecase.GetApplicationDesignSettingsUseCase
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.core.presentation.util.YLCustomView
import li.yapp.sdk.core.presentation.view.YLMainActivity
import li.yapp.sdk.core.presentation.view.util.binding.setTextColor
import li.yapp.sdk.core.util.YLImageUtil
import li.yapp.sdk.databinding.CellVideoBinding
import li.yapp.sdk.databinding.CellVideoListBinding
import li.yapp.sdk.databinding.FragmentVideoBinding
import li.yapp.sdk.databinding.ViewVideoHeaderTabBinding
import li.yapp.sdk.features.video.domain.entry.YLVideoContent
import li.yapp.sdk.features.video.domain.entry.YLVideoData
import li.yapp.sdk.features.video.presentation.viewmodel.YLVideoViewModel
import li.yapp.sdk.support.YLGlideSupport

/**
 *  動画一覧画面
 *  内部的にはRecyclerViewを用いた一覧部分とヘッダーで構成されている
 */
@AndroidEntryPoint
class YLVideoFragment : Hilt_YLVideoFragment() {

    @Inject
    lateinit var applicationDesignSettingsUseCase: GetApplicationDesignSettingsUseCase

    /**
     * Evaluated at most once and then cached for the fragment's lifetime; when it yields null, no
     * custom colors are applied anywhere below.
     */
    private val designSettingsLazy: Lazy<ApplicationDesignSettings?> = lazy { applicationDesignSettingsUseCase.getOrNull() }

    /**
     * Cleared in onDestroyView so the fragment does not hold views after they are destroyed.
     */
    private var binding: FragmentVideoBinding? = null
    /**
     * Header view that the adapter returns as its position-0 row; it is inflated per view, not per
     * row.
     */
    private var tabLayout: ViewVideoHeaderTabBinding? = null

    private var adapter: MyAdapter? = null

    @Inject
    lateinit var viewModelFactory: YLVideoViewModel.Factory
    /**
     * The factory dereferences tabbarLink with `!!`, so tabbarLink must be set before the view
     * model is first touched, which happens at the latest in onResume via reloadData.
     */
    private val viewModelLazy: Lazy<YLVideoViewModel> = viewModels<YLVideoViewModel> {
        YLVideoViewModel.provideFactory(viewModelFactory, tabbarLink!!.href)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentVideoBinding.inflate(layoutInflater, container, false)
        // Inflated with attachToParent false because RecyclerView attaches it itself when the
        // adapter creates the header holder.
        tabLayout = ViewVideoHeaderTabBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        adapter = null
        tabLayout = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, and the collector below is also restarted on resume, so each
        // return to the screen refreshes the list.
        reloadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        YLCustomView.customFragmentView(this, binding!!.root)

        val designSettings = designSettingsLazy.value

        val tabButtons = arrayOf(tabLayout!!.contentTabButton1, tabLayout!!.contentTabButton2)
        for (i in tabButtons.indices) {
            val tabButton = tabButtons[i]
            // Index 0 makes TabClickListener treat the click as tab selection, using the button's
            // tag as the style.
            val listener = TabClickListener(this, 0)
            if (designSettings != null) {
                // StateListDrawable uses the first state that matches, so adding state_selected
                // before state_enabled lets the accent color win on the selected tab.
                val drawable = StateListDrawable()
                drawable.addState(
                    intArrayOf(android.R.attr.state_selected),
                    ColorDrawable(designSettings.list.accessoryColor)
                )
                drawable.addState(
                    intArrayOf(android.R.attr.state_enabled),
                    ColorDrawable(designSettings.list.backgroundColor)
                )
                @Suppress("DEPRECATION")
                tabButton.setBackgroundDrawable(drawable)
                // Keeps the RGB of bodyTextColor and forces alpha to 0x99; for example 0xFF333333
                // becomes 0x99333333.
                setTextColor(
                    tabButton,
                    (designSettings.list.bodyTextColor and 0xffffff) or 0x99000000.toInt(),
                    designSettings.list.backgroundColor,
                    designSettings.list.backgroundColor
                )
            }
            // Button i maps to the i-th Style constant, so the tab order depends on the enum's
            // declaration order.
            tabButton.tag = YLVideoData.Style.values()[i]
            tabButton.setOnClickListener(listener)
        }

        if (designSettings != null) {
            tabLayout!!.videoTabCounts.setBackgroundColor(designSettings.list.backgroundColor)
            tabLayout!!.label.setTextColor(designSettings.list.bodyTextColor)

            // ヘッダー
            tabLayout!!.btn.setOnClickListener(TabClickListener(this, 1))
        }

        // Adapter
        adapter = MyAdapter(requireActivity(), designSettings, tabLayout!!) { content ->
            if (Uri.EMPTY == content.linkUri) return@MyAdapter

            // fadeoutStop is called only when the host activity is a YLMainActivity, before any
            // playback starts.
            when (val activity = getActivity()) {
                is YLMainActivity -> {
                    activity.fadeoutStop()
                }
            }

            // YouTubeならアプリ動画として再生する
            if (content.linkUri.host?.contains("youtube.com") == true) {
                // For a path like "/embed/abc123", splitting on "/" gives ["", "embed", "abc123"],
                // so index 2 is taken as the video id.
                val youtubeVideoId = content.linkUri.path?.split("/")
                val youtubeUri: String? = youtubeVideoId?.getOrNull(2)
                if (!youtubeUri.isNullOrBlank()) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$youtubeUri"))
                    intent.putExtra("VIDEO_ID", youtubeUri)
                    // If no app handles the vnd.youtube URI, the exception is swallowed and
                    // nothing opens, but the play event below is still sent.
                    try {
                        this@YLVideoFragment.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // Ignore Exception
                    }
                    // Play analytics are skipped when the fragment was created with
                    // BUNDLE_IS_IN_SCROLL_MENU set to true.
                    if (!requireArguments().getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false)) {
                        // 動画再生開始時のログ
                        activity?.let {
                            YLAnalytics.sendScreenTrackingForVideoPlay(it, content.title, content.id)
                        }
                    }
                }
            } else {
                // playMovie returns null on success or an error object whose message is shown in a
                // snackbar.
                val exception = viewModelLazy.value.playMovie(
                    requireContext(),
                    content.linkUri
                )
                if (exception != null) {
                    requireActivity().makeSnackbar(
                        requireView(),
                        exception.errorMessage.get(requireContext()),
                        Snackbar.LENGTH_LONG
                    ).show()
                }
            }
        }
        binding!!.list.adapter = adapter
        binding!!.list.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts on each resume and is cancelled on pause, so emissions arriving
            // while paused are not applied until the next resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModelLazy.value.videoFlow.collect { result: Result<YLVideoData> ->
                    result.onSuccess { videoData ->
                        if (!requireArguments().getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false)) {
                            activity?.let {
                                YLAnalytics.sendScreenTrackingForVideoWindow(
                                    it,
                                    videoData.title,
                                    videoData.id
                                )
                            }
                        }

                        // Both header variants are hidden first so that at most one of them ends
                        // up visible.
                        tabLayout!!.videoTabCounts.visibility = View.GONE
                        tabLayout!!.videoTabSegment.visibility = View.GONE

                        // The count is contents.size, which excludes the header row the adapter
                        // adds.
                        tabLayout!!.label.text = String.format(
                            resources.getString(R.string.video_counts_label),
                            videoData.contents.size
                        )

                        // Each branch ends in applyListStyle, either directly or through
                        // selectContentTab or toggleStyleButton.
                        if (videoData.headerVisibility) {
                            if (videoData.tabType == YLVideoData.HeaderType.TAB) {
                                tabLayout!!.videoTabSegment.visibility = View.VISIBLE
                                selectContentTab(videoData.style)
                            } else {
                                tabLayout!!.videoTabCounts.visibility = View.VISIBLE
                                // videoData.style is non-null here, so toggleStyleButton uses its
                                // ordinal directly instead of cycling.
                                toggleStyleButton(videoData.style)
                            }
                        } else {
                            applyListStyle(videoData.style)
                        }

                        // Adapter内部に保持しているcontentsすりかえ
                        adapter!!.contents = videoData.contents
                        // A full refresh is needed because the whole contents list is replaced,
                        // not updated in place.
                        adapter!!.notifyDataSetChanged()
                    }.onFailure {
                        showReloadDataErrorSnackbar()
                    }
                }
            }
        }
    }

    override fun reloadData() {
        super.reloadData()
        // Triggers a new emission on videoFlow, which the collector in onViewCreated applies.
        viewModelLazy.value.reloadData()
    }

    fun toggleStyleButton(style: YLVideoData.Style?) {
        // With a style, its ordinal is used; with null, the next ordinal after btn.tag is taken
        // modulo (values().size - 1), which leaves the last constant out of the cycle. With three
        // constants, 0 goes to 1 and 1 goes to 0. The null path needs btn.tag to already hold a
        // Style from an earlier call.
        val index = style?.ordinal ?: (((tabLayout!!.btn.tag as YLVideoData.Style).ordinal + 1) % (YLVideoData.Style.values().size - 1))

        val current = YLVideoData.Style.values()[index]
        tabLayout!!.btn.tag = current
        // tabIcons has two entries, so index must be 0 or 1.
        tabLayout!!.btn.setImageResource(tabIcons[index])

        designSettingsLazy.value?.let {
            // SRC_IN tints the icon's opaque pixels with bodyTextColor at alpha 0x99, matching the
            // tab text.
            tabLayout!!.btn.setColorFilter(ColorUtils.setAlphaComponent(it.list.bodyTextColor, 0x99), PorterDuff.Mode.SRC_IN)
        }
        applyListStyle(current)
    }

    fun selectContentTab(style: YLVideoData.Style) {
        val tabButtons = arrayOf(tabLayout!!.contentTabButton1, tabLayout!!.contentTabButton2)
        for (i in tabButtons.indices) {
            // The selected flag switches the tab background through the StateListDrawable built in
            // onViewCreated.
            tabButtons[i].isSelected = style.ordinal == i
        }
        applyListStyle(style)
    }

    /**
     * 表示を切り替える
     */
    fun applyListStyle(style: YLVideoData.Style) {
        // Adapterのスタイルが既に同じなので何もせず返る
        if (adapter!!.style == style) return

        // 動画一覧のスタイルを適用する
        adapter!!.also {
            it.style = style
        }

        // Setting the adapter again makes RecyclerView drop its existing and pooled holders, so
        // rows are re-created by onCreateViewHolder with the new style's layout. View types alone
        // would not do this, because they do not encode the style.
        binding!!.list.adapter = adapter
    }

    /**
     * Position 0 is the header (view type 0); every later position is a video cell (type 1) whose
     * layout depends on the current style.
     */
    class MyAdapter(
        activity: FragmentActivity,
        val designSettings: ApplicationDesignSettings?,
        val header: ViewVideoHeaderTabBinding,
        val onItemClick: (content: YLVideoContent) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val context: Context = activity
        val inflater: LayoutInflater = LayoutInflater.from(activity)
        /**
         * UNDEFINED at first, so the first applyListStyle call with a concrete style always takes
         * effect.
         */
        var style: YLVideoData.Style = YLVideoData.Style.UNDEFINED
        var contents: List<YLVideoContent> = ArrayList<YLVideoContent>()

        override fun getItemViewType(position: Int): Int {
            if (position == 0) {
                return 0
            }
            return 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val viewHolder: ViewHolder

            if (viewType == 0) {
                // Inflate Video List Header
                val binding = header

                viewHolder = ViewHolder(binding.root)

            } else {
                // Inflate Video List Item
                val itemView: LinearLayout = when (this.style) {
                    YLVideoData.Style.TIMELINE -> inflateTimelineCell(parent)
                    YLVideoData.Style.LIST -> {
                        val binding = CellVideoListBinding.inflate(inflater, parent, false)
                        designSettings?.let {
                            binding.cellContainer.setBackgroundColor(it.list.backgroundColor)
                            binding.text.setTextColor(it.list.titleColor)
                        }
                        binding.root
                    }
                    else -> inflateTimelineCell(parent)
                }

                viewHolder = ViewHolder(itemView)

            }

            return viewHolder
        }

        override fun getItemCount(): Int {
            // リストの他にリストヘッダーを追加するために+1しておく
            return contents.size + 1
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val castHolder = holder as ViewHolder

            // Video List Header needs no binding
            val index = position - 1
            // Position 0 maps to index -1 and returns early; position 3 binds contents[2].
            if (index < 0) {
                return
            }

            // index以降のcontentsはリストのcontentsとして扱える
            val content = contents[index]
            // Styles other than TIMELINE and LIST bind no data, but the click listener below is
            // still set.
            when (this.style) {
                YLVideoData.Style.TIMELINE -> {
                    // 一覧表示する設定にする
                    CellVideoBinding.bind(castHolder.view).also { binding ->
                        if (content.imageUrlString.isNotEmpty()) {
                            YLImageUtil.setImageWithUri(context, binding.icon, toThumbnailUrl(content.imageUrlString))
                            binding.icon.visibility = View.VISIBLE
                        } else {
                            binding.icon.visibility = View.GONE
                        }

                        binding.text.text = content.title
                        binding.text.visibility = if (content.title.isNotEmpty()) View.VISIBLE else View.GONE
                    }
                }
                YLVideoData.Style.LIST -> {
                    // リスト表示する設定にする
                    CellVideoListBinding.bind(castHolder.view).also { binding ->
                        if (content.imageUrlString.isNotEmpty()) {
                            YLGlideSupport
                                .with(context)
                                .loadWithDontTransform(toThumbnailUrl(content.imageUrlString), binding.imageView)
                            binding.imageView.visibility = View.VISIBLE
                        } else {
                            binding.imageView.visibility = View.GONE
                        }

                        binding.text.text = content.title
                        binding.text.visibility = if (content.title.isNotEmpty()) View.VISIBLE else View.GONE
                    }
                }
                else -> {}
            }
            // A new listener is set on each bind so that a recycled view reports the content it
            // currently shows.
            castHolder.view.setOnClickListener(ContentClickListener(this, content))
        }

        fun inflateTimelineCell(parent: ViewGroup): LinearLayout {
            val binding = CellVideoBinding.inflate(inflater, parent, false)
            designSettings?.let {
                binding.cellContainer.setBackgroundColor(it.list.backgroundColor)
                binding.text.setTextColor(it.list.titleColor)
            }
            return binding.root
        }

        private class ContentClickListener(
            private val adapter: MyAdapter,
            private val content: YLVideoContent
        ) : View.OnClickListener {

            override fun onClick(view: View) {
                // Passes the click back to the lambda supplied by the fragment, which decides how
                // to play the content.
                adapter.onItemClick(content)
            }
        }

        class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

        companion object Util {
            fun toThumbnailUrl(url: String): String {
                return when {
                    url.contains("youtube") -> {
                        String.format("%s/0.jpg", url)
                    }
                    else -> url
                }
            }
        }
    }

    /**
     * Index 0 selects the tab whose Style is stored in the clicked view's tag; index 1 cycles the
     * header style button. Other indexes do nothing.
     */
    internal class TabClickListener(
        private val fragment: YLVideoFragment,
        private val index: Int
    ) : View.OnClickListener {

        // 0: タブボタン, 1: ヘッダーのスタイル切替ボタン
        override fun onClick(view: View) {
            when (index) {
                0 -> fragment.selectContentTab(view.tag as YLVideoData.Style)
                1 -> fragment.toggleStyleButton(null)
            }
        }
    }

    companion object {
        /**
         * Indexed by Style ordinal in toggleStyleButton, so the order of the entries must follow
         * the enum's order.
         */
        private val tabIcons: Array<Int> = arrayOf(
            R.drawable.ic_list,
            R.drawable.ic_rectangle
        )
    }
}
