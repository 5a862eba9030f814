/*
 * Shows a book feed as a horizontally paged row of cover buttons, with the selected book's title,
 * summary, authors, category table and link buttons laid out below. reloadData requests the feed
 * from tabbarLink's href. Its loaded callback stores the entries, fills the row with one cover per
 * entry, shows entry 0 and pads the row so each page is centred. When the scroll view reports a
 * page change, showEntry rebuilds the detail views for that index. onCreateView must run first,
 * since the other methods use its lateinit views and the saved inflater; the feed title and id
 * saved on load are also sent to analytics on each later resume.
 */
package li.yapp.sdk.features.ebook.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import ebook.BookDetailActionClickListener
import ebook.BookDetailConsumer
import ebook.BookEntryClickListener
import kotlin.math.roundToInt
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.core.presentation.util.YLCustomView
import li.yapp.sdk.core.presentation.view.YLBaseFragment
import li.yapp.sdk.core.rx.request.RequestObservable
import li.yapp.sdk.features.ebook.data.api.YLBookDetailJSON
import li.yapp.sdk.features.ebook.presentation.view.customview.YLHorizontalScrollView
import li.yapp.sdk.features.ebook.presentation.view.customview.YLHorizontalScrollViewDelegate
import li.yapp.sdk.support.YLGlideSupport

class YLBookDetailFragment : YLBaseFragment(), YLHorizontalScrollViewDelegate {
    lateinit var cell: LinearLayout
    lateinit var author: TextView
    lateinit var authorTitle: TextView
    lateinit var summary: TextView
    lateinit var title: TextView

    lateinit var scrollView: YLHorizontalScrollView
    lateinit var scrollContentView: LinearLayout
    override var navigationTitle: String? = null

    /**
     * Replaced on every response; showEntry reads it with get, so callers must pass an index
     * inside this list.
     */
    var entries: List<YLBookDetailJSON.Entry>? = null
    lateinit var infoTable: TableLayout
    lateinit var buttons: LinearLayout
    lateinit var inflater: LayoutInflater
    /**
     * Stays null until a response loads, and onResume sends no tracking while it is null.
     */
    private var feedTitle: String? = null
    private var feedId: String? = null

    /* 個別の詳細情報表示 */
    fun showEntry(index: Int) {
        // Each call clears the category table and the button row before refilling them, so rows
        // from the previously shown entry never pile up.
        val context = requireActivity()
        val entry = entries?.get(index)
        title.text = entry?.title
        summary.text = entry?.summary

        // A null entry gives null authors, which hides the author label and its heading just as an
        // empty string does.
        val authors = entry?.authorsWithComma(context)
        if (authors.isNullOrEmpty()) {
            author.visibility = View.GONE
            authorTitle.visibility = View.GONE
        } else {
            author.text = authors
            author.visibility = View.VISIBLE
            authorTitle.visibility = View.VISIBLE
        }
        // テーブルの表示
        val defaultParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // まずテーブルのcategoryを表示 (the previous page's rows go first)
        infoTable.removeAllViews()
        entry?.category?.let { category ->
            category.forEach { cat ->
                // cat.label cat.termが取り出せる
                val row = TableRow(context)
                // One params object is shared by both cells of the row, each cell spanning one
                // column.
                val rowParams = TableRow.LayoutParams()
                rowParams.span = 1

                // 左
                var textView = TextView(context)
                textView.text = cat.label
                textView.layoutParams = defaultParams
                // The 15 px right padding keeps the label column apart from the term column.
                textView.setPadding(0, 0, 15, 0)
                YLCustomView.customListViewCellText(context, textView)
                row.addView(textView, rowParams)

                // 右
                textView = TextView(context)
                textView.text = cat.term
                textView.layoutParams = defaultParams
                YLCustomView.customListViewCellDetailText(context, textView)
                row.addView(textView, rowParams)
                infoTable.addView(row)
            }
        }

        // 下部の閲覧ボタンの表示
        buttons.removeAllViews()
        entry?.link?.let {
            var isFirstButton = true
            it.forEach { linkData ->
                var button = inflater.inflate(R.layout.button_read, buttons, false) as Button

                val margins = button.layoutParams as ViewGroup.MarginLayoutParams
                // Only the first button gets a left margin, so three links get left margins of 10,
                // 0 and 0, with 2 above and 10 below each.
                margins.setMargins(if (isFirstButton) 10 else 0, 2, 0, 10)
                isFirstButton = false
                button.layoutParams = margins

                button.text = linkData.title
                button.isAllCaps = false

                // Links whose rel is "via" get the shopnowbutton background; all other links keep
                // the background from button_read.
                if (linkData.rel == "via") {
                    button.setBackgroundResource(R.drawable.shopnowbutton)
                }
                // The listener gets the page index and the link, so a click can act on the entry
                // that is currently shown.
                val clickListener = BookDetailActionClickListener(this, index, linkData, linkData.title)
                button.setOnClickListener(clickListener)

                buttons.addView(button)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept for reloadData and showEntry, which inflate covers and buttons long after this call
        // returns.
        this.inflater = inflater
        val view = inflater.inflate(R.layout.fragment_book_detail, container, false)
        YLCustomView.customFragmentView(this, view)

        cell = view.findViewById(R.id.cell)
        author = view.findViewById(R.id.author)
        authorTitle = view.findViewById(R.id.author_title)
        title = view.findViewById(R.id.title)
        summary = view.findViewById(R.id.summary)
        buttons = view.findViewById(R.id.buttons)

        val context = requireActivity()
        YLCustomView.customListViewCell(context, cell)
        YLCustomView.customListViewCellText(context, title)
        YLCustomView.customListViewCellDetailText(context, summary)
        YLCustomView.customListViewCellDetailText(context, author)
        YLCustomView.customListViewCellText(context, authorTitle)

        // 横スクロール
        scrollView = view.findViewById(R.id.scroll_view)
        // With this delegate set, a page change in the scroll view calls
        // onHorizontalScrollPageChanged, which switches the details below.
        scrollView.delegate = this
        scrollContentView = view.findViewById(R.id.scroll_content)

        infoTable = view.findViewById(R.id.info_table)

        return view
    }

    // YLHorizontalScrollViewDelegate#onHorizontalScrollPageChanged
    override fun onHorizontalScrollPageChanged(page: Int) {
        // 指定したpageに表示を変更
        // An empty carousel pages with width 0, and a drag on it reports page 0, which has no entry.
        if (page in entries.orEmpty().indices) showEntry(page)
    }

    override fun onResume() {
        super.onResume()
        // Repeats the screen tracking sent at load time, but only once a feed title has been
        // stored.
        feedTitle?.let { title -> YLAnalytics.sendScreenTrackingForBookDetail(requireActivity(), title, feedId) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Because the fetch runs here, every recreated view requests the feed again.
        reloadData()
    }

    /* API への問い合わせ、レスポンスから Views をレイアウト */
    override fun reloadData() {
        // With no href, nothing is requested and no progress dialog appears.
        val url = tabbarLink?.href ?: return

        // The row is measured with zero padding to get the width of the covers alone; dividing
        // that width by the entry count gives one page. For example, 3 covers measuring 900 px
        // give pages of 300 px, and on a 1080 px screen the padding is (1080 − 300) / 2 = 390 px
        // on each side, so the current cover sits in the middle. With no entries, the whole
        // measured width is used as the page width.
        val onLoaded: (YLBookDetailJSON) -> Unit = { detailJson ->
            this.scrollContentView.removeAllViews()

            entries = detailJson.feed.entry
            detailJson.feed.entry.forEach { entry ->
                val button = inflater.inflate(R.layout.pager_book, this.scrollContentView, false) as ImageButton

                // ここで画像を取得してbuttonに設定する
                entry.content?.let { imageContent ->
                    YLGlideSupport.with(this)
                        .fitCenter(imageContent.src, button)
                }

                // alternateのリンクがあればOnClickListenerを設定
                entry.link.firstOrNull { it.rel == "alternate" }?.let {
                    // Only entries that have an alternate link get a click listener; the other
                    // covers are shown but do nothing when tapped.
                    button.setOnClickListener(BookEntryClickListener(this, entry))
                }

                // レイアウトに追加
                this.scrollContentView.addView(button)
            }

            // 一番左を表示
            if (detailJson.feed.entry.isNotEmpty()) showEntry(0)

            // 以下の処理でbookリストが全て表示される
            this.scrollContentView.setPadding(0, 0, 0, 0) // 一回paddingをリセット
            this.scrollView.enablePaging(0.0f)
            this.scrollContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

            // 真ん中表示にする
            val linearWidth = this.scrollContentView.measuredWidth
            val screenWidth = BaseApplication.getDisplayWidth(activity)
            val pageWidth = entries?.takeIf { it.isNotEmpty() }?.let {
                (linearWidth / it.size).toFloat()
            } ?: linearWidth.toFloat()
            val padding = ((screenWidth - pageWidth) / 2).roundToInt()

            this.scrollContentView.setPadding(padding, 0, padding, 0)
            this.scrollView.enablePaging(pageWidth)

            // タイトルを更新するためもう一回nullかどうかチェック
            navigationTitle = super.navigationTitle
            if (navigationTitle.isNullOrEmpty()) {
                // Used only when the base class gives no title; if the argument is absent as well,
                // the title becomes an empty string.
                navigationTitle = arguments?.getString("NAVIGATION_TITLE", "")
            }

            feedTitle = detailJson.feed.title ?: ""
            feedId = detailJson.feed.id
            feedTitle?.let { feedTitle -> YLAnalytics.sendScreenTrackingForBookDetail(requireActivity(), feedTitle, feedId) }
        }

        // The onLoaded lambda goes into the first consumer, so none of the view building above
        // happens until a response arrives.
        requestObservable = RequestObservable(url, YLBookDetailJSON::class.java, BookDetailConsumer(onLoaded, 0), BookDetailConsumer(this, 1))

        // 通信のprogress表示をつける
        showProgressDialog()
    }

    companion object
}
