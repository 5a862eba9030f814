/*
 * Shows a catalog as either a three-across photo grid or a text list, switched by a two-button tab
 * header placed at the top of a ListView. onCreateView builds the header and adapter,
 * onViewCreated calls reloadData, and the fetched catalog's style picks the tab and whether images
 * are cropped square. The tab index doubles as the adapter's view mode, so selectTab is the one
 * path that changes layout: it marks the button, sets the mode and reattaches the adapter. Taps on
 * grid photos and on list rows both end in ActionClickListener type 0, which redirects to the
 * tapped entry.
 */
package li.yapp.sdk.features.catalog.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.newrelic.agent.android.instrumentation.Instrumented

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlin.math.floor

import kotlinx.coroutines.launch

import li.yapp.sdk.BaseApplication
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.core.presentation.util.YLCustomView
import li.yapp.sdk.core.presentation.view.YLBaseFragment
import li.yapp.sdk.core.presentation.view.YLGsonFeedAdapter
import li.yapp.sdk.features.catalog.data.api.CatalogJSON
import li.yapp.sdk.features.catalog.domain.entity.CatalogData
import li.yapp.sdk.features.catalog.domain.usecase.CatalogUseCase
import li.yapp.sdk.support.YLGlideSupport

@AndroidEntryPoint
@Instrumented
class YLProductFragment() : Hilt_YLProductFragment() {
    /**
     * These, like contentTabBar, are valid only after onCreateView; selectTab and the fetch
     * callback both use them.
     */
    lateinit var adapter: MyAdapter
    lateinit var listView: ListView
    private lateinit var contentTabBar: LinearLayout
    /**
     * Grid cell padding in pixels, truncated from the dimension resource.
     */
    private var collectionMargin: Int = 0
    private var tabTitles: ArrayList<String> = ArrayList()
    /**
     * Set from the catalog style in reloadData and read by getView when loading grid images.
     */
    private var useSquareImages = false

    override var navigationTitle: String? = null

    @Inject
    lateinit var catalogUseCase: CatalogUseCase

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_product, container, false)
        YLCustomView.customFragmentView(this, v)
        collectionMargin = requireActivity().resources.getDimension(R.dimen.photo_collection_margin).toInt()

        adapter = MyAdapter(this)
        listView = v.findViewById<View>(R.id.list) as ListView
        listView.dividerHeight = 0
        // Inflated against listView only to get layout params; once added as a header it takes
        // ListView position 0.
        contentTabBar = inflater.inflate(R.layout.content_tab_bar, listView, false) as LinearLayout
        tabTitles = ArrayList()
        tabTitles.add(getString(R.string.product_tab_0))
        tabTitles.add(getString(R.string.product_tab_1))
        val len = tabTitles.size
        floor((BaseApplication.getDisplayWidth(activity) / len).toDouble())
        for (i in 0 until len) {
            val layout = LayoutInflater.from(activity)
                .inflate(R.layout.content_tab_indicator, contentTabBar, false) as LinearLayout
            contentTabBar.addView(layout)
            val btn = layout.findViewById<View>(R.id.content_tab_button) as Button
            val activity = activity
            if (activity != null) {
                YLCustomView.customContentTab(activity, btn)
            }
            // The index is stored as a string tag and parsed back on click, so button i selects
            // view mode i: 0 grid, 1 list.
            btn.tag = String.format("%d", i)
            // タグに設定したインデックスのタブを選択する
            btn.setOnClickListener { selectTab((it.tag as String).toInt()) }
            btn.text = tabTitles[i]
        }

        listView.addHeaderView(contentTabBar)
        listView.dividerHeight = 0
        listView.adapter = adapter
        // Row clicks act only in list mode; in grid mode each photo has its own listener set in
        // getView.
        listView.setOnItemClickListener { _, view, position, _ ->
            // リスト表示の時、ヘッダーを除いた位置のアイテムを開く
            val index = position - listView.headerViewsCount
            if (adapter.viewMode != VIEW_MODE_LIST || index < 0) {
                return@setOnItemClickListener
            }
            val entry = adapter.getItem(index) ?: return@setOnItemClickListener
            ActionClickListener(0, adapter, entry, this).onClick(view)
        }

        // Must run after the buttons exist, since selectTab marks them; the grid is shown before
        // any data arrives.
        selectTab(DEFAULT_VIEW_MODE)

        // With no arguments the title stays null; a missing key gives an empty string.
        if (navigationTitle.isNullOrEmpty()) {
            navigationTitle = arguments?.getString("NAVIGATION_TITLE", "")
        }
        // navigationTitleが空の場合はtabbarEntryからtitleを取得する
        navigationTitle = when (navigationTitle) {
            null -> null
            "" -> tabbarEntry?.title
            else -> navigationTitle
        }

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        reloadData()
    }

    override fun reloadData() {
        // The view lifecycle scope cancels the fetch when the view is destroyed, so the callbacks
        // do not reach a dead view; with no tabbar link href the coroutine exits without fetching
        // or showing an error.
        viewLifecycleOwner.lifecycleScope.launch {
            catalogUseCase.fetchCatalog(this@YLProductFragment.tabbarLink?.href ?: return@launch)
                .onSuccess { data ->
                    // リストに反映する.
                    adapter.listItems = data.items

                    // Style から ViewMode を決定する.
                    when (data.style) {
                        // LIST shows the list tab with square images, TILE_RECTANGLE the grid with
                        // rectangles, TILE_SQUARE the grid with squares; any other style keeps the
                        // current mode. selectTab runs after listItems is replaced, so its adapter
                        // reattachment draws the new data.
                        CatalogData.Style.LIST -> {
                            useSquareImages = true
                            selectTab(1)
                        }
                        CatalogData.Style.TILE_RECTANGLE -> {
                            useSquareImages = false
                            selectTab(0)
                        }
                        CatalogData.Style.TILE_SQUARE -> {
                            useSquareImages = true
                            selectTab(0)
                        }
                        else -> {
                            // ignored
                        }
                    }

                    // Analytics
                    val bundle = requireArguments()
                    // Screen tracking is skipped inside a scroll menu; requireArguments throws if
                    // the fragment has no arguments.
                    if (!bundle.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false)) {
                        val act = getActivity()
                        if (act != null) {
                            YLAnalytics.sendScreenTrackingForProductMaster(
                                act,
                                data.trackingData.title,
                                data.trackingData.id
                            )
                        }
                    }
                }
                .onFailure {
                    // A failed fetch leaves the current list as it is and only shows the error
                    // snackbar.
                    showReloadDataErrorSnackbar()
                }
        }
    }

    /**
     * An index outside 0 and 1 deselects every button and sets a mode in which getView only
     * returns the recycled view.
     */
    fun selectTab(index: Int) {
        // UI更新.
        val len = contentTabBar.childCount
        for (i in 0 until len) {
            val l = contentTabBar.getChildAt(i)
            val contentButton = l.findViewById<View>(R.id.content_tab_button) as Button
            contentButton.isSelected = i == index
        }

        adapter.setSelectedTabIndex(index)
        // Reassigning the adapter makes the ListView rebuild its rows, which matters because the
        // row layout differs between modes.
        listView.adapter = adapter
        // Position 1 is the first item after the header, so switching tabs scrolls the header out
        // of view.
        listView.setSelection(1)
    }

    @Instrumented
    inner class MyAdapter(val hostFragment: YLBaseFragment) : YLGsonFeedAdapter<CatalogJSON.Entry>(hostFragment.requireActivity()) {
        var viewMode = DEFAULT_VIEW_MODE
            private set

        val collectionRowCount: Int
            get() {
                // Ceiling division by three: 7 items give 2 plus 1 for the remainder, so 3 rows; 6
                // give 2; 0 give 0.
                val tmp = listItems.size % 3
                return if (tmp == 0) listItems.size / 3 else listItems.size / 3 + 1
            }

        override fun getCount(): Int {
            if (viewMode == VIEW_MODE_COLLECTION) {
                return collectionRowCount
            }
            return listItems.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            val reusableView = convertView
            val cell: View?
            val act = getActivity()
            if (viewMode == VIEW_MODE_COLLECTION) {
                val photoViewList = ArrayList<ImageView>()

                val v: View
                if (convertView == null) {
                    v = inflater.inflate(R.layout.cell_photo_collection, parent, false)

                    // セルの余白を設定する
                    val margin = collectionMargin
                    // Only the last row gets bottom padding, and it is set when a row is inflated,
                    // not when a recycled row is rebound.
                    val bottomMargin = if (collectionRowCount - 1 == position) margin else 0
                    v.setPadding(margin, margin, margin, bottomMargin)

                    photoViewList.add(v.findViewById(R.id.photo_0) as ImageView)
                    photoViewList.add(v.findViewById(R.id.photo_1) as ImageView)
                    photoViewList.add(v.findViewById(R.id.photo_2) as ImageView)
                    if (act != null) {
                        photoViewList.forEach { YLCustomView.customCollectionView(act, it) }
                    }
                } else {
                    v = convertView
                    photoViewList.add(v.findViewById(R.id.photo_0) as ImageView)
                    photoViewList.add(v.findViewById(R.id.photo_1) as ImageView)
                    photoViewList.add(v.findViewById(R.id.photo_2) as ImageView)
                }

                // ImageViewに表示処理
                val len = photoViewList.size
                for (i in 0 until len) {
                    val photoView = photoViewList[i]
                    // Each slot is cleared and hidden first because rows are recycled; it is shown
                    // again only when an entry exists for it.
                    photoView.setImageDrawable(null)
                    photoView.visibility = View.INVISIBLE
                    // Row 2 of a 7-item grid asks for entries 6, 7 and 8; slots for which getItem
                    // returns null stay invisible.
                    val dto = getItem(position * photoViewList.size + i)
                    if (dto != null) {
                        photoView.visibility = View.VISIBLE
                        if (act != null) {
                            val url = dto.content?.src ?: ""
                            YLGlideSupport.with(act).loadChoosedRectangleSquare(
                                url,
                                photoView, dto.getContentImageSize(act), true, useSquareImages
                            )
                        }
                        // The adapter is the owner so the redirect can serialize the full list
                        // alongside the tapped entry.
                        photoView.setOnClickListener(ActionClickListener(0, this, dto, this@YLProductFragment))
                    }
                }
                cell = v
            } else if (viewMode == VIEW_MODE_LIST) {
                val v: View
                if (convertView == null) {
                    v = inflater.inflate(R.layout.cell_product_list, parent, false)
                } else {
                    v = convertView
                }
                val imageView = v.findViewById(R.id.icon) as ImageView
                val textView = v.findViewById(R.id.text) as TextView

                // The position is already the item index, since the ListView subtracts header
                // positions before calling the wrapped adapter.
                val dto = getItem(position)
                val url = dto?.content?.src
                if (act != null && url != null) {
                    YLGlideSupport.with(act).fitCenter(url, imageView)
                }
                textView.text = dto?.title
                if (act != null) {
                    YLCustomView.customListViewCell(act, v)
                    YLCustomView.customListViewCellText(act, textView)
                }
                cell = v
            } else {
                // An unknown mode hands back the recycled view unchanged, which may be null.
                cell = reusableView
            }
            return cell
        }

        fun setSelectedTabIndex(index: Int) {
            viewMode = index
        }

    }

    companion object {

        /**
         * These values equal the tab indexes, which lets selectTab pass its index straight to the
         * adapter as the view mode.
         */
        private const val VIEW_MODE_COLLECTION = 0
        private const val VIEW_MODE_LIST = 1
        private const val DEFAULT_VIEW_MODE = VIEW_MODE_COLLECTION
    }
}
