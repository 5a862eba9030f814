/*
 * Shows the entries of a fetched feed in a RecyclerView, either as a two-column vertical staggered
 * grid or as a horizontal pager that settles on one card at a time and shows a toolbar for that
 * card. The mode comes from the fragment arguments and is read both by the fragment and by every
 * view holder. A pager instance writes the position of the card in view into the grid fragment set
 * as its targetFragment through transitionPosition. When the grid's view is recreated, it uses
 * that position to decide whether to postpone its enter transition. Items reach the adapter either
 * from JSON passed in arguments, where skipReload suppresses the next fetch, or from reloadData,
 * which onResume and events from EventSingleton.savedFavorites trigger. Image sizes measured on
 * load are kept in sizeCache, which arguments can seed.
 */
package li.yapp.sdk.features.favorite.presentation

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.util.Pair
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.reflect.TypeToken
import com.joooonho.SelectableRoundedImageView

import java.util.concurrent.ConcurrentHashMap

import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.event.EventSingleton
import li.yapp.sdk.features.favorite.data.YLFavorite
import li.yapp.sdk.features.favorite.data.api.YLFavoriteJSON
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.rx.request.RequestObservable2
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.util.YLIOSCompatibility
import li.yapp.sdk.util.YLImageUtil
import li.yapp.sdk.util.YLWindowUtil
import li.yapp.sdk.view.YLCustomView
import li.yapp.sdk.view.YLLinearLayoutWithMaxHeight

import org.joda.time.DateTime
import org.joda.time.DateTimeUtils

/**
 * Adapter, layoutManager, startIndex and the recorded positions are fields, so they outlive a
 * destroyed view and steer what onCreateView does when the view is built again.
 */
class YLFavoriteFragment : YLBaseFragment() {

    companion object {
        /**
         * Read only on the first onCreateView, while layoutManager is still null; later creations
         * keep the startIndex saved in onPause or taken from transitionPosition.
         */
        const val BUNDLE_KEY_LAYOUT_MANAGER_START_INDEX = "BUNDLE_KEY_LAYOUT_MANAGER_START_INDEX"
        /**
         * Holds one of the two values below; onCreateView treats anything other than the
         * horizontal value as the staggered grid.
         */
        const val BUNDLE_KEY_LAYOUT_MANAGER = "BUNDLE_KEY_LAYOUT_MANAGER"

        // staggered grid
        const val BUNDLE_VALUE_LAYOUT_MANAGER_STAGGERED_GRID = 0

        // horizontal
        const val BUNDLE_VALUE_LAYOUT_MANAGER_HORIZONTAL = 1

        /**
         * When non-empty, the adapter is filled from this JSON at once, without a network fetch.
         */
        const val BUNDLE_KEY_TRANSITION_JSON = "BUNDLE_KEY_TRANSITION_JSON"
        /**
         * JSON map from image URL to size; it replaces sizeCache only when it parses to a non-null
         * map.
         */
        const val BUNDLE_KEY_IMAGE_SIZE_CACHE = "BUNDLE_KEY_IMAGE_SIZE_CACHE"

        /**
         * Merges per-span values into one range by taking the minimum over firstPositions and the
         * maximum over lastPositions, both arrays sized to spanCount. With two spans,
         * firstPositions [4, 3] and lastPositions [9, 10] give (3, 10).
         */
        fun getFirstAndLastPositionFromStaggeredGridLayoutManager(staggeredGridLayoutManager: StaggeredGridLayoutManager?): Pair<Int, Int> {
            var firstVisibleItemPosition = Integer.MAX_VALUE
            var lastVisibleItemPosition = -1

            // Smallest first position and largest last position across all spans
            if (staggeredGridLayoutManager != null) {
                val spanCount = staggeredGridLayoutManager.spanCount
                val firstPositions = IntArray(spanCount)
                staggeredGridLayoutManager.p(firstPositions)
                for (i in 0 until spanCount) {
                    if (firstVisibleItemPosition > firstPositions[i]) {
                        firstVisibleItemPosition = firstPositions[i]
                    }
                }

                val lastPositions = IntArray(spanCount)
                staggeredGridLayoutManager.q(lastPositions)
                for (i in 0 until spanCount) {
                    if (lastVisibleItemPosition < lastPositions[i]) {
                        lastVisibleItemPosition = lastPositions[i]
                    }
                }
            }
            // A null manager leaves first at Integer.MAX_VALUE and last at -1, so the inverted
            // range collapses to (0, 0), and onCreateView's range test then matches only position
            // 0.
            if (firstVisibleItemPosition > lastVisibleItemPosition){
                firstVisibleItemPosition =0
                lastVisibleItemPosition =0
            }
            return Pair(firstVisibleItemPosition, lastVisibleItemPosition)
        }
    }

    /**
     * Bound to the tab's href in reloadData; its success and failure callbacks fill the adapter or
     * show the empty message.
     */
    var obs = RequestObservable2(YLFavoriteJSON::class.java)

    private lateinit var rootView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var favoriteToolbar: LinearLayout
    /**
     * Stays null until the first onCreateView, which makes it a marker for reading the start index
     * from arguments only once.
     */
    private var layoutManager: RecyclerView.LayoutManager? = null
    private lateinit var emptyMessageCardView: CardView
    private lateinit var emptyMessageTextView: TextView
    /**
     * Created only when null, so items loaded earlier are still shown when the view is recreated
     * after back navigation.
     */
    private var adapter: MyAdapter? = null
    /**
     * Position handed to recyclerView.k0 and populateToolbar; in pager mode onPause overwrites it
     * with the first completely visible card.
     */
    private var startIndex: Int = 0
    /**
     * Keyed by contentImageUrl; written in the image load callback and read in setItem when an
     * entry has no intrinsic image size.
     */
    var sizeCache: ConcurrentHashMap<String, YLImageUtil.Size> = ConcurrentHashMap()
    /**
     * Refreshed from arguments on each onCreateView; the event collector in onCreate uses it to
     * decide whether to reload.
     */
    var TYPE_LAYOUT_MANAGER: Int = 0
    /**
     * -1 means no item has been chosen; set by grid item clicks and by the pager's scroll
     * listener.
     */
    private var transitionPosition = -1
    /**
     * Visible range saved in grid mode by onPause and checked against transitionPosition when the
     * view returns.
     */
    var firstAndLastPosition: Pair<Int, Int> = Pair(0, 0)
    /**
     * Set after filling from argument JSON so that the onResume that follows does not refetch and
     * replace those items.
     */
    var skipReload = false

    /**
     * Called by grid item clicks and by a pager instance on its target fragment, so the grid knows
     * which card to return to.
     */
    fun setTransitionPosition(position: Int) {
        transitionPosition = position
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.h {
            EventSingleton.savedFavorites
                .events
                .collect {
                    // Only grid instances reload on each collected event; a pager keeps the list
                    // it was given.
                    if(TYPE_LAYOUT_MANAGER == BUNDLE_VALUE_LAYOUT_MANAGER_STAGGERED_GRID) {
                        reloadData()
                    }
                }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_favorite, container, false)
        YLCustomView.customFragmentView(this, rootView)

        // Reusing the adapter keeps its items and animationStarted across view recreation.
        if (adapter == null) {
            adapter = MyAdapter(this)
        }

        recyclerView = rootView.findViewById(R.id.recyclerView)
        recyclerView.isVerticalScrollBarEnabled = false
        recyclerView.isHorizontalScrollBarEnabled = false
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)

        favoriteToolbar = rootView.findViewById(R.id.favorite_toolbar)

        emptyMessageCardView = rootView.findViewById(R.id.emptyMessageCardView)
        emptyMessageTextView = rootView.findViewById(R.id.emptyMessageTextView)

        val args = arguments ?: Bundle()
        if (layoutManager == null) startIndex = args.getInt(BUNDLE_KEY_LAYOUT_MANAGER_START_INDEX, 0)
        TYPE_LAYOUT_MANAGER = args.getInt(BUNDLE_KEY_LAYOUT_MANAGER, BUNDLE_VALUE_LAYOUT_MANAGER_STAGGERED_GRID)

        // PagerSnapHelper makes the horizontal list stop on a single card after a fling.
        if (TYPE_LAYOUT_MANAGER == BUNDLE_VALUE_LAYOUT_MANAGER_HORIZONTAL) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.layoutManager = layoutManager
            val snapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(recyclerView)
        } else {
            // Two vertical columns, each item sized by its own content.
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            recyclerView.layoutManager = layoutManager
        }

        if (TYPE_LAYOUT_MANAGER == BUNDLE_VALUE_LAYOUT_MANAGER_HORIZONTAL) {
            recyclerView.h(object : RecyclerView.OnScrollListener() {
                // Each scroll rebuilds the toolbar for the first fully visible card and reports
                // that position to the grid fragment; NO_POSITION, which occurs mid-swipe when no
                // card is fully visible, is skipped.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    layoutManager?.let {
                        if (it is LinearLayoutManager) {
                            val firstCompletelyVisibleItemPosition = it.findFirstCompletelyVisibleItemPosition()
                            if (firstCompletelyVisibleItemPosition != RecyclerView.NO_POSITION) {
                                populateToolbar(firstCompletelyVisibleItemPosition)

                                val targetFragment = targetFragment
                                if (targetFragment != null && targetFragment is YLFavoriteFragment) {
                                    targetFragment.setTransitionPosition(firstCompletelyVisibleItemPosition)
                                }
                            }
                        }
                    }
                }
            })

            // The enter transition waits until the first pre-draw, when the RecyclerView has laid
            // out its children; the listener removes itself so this happens once, and returning
            // true lets that frame draw.
            postponeEnterTransition()
            recyclerView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    recyclerView.viewTreeObserver.removeOnPreDrawListener(this)
                    startPostponedEnterTransition()
                    return true
                }
            })

            favoriteToolbar.visibility = View.VISIBLE

        } else {
            // Three cases: with a known position inside the saved visible range, for example (4,
            // 11) with position 7, the transition is postponed until pre-draw; a position outside
            // it, such as 20, becomes startIndex and goes to recyclerView.k0; with no items or no
            // position, the transition is still postponed.
            if (adapter!!.items.isNotEmpty() && transitionPosition >= 0) {
                if (transitionPosition in firstAndLastPosition.first..firstAndLastPosition.second) {
                    postponeEnterTransition()
                    recyclerView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            recyclerView.viewTreeObserver.removeOnPreDrawListener(this)
                            startPostponedEnterTransition()
                            (layoutManager as StaggeredGridLayoutManager).z()
                            return true
                        }
                    })

                } else {
                    startIndex = transitionPosition
                    recyclerView.k0(startIndex)

                }
            } else {
                // Also covers the first display, when the adapter is still empty, so the
                // transition never stays postponed without a matching start.
                postponeEnterTransition()
                recyclerView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        recyclerView.viewTreeObserver.removeOnPreDrawListener(this)
                        startPostponedEnterTransition()
                        (layoutManager as StaggeredGridLayoutManager).z()
                        return true
                    }
                })
            }

            // The toolbar belongs to pager mode only.
            favoriteToolbar.visibility = View.GONE
        }

        val stringJson = args.getString(BUNDLE_KEY_TRANSITION_JSON, "")
        if (stringJson.isNotEmpty()) {
            val jsonObject = YLGsonUtil.gson().b(stringJson, YLFavoriteJSON::class.java)
            adapter!!.setListItems(jsonObject)
            adapter!!.notifyDataSetChanged()

            val feed = jsonObject.feed
            // Half the feed margin pads the list, and setItem pads each item by another half: with
            // margin 16, two neighbouring cards are 8 + 8 = 16 apart and the outer edge also gets
            // 8 + 8 = 16.
            val margin = feed.getParsedCategory(requireContext()).margin

            val padding = margin / 2
            recyclerView.setPadding(padding, padding, padding, padding)

            recyclerView.k0(startIndex)
            // Fills the toolbar for the starting card at once, before any scroll event arrives.
            populateToolbar(startIndex)
            skipReload = true
        }

        val sizeCacheString = args.getString(BUNDLE_KEY_IMAGE_SIZE_CACHE, "")
        if (sizeCacheString.isNotEmpty()) {
            // The cast allows null, so an unparsable or null result leaves the existing sizeCache
            // in place.
            val cachedSizeCache = YLGsonUtil.gson().c(sizeCacheString, object : TypeToken<ConcurrentHashMap<String, YLImageUtil.Size>>() {}.type) as ConcurrentHashMap<String, YLImageUtil.Size>?
            cachedSizeCache?.let {
                sizeCache = it
            }
        }

        return rootView
    }

    override fun onPause() {
        // Pager mode saves the first completely visible card, which may be NO_POSITION;
        // populateToolbar clamps negative indices to 0.
        if (TYPE_LAYOUT_MANAGER == BUNDLE_VALUE_LAYOUT_MANAGER_HORIZONTAL) {
            val firstPosition = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
            this.startIndex = firstPosition
        } else {
            // Grid mode saves the visible range for the next onCreateView to compare with
            // transitionPosition.
            firstAndLastPosition = getFirstAndLastPositionFromStaggeredGridLayoutManager(layoutManager as StaggeredGridLayoutManager?)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Skips exactly one reload, the one right after argument JSON filled the list.
        if (skipReload) {
            skipReload = false
        } else {
            reloadData()
        }
    }

    override fun reloadData() {
        // On success the items are replaced and the empty message shows only for zero entries; on
        // failure the message shows but the old items stay in the adapter.
        obs.bind(tabbarLink!!._href, { json ->
            adapter!!.setListItems(json)
            adapter!!.notifyDataSetChanged()
            emptyMessageCardView.visibility = if (adapter!!.items.isEmpty()) View.VISIBLE else View.GONE
        }, {
            emptyMessageCardView.visibility = View.VISIBLE
        })
        setRequestObservable(obs)
    }

    /**
     * Picks the selected or unselected like icon, resolves it to an absolute URL and loads it
     * centered inside the view.
     */
    fun loadLikeIcon(imageView: ImageView, isAdded: Boolean) {
        val src = if (isAdded) YLAPIUtil.getAbsoluteUrl(requireContext(), "static/2x/icon/ico_like-selected.png") else YLAPIUtil.getAbsoluteUrl(requireContext(), "static/2x/icon/ico_like.png")
        YLGlideSupport.with(this)
                .centerInside(src, imageView)
    }

    private fun populateToolbar(indexOfFirstVisibleItem: Int) {

        // A negative index, such as NO_POSITION from onPause, is clamped to 0; an index at or
        // beyond the item count leaves the toolbar empty, since its views were already removed.
        var currentIndexOfFirstVisibleItem = indexOfFirstVisibleItem
        if (currentIndexOfFirstVisibleItem < 0) {
            currentIndexOfFirstVisibleItem = 0
        }

        val inflater = LayoutInflater.from(context)
        favoriteToolbar.removeAllViews()

        val a = adapter!!

        if (a.items.size > currentIndexOfFirstVisibleItem) {
            val element = a.items[currentIndexOfFirstVisibleItem].entry
            // Each toolbar entry gets one cell, added before any checks, so entries without an
            // image source still take up an empty, non-clickable slot.
            for (toolbar in element.toolbar) {
                val view = inflater.inflate(R.layout.cell_favorite_toolbar, favoriteToolbar, false)
                val imageView = view.findViewById<ImageView>(R.id.image_view)
                favoriteToolbar.addView(view)
                if (toolbar.content._src.isNullOrEmpty()) continue

                // The first non-empty href starting with the favorite action prefix turns this
                // cell into a like toggle instead of a plain link.
                val linkHref: String? = toolbar
                        .link
                        .mapNotNull { it._href }
                        .firstOrNull { href -> href.isNotEmpty() && href.startsWith("native:/action/favorite") }

                if (linkHref != null) {
                    val uri = Uri.parse(linkHref)
                    // The favorite is identified by the href's id query parameter.
                    val id = uri.getQueryParameter("id")
                    val v = YLFavorite.getInstance(requireContext(), id!!)
                    loadLikeIcon(imageView, v.has())

                    view.setOnClickListener {
                        // The click looks the favorite up again by id, decides between remove and
                        // add from its has() at that moment, then redraws the icon from has()
                        // after the change.
                        val favNow = YLFavorite.getInstance(requireContext(), id)
                        if (favNow.has()) {
                            favNow.remove(requireContext())
                            loadLikeIcon(imageView, favNow.has())
                        } else {
                            favNow.add(requireContext())
                            loadLikeIcon(imageView, favNow.has())
                        }
                    }
                    continue
                }
                YLGlideSupport.with(this)
                        .centerInside(toolbar.content._src, imageView)
                view.setOnClickListener {
                    // Uses the first non-null href even when it is empty; an empty or missing href
                    // makes the click do nothing.
                    val href = toolbar.link.mapNotNull { it._href }.firstOrNull()
                    if (!href.isNullOrEmpty()) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(href))
                        // Without this check, an href that no installed app can handle would make
                        // startActivity throw ActivityNotFoundException.
                        if (intent.resolveActivity(requireActivity().packageManager) != null) {
                            startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the layout mode from the fragment's arguments when it is built. In pager mode the item
     * root must be a LinearLayout, or the cast throws; it is then centered and made full height.
     * The adapter always inflates a LinearLayout root.
     */
    abstract class MyViewHolder(var fragment: YLFavoriteFragment, itemView: View) : RecyclerView.ViewHolder(itemView) {

        var context: Context = fragment.requireContext()
        var TYPE_LAYOUT_MANAGER: Int = 0
        var iosRatio: Float = 0.toFloat()

        init {
            val args = fragment.arguments ?: Bundle()
            TYPE_LAYOUT_MANAGER = args.getInt(BUNDLE_KEY_LAYOUT_MANAGER, BUNDLE_VALUE_LAYOUT_MANAGER_STAGGERED_GRID)

            if (TYPE_LAYOUT_MANAGER == BUNDLE_VALUE_LAYOUT_MANAGER_HORIZONTAL) {
                val layout = itemView as LinearLayout
                layout.gravity = Gravity.CENTER
                layout.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }

            iosRatio = YLIOSCompatibility.widthRatio(context)
        }

        abstract fun setItem(item: MyItem)

        /**
         * Holds two copies of the title and detail views: the absolute pair is shown by default
         * and after short images, the relative pair only after tall images in pager mode. setItem
         * styles both the same way so either can be shown.
         */
        class Default(fragment: YLFavoriteFragment,
                      itemView: View,
                      var animationStarted: DateTime) : MyViewHolder(fragment, itemView) {

            var cardView: CardView = itemView.findViewById<View>(R.id.cardView) as CardView
            var imageView: SelectableRoundedImageView = itemView.findViewById(R.id.imageView)
            var absoluteTextComponent: YLLinearLayoutWithMaxHeight = itemView.findViewById<View>(R.id.textComponent) as YLLinearLayoutWithMaxHeight
            var absoluteTextView: TextView = itemView.findViewById<View>(R.id.textView) as TextView
            var absoluteDetailView: TextView = itemView.findViewById<View>(R.id.detailView) as TextView
            var relativeTextComponent: YLLinearLayoutWithMaxHeight = itemView.findViewById<View>(R.id.textComponent2) as YLLinearLayoutWithMaxHeight
            var relativeTextView: TextView = itemView.findViewById<View>(R.id.textView2) as TextView
            var relativeDetailView: TextView = itemView.findViewById<View>(R.id.detailView2) as TextView
            var radius: Float = 0.toFloat()
            var margin: Int = 0
            var borderWidth: Int = 0

            override fun setItem(item: MyItem) {
                // Returns before binding when the fragment has no activity, which the image
                // callback needs for density.
                val activity = fragment.activity ?: return

                val category = item.entry.getParsedCategory(context)
                radius = category.cornerRadius
                margin = item.originalJson.feed.getParsedCategory(context).margin
                borderWidth = category.borderWidth

                val shape = GradientDrawable()
                shape.setStroke(borderWidth, category.borderColor)
                shape.setCornerRadius(radius)

                // Category color with a fixed alpha: Math.round(255 * 0.7f) is 179, whatever the
                // category color's own alpha is.
                val alphaPercent = 0.7f
                val backgroundColor = Color.argb(
                        Math.round(255 * alphaPercent), // Alpha byte
                        Color.red(category.backgroundColor), // Red byte
                        Color.green(category.backgroundColor), // Green byte
                        Color.blue(category.backgroundColor) // Blue byte
                )

                shape.setColor(backgroundColor)

                cardView.radius = radius
                cardView.setBackground(shape)
                cardView.preventCornerOverlap = false

                val shapeTextArea = GradientDrawable()
                shapeTextArea.setColor(backgroundColor)
                // GradientDrawable takes x,y radius pairs for top-left, top-right, bottom-right
                // and bottom-left, so the text area keeps square top corners and rounds only the
                // bottom.
                val radii = floatArrayOf(0f, 0f, 0f, 0f, radius, radius, radius, radius)
                shapeTextArea.cornerRadii = radii
                relativeTextComponent.setBackground(shapeTextArea)
                absoluteTextComponent.setBackground(shapeTextArea)

                // Insetting by borderWidth on left, right and bottom, but not top, keeps the
                // card's stroke visible around the text area.
                setMargin(relativeTextComponent, borderWidth, 0, borderWidth, borderWidth)
                setMargin(absoluteTextComponent, borderWidth, 0, borderWidth, borderWidth)


                // In pager mode text gets at most a third of the contents area, and the card is
                // 83.7% of the display width: a 1080 px display gives (1080 * 0.837).toInt() =
                // 903.
                if (TYPE_LAYOUT_MANAGER == BUNDLE_VALUE_LAYOUT_MANAGER_HORIZONTAL) {
                    val textAreaMaxHeightScale = 1f / 3f
                    val textAreaHeight = getContentsAreaHeight(context, margin)
                    val textAreaMaxHeight = (textAreaHeight * textAreaMaxHeightScale).toInt()
                    absoluteTextComponent.setMaxHeight(textAreaMaxHeight)

                    val widthScale = 0.837f
                    val screenWidth = YLWindowUtil.getApplicationDisplayWidth(context)
                    val layoutParams = cardView.layoutParams
                    layoutParams.width = (screenWidth * widthScale).toInt()
                }

                if (TYPE_LAYOUT_MANAGER == BUNDLE_VALUE_LAYOUT_MANAGER_HORIZONTAL) {
                    // The 500 ms fade-in runs only when animationStarted with 300 applied compares
                    // later than the current time; animationStarted comes from the adapter when
                    // the holder was created.
                    val currentDateTime = animationStarted.k(300)
                    val now = DateTimeUtils.c(DateTime())
                    if (currentDateTime.n() > now) {
                        val anim = AlphaAnimation(0F, 1F)
                        anim.duration = 500
                        anim.startTime = 0
                        anim.interpolator = AccelerateDecelerateInterpolator()
                        cardView.startAnimation(anim)
                    }
                }

                absoluteTextComponent.visibility = View.VISIBLE
                relativeTextComponent.visibility = View.GONE

                val title = item.entry.title
                if (title.isNotEmpty()) {
                    if (TYPE_LAYOUT_MANAGER == BUNDLE_VALUE_LAYOUT_MANAGER_HORIZONTAL) {
                        // After layout, text running past two lines is cut at the end of line two
                        // minus three characters and "..." is added: a second line ending at 80
                        // keeps characters 0 to 76 plus "...". The relative copy gets the same
                        // text, and the listener removes itself after one pass.
                        absoluteTextView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                val lineCount = absoluteTextView.lineCount
                                if (lineCount > 2) {
                                    val end = absoluteTextView.layout.getLineEnd(1)
                                    val text = absoluteTextView.text.subSequence(0, end - 3).toString() + "..."
                                    absoluteTextView.text = text
                                    relativeTextView.text = text
                                }
                                absoluteTextView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            }
                        })
                    }
                    absoluteTextView.visibility = View.VISIBLE
                    absoluteTextView.text = item.entry.title
                    absoluteTextView.setTextColor(category.titleColor)
                    absoluteTextView.textSize = category.titleFontSize
                    // The category padding array is read as left, top, right, bottom.
                    absoluteTextView.setPadding(category.padding[0], category.padding[1], category.padding[2], category.padding[3])
                    relativeTextView.visibility = View.VISIBLE
                    relativeTextView.text = item.entry.title
                    relativeTextView.setTextColor(category.titleColor)
                    relativeTextView.textSize = category.titleFontSize
                    relativeTextView.setPadding(category.padding[0], category.padding[1], category.padding[2], category.padding[3])
                } else {
                    absoluteTextView.visibility = View.GONE
                    relativeTextView.visibility = View.GONE
                }

                // Summaries appear only in pager mode; grid cards always hide both detail views.
                if (TYPE_LAYOUT_MANAGER == BUNDLE_VALUE_LAYOUT_MANAGER_HORIZONTAL) {
                    val summary = item.entry.summary
                    if (summary.isNotEmpty()) {
                        absoluteDetailView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                val lineCount = absoluteDetailView.lineCount
                                if (lineCount > 2) {
                                    val end = absoluteDetailView.layout.getLineEnd(1)
                                    val text = absoluteDetailView.text.subSequence(0, end - 3).toString() + "..."
                                    absoluteDetailView.text = text
                                    relativeDetailView.text = text
                                }
                                absoluteDetailView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            }
                        })

                        absoluteDetailView.visibility = View.VISIBLE
                        absoluteDetailView.text = item.entry.summary
                        absoluteDetailView.setTextColor(category.detailTextColor)
                        absoluteDetailView.textSize = category.detailTextFontSize
                        absoluteDetailView.setPadding(category.padding[0], 0, category.padding[2], category.padding[3])
                        relativeDetailView.visibility = View.VISIBLE
                        relativeDetailView.text = item.entry.summary
                        relativeDetailView.setTextColor(category.detailTextColor)
                        relativeDetailView.textSize = category.detailTextFontSize
                        relativeDetailView.setPadding(category.padding[0], 0, category.padding[2], category.padding[3])
                    } else {
                        absoluteDetailView.visibility = View.GONE
                        relativeDetailView.visibility = View.GONE
                    }
                } else {
                    absoluteDetailView.visibility = View.GONE
                    relativeDetailView.visibility = View.GONE
                }

                if (item.entry.content != null && item.entry.content._src != null && item.entry.content._src.isNotEmpty()) {
                    imageView.visibility = View.VISIBLE
                    val intrinsicSize = item.entry.getContentImageSize(context)
                    val imageUrl = item.entry.contentImageUrl
                    // An entry's intrinsic size wins; without one, a size measured on an earlier
                    // load is used, otherwise no size is passed.
                    val imageSize = if(intrinsicSize == null && fragment.sizeCache.containsKey(imageUrl)) fragment.sizeCache[imageUrl] else intrinsicSize

                    YLGlideSupport.with(fragment)
                            .fitCenter(imageUrl, imageView, imageSize, object : RequestListener<Bitmap> {
                                override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                                    return false
                                }

                                override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                    // Stores the real bitmap size so later binds, and fragments
                                    // seeded through arguments, have it before loading.
                                    fragment.sizeCache[item.entry.contentImageUrl] = YLImageUtil.Size(resource.width, resource.height)

                                    // Pixels to dp: a 24 px radius at density 3 becomes 8.
                                    val radiusDP = radius / YLApplication.getDensity(activity)

                                    // Layout choice from the scaled image height: a 600×800 image
                                    // on a 903 px card gives ratio 1.505 and height 1204. With an
                                    // 1800 px contents area the limit is 1200, so the relative
                                    // text is shown with max height 401 and the image is inset on
                                    // all four sides.
                                    if (TYPE_LAYOUT_MANAGER == BUNDLE_VALUE_LAYOUT_MANAGER_HORIZONTAL) {
                                        val imageHeight = resource.height.toFloat()
                                        val imageWidth = resource.width.toFloat()
                                        val ratio = getRatio(cardView, imageWidth.toInt())

                                        val displayHeight = imageHeight * ratio
                                        if (displayHeight < getContentsAreaHeight(context, margin) * (2f / 3f)) {
                                            absoluteTextComponent.visibility = View.VISIBLE
                                            relativeTextComponent.visibility = View.GONE
                                            imageView.a(radiusDP, radiusDP, 0f, 0f)

                                            setMargin(imageView, borderWidth, borderWidth, borderWidth, 0)
                                        } else {
                                            absoluteTextComponent.visibility = View.GONE
                                            relativeTextComponent.visibility = View.VISIBLE

                                            val displayHeightThird = displayHeight / 3.0
                                            relativeTextComponent.setMaxHeight(displayHeightThird.toInt())
                                            imageView.a(radiusDP, radiusDP, radiusDP, radiusDP)

                                            setMargin(imageView, borderWidth, borderWidth, borderWidth, borderWidth)
                                        }
                                    } else {
                                        imageView.a(radiusDP, radiusDP, 0f, 0f)

                                        setMargin(imageView, borderWidth, borderWidth, borderWidth, 0)
                                    }
                                    // Returning false lets Glide go on and set the bitmap on the
                                    // target.
                                    return false
                                }
                            })
                    // The entry id names the shared element, and the tag repeats it with an
                    // "item_" prefix.
                    imageView.transitionName = item.transitionName
                    itemView.tag = "item_" + item.transitionName
                } else {
                    imageView.visibility = View.GONE
                }

                // Half the feed margin on each side, as explained where onCreateView pads the
                // list.
                if (margin > 0) {
                    itemView.setPadding(margin / 2, margin / 2, margin / 2, margin / 2)
                } else {
                    itemView.setPadding(0, 0, 0, 0)
                }

                if (TYPE_LAYOUT_MANAGER == BUNDLE_VALUE_LAYOUT_MANAGER_STAGGERED_GRID) {
                    // A grid click only records the adapter position in the fragment; this
                    // listener does nothing else.
                    itemView.setOnClickListener {
                        fragment.setTransitionPosition(adapterPosition)
                    }
                } else if (TYPE_LAYOUT_MANAGER == BUNDLE_VALUE_LAYOUT_MANAGER_HORIZONTAL) {
                    itemView.setOnClickListener {
                        val href = item.entry.link.mapNotNull { it._href }.firstOrNull()
                        if (!href.isNullOrEmpty()) {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(href))
                            if (intent.resolveActivity(context.packageManager) != null) {
                                fragment.startActivity(intent)
                            }
                        }
                    }
                } else {
                    // Holders are recycled, so a listener from an earlier bind is cleared for any
                    // other mode.
                    itemView.setOnClickListener(null)
                }
            }

            companion object {

                /**
                 * Screen contents height minus the toolbar dimension and the margin rounded down
                 * to even: margin 15 gives 15 / 2 * 2 = 14, matching two item paddings of 7.
                 */
                private fun getContentsAreaHeight(context: Context, margin: Int): Int {
                    val screenHeight = YLWindowUtil.getContentsAreaHeight(context)
                    val toolbarHeight = context.resources.getDimension(R.dimen.favorite_toolbar_height).toInt()
                    return screenHeight - toolbarHeight - margin / 2 * 2
                }

                /**
                 * Divides the card's layout width by the given value; setItem passes the image
                 * width, so the result scales the image to the card's width.
                 */
                private fun getRatio(cardView: CardView, imageHeight: Int): Float {
                    return cardView.layoutParams.width / imageHeight.toFloat()
                }

                /**
                 * The view's layoutParams must be MarginLayoutParams, or the cast throws;
                 * reassigning them requests a new layout.
                 */
                private fun setMargin(view: View, left: Int, top: Int, right: Int, bottom: Int) {
                    val params = view.layoutParams as ViewGroup.MarginLayoutParams
                    params.setMargins(left, top, right, bottom)
                    view.layoutParams = params
                }
            }
        }
    }

    /**
     * Pairs each entry with the whole feed JSON so that holders can read the feed margin;
     * transitionName is the entry id.
     */
    class MyItem(var originalJson: YLFavoriteJSON, var entry: YLFavoriteJSON.Entry) {

        val transitionName: String
            get() = entry.id
    }

    class MyAdapter(var fragment: YLFavoriteFragment) : RecyclerView.Adapter<MyViewHolder>() {

        var items: MutableList<MyItem> = ArrayList()
        /**
         * Reset on each setListItems but handed to holders only when they are created, so holders
         * made before a later reload keep the earlier time.
         */
        var animationStarted: DateTime = DateTime()

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            val item = items[position]
            // Each entry's viewType is the view type, but onCreateViewHolder builds the same
            // Default holder for 0 and for any other value.
            return item.entry.viewType
        }

        /**
         * Replaces the list with a new one and skips null entries, so a feed of five entries with
         * one null yields four items. It does not notify; callers run notifyDataSetChanged
         * afterwards.
         */
        fun setListItems(json: YLFavoriteJSON) {
            val items = ArrayList<MyItem>()
            for (entry in json.feed.entry) {
                if (entry == null) continue
                items.add(MyItem(json, entry))
            }
            this.items = items
            animationStarted = DateTime()
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val myItem = items[position]
            holder.setItem(myItem)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

            return if (viewType == 0) {
                MyViewHolder.Default(
                        fragment,
                        LayoutInflater.from(parent.context).inflate(R.layout.cell_favorite_default, parent, false) as LinearLayout,
                        animationStarted
                )
            } else {
                MyViewHolder.Default(
                        fragment,
                        LayoutInflater.from(parent.context).inflate(R.layout.cell_favorite_default, parent, false) as LinearLayout,
                        animationStarted
                )
            }
        }
    }
}
