/*
 * Shows a feed of favorite entries in a RecyclerView, either as a two-column vertical staggered
 * grid or as a horizontal one-page-at-a-time pager with a toolbar of action buttons for the
 * current page. Data comes either from feed JSON passed in the arguments, which is parsed in
 * onViewCreated and sets skipReload so the next onResume only tracks the screen, or from
 * reloadData, which binds a request observable to the tab link. MyAdapter wraps each feed entry in
 * a MyItem, and its bind step styles the card from the entry's parsed category, loads the image
 * through Glide and records each decoded bitmap size in sizeCache. onPause saves scroll state that
 * onViewCreated reads when the view is rebuilt, to choose between postponing the enter transition
 * and scrolling to transitionPosition.
 */
package li.yapp.sdk.features.favorite.presentation.view

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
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
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.reflect.TypeToken
import com.joooonho.SelectableRoundedImageView

import dagger.hilt.android.AndroidEntryPoint

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.launch

import app.favorite.FavoriteClickListener
import app.navigation.ActionClickListener
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.analytics.constants.YLAnalyticsFavoriteScreenType
import li.yapp.sdk.core.presentation.util.YLCustomView
import li.yapp.sdk.core.rx.request.RequestObservable2
import li.yapp.sdk.core.util.YLAPIUtil
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.core.util.YLImageUtil
import li.yapp.sdk.core.util.YLWindowUtil
import li.yapp.sdk.databinding.FragmentFavoriteBinding
import li.yapp.sdk.event.EventSingleton
import li.yapp.sdk.features.favorite.data.YLFavorite
import li.yapp.sdk.features.favorite.data.api.YLFavoriteJSON
import li.yapp.sdk.features.favorite.presentation.viewmodel.FavoriteViewModel
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.view.YLLinearLayoutWithMaxHeight

import org.joda.time.DateTime

@AndroidEntryPoint
class YLFavoriteFragment : Hilt_YLFavoriteFragment() {

  enum class LayoutType {
    StaggeredGrid, Horizontal
  }

  /**
   * Evaluated once, on first access: on API 33 and above the typed getSerializable is used, below
   * it the untyped get, and a missing argument, missing bundle or value of another type falls back
   * to StaggeredGrid.
   */
  private val layoutTypeLazy = lazy {
    arguments?.let {
      (if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
        it.getSerializable(
          BUNDLE_KEY_LAYOUT_TYPE,
          LayoutType::class.java
        )
      } else {
        it.get(BUNDLE_KEY_LAYOUT_TYPE)
      }) as? LayoutType
    } ?: LayoutType.StaggeredGrid
  }
  val layoutType: LayoutType
    get() = this.layoutTypeLazy.value

  /**
   * An inner class so that init can read the fragment's layoutType; animationTime is the adapter's
   * animationStarted at the moment this holder was created, and only binds within 300 ms of it
   * fade the card in.
   */
  inner class MyViewHolder(
    itemView: LinearLayout,
    val animationTime: DateTime,
  ) : RecyclerView.ViewHolder(itemView) {
    val cardView: CardView = itemView.findViewById(R.id.cardView)
    val imageView: SelectableRoundedImageView = itemView.findViewById(R.id.imageView)
    val textComponent: YLLinearLayoutWithMaxHeight = itemView.findViewById(R.id.textComponent)
    val textView: TextView = itemView.findViewById(R.id.textView)
    val detailView: TextView = itemView.findViewById(R.id.detailView)
    val textComponent2: YLLinearLayoutWithMaxHeight = itemView.findViewById(R.id.textComponent2)
    val textView2: TextView = itemView.findViewById(R.id.textView2)
    val detailView2: TextView = itemView.findViewById(R.id.detailView2)

    /**
     * In horizontal mode each page fills the RecyclerView's height and centres the card inside it.
     */
    init {
      if (layoutType == YLFavoriteFragment.LayoutType.Horizontal) {
        itemView.gravity = Gravity.CENTER
        itemView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
      }
    }

    /**
     * These three are overwritten on every bind from the category, and the Glide callback reads
     * them later, after the image has loaded.
     */
    var margin = defaultIndex
    var cornerRadius = 0F
    var borderWidth = 0
    /** The title listener of the latest bind; one left from an earlier bind only removes itself. */
    var titleLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * The view's layoutParams must be MarginLayoutParams or the cast throws; assigning them back
     * makes the view request a new layout.
     */
    fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
      val p = view.layoutParams as ViewGroup.MarginLayoutParams
      p.setMargins(left, top, right, bottom)
      view.layoutParams = p
    }
  }

  /**
   * Keeps the whole feed beside the entry because the item margin comes from the feed-level
   * category, not from the entry's own.
   */
  class MyItem(
    var originalJson: YLFavoriteJSON,
    var entry: YLFavoriteJSON.Entry
  ) {
    val transitionName: String get() = entry.id
  }

  inner class MyAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items = mutableListOf<MyItem>()
    var animationStarted: DateTime = DateTime()

    override fun getItemCount(): Int = items.size

    /**
     * Every view type inflates the same cell layout in onCreateViewHolder, so the entry's viewType
     * only separates the recycling pools.
     */
    override fun getItemViewType(position: Int): Int {
      return items[position].entry.viewType
    }

    /**
     * Builds a new list instead of clearing the old one and restarts the fade-in window; the
     * caller must notify the adapter afterwards, as onViewCreated does with notifyDataSetChanged.
     */
    fun replaceItems(json: YLFavoriteJSON) {
      items = mutableListOf()
      for (x in json.feed.entry) {
        items += MyItem(json, x)
      }
      animationStarted = DateTime()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      return when (viewType) {
        0 ->
          MyViewHolder(LayoutInflater.from(parent.context).inflate(
            R.layout.cell_favorite_default,
            parent,
            false
          ) as LinearLayout, animationStarted)

        else -> MyViewHolder(LayoutInflater.from(parent.context).inflate(
          R.layout.cell_favorite_default,
          parent,
          false
        ) as LinearLayout, animationStarted)
      }
    }

    /**
     * Styles one card: background and border from the entry's category, title and summary text,
     * the image with its corners and margins, the outer padding and the click handler; text sizes
     * and line limits in horizontal mode depend on layout passes that happen after this returns.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      holder as MyViewHolder

      val item = items[position]
      val entry = item.entry
      val fragment = this@YLFavoriteFragment
      val category = entry.getParsedCategory(requireContext())

      holder.cornerRadius = category.cornerRadius
      // The margin is read from the feed's category while every other style value comes from the
      // entry's category.
      holder.margin = item.originalJson.feed.getParsedCategory(requireContext()).margin
      holder.borderWidth = category.borderWidth
      // Background color at 70% opacity
      val actualColor = Color.argb(
        Math.round(255 * 0.7f),
        Color.red(category.backgroundColor),
        Color.green(category.backgroundColor),
        Color.blue(category.backgroundColor)
      )

      // The card's own background draws the border stroke and the translucent fill, and CardView's
      // radius is set to match so its clipping follows the same corners.
      val borderDrawable = GradientDrawable()
      borderDrawable.setStroke(holder.borderWidth, category.borderColor)
      borderDrawable.cornerRadius = holder.cornerRadius
      borderDrawable.setColor(actualColor)
      holder.cardView.radius = holder.cornerRadius
      holder.cardView.background = borderDrawable
      holder.cardView.setPreventCornerOverlap(false)

      // cornerRadii holds x/y pairs for top-left, top-right, bottom-right and bottom-left, so the
      // four leading zeros square the top corners and round only the bottom ones, matching the
      // card's lower edge under the image.
      val rounder = GradientDrawable()
      rounder.setColor(actualColor)
      rounder.cornerRadii = floatArrayOf(
        0.0f, 0.0f, 0.0f, 0.0f, holder.cornerRadius, holder.cornerRadius,
        holder.cornerRadius, holder.cornerRadius
      )

      holder.textComponent2.background = rounder
      holder.textComponent.background = rounder
      // Both text blocks are inset by borderWidth on left, right and bottom so their fill stays
      // inside the stroke; they share the one rounder drawable.
      holder.setMargins(holder.textComponent2, holder.borderWidth, 0, holder.borderWidth, holder.borderWidth)
      holder.setMargins(holder.textComponent, holder.borderWidth, 0, holder.borderWidth, holder.borderWidth)

      if (fragment.layoutType == LayoutType.Horizontal) {
        val activity = requireActivity()
        // The first text block is capped at a third of the content height minus toolbar and
        // margin, the margin rounded down to even. Example: content 1800, toolbar 150, margin 25
        // gives 25 / 2 * 2 = 24 and (1800 - 150 - 24) / 3 ≈ 542 px; the card is 83.7% of the
        // display width, so 903 px on a 1080 px display.
        holder.textComponent.maxHeight = ((YLWindowUtil.getContentsAreaHeight(activity) - (activity.resources.getDimension(R.dimen.favorite_toolbar_height).toInt()) - holder.margin / 2 * 2) * 0.33333334f).toInt()
        holder.cardView.layoutParams.width = (YLWindowUtil.getApplicationDisplayWidth(requireActivity()) * 0.837f).toInt()

        // Fades in over 500 ms only when this bind happens within 300 ms of the holder's creation
        // time, so holders created in the first burst after replaceItems animate and later ones
        // appear at once.
        if (holder.animationTime.plus(300).millis > DateTime().millis) {
          val alpha = (AlphaAnimation(0f, 1f))
          alpha.duration = 500
          alpha.startTime = 0
          alpha.interpolator = AccelerateDecelerateInterpolator()
          holder.cardView.startAnimation(alpha)
        }
      }

      holder.textComponent.visibility = View.VISIBLE
      holder.textComponent2.visibility = View.GONE

      val hasTitle = item.entry.title.isNotEmpty()
      // Clearing the reference first means a listener left over from an earlier bind of this
      // holder fails the identity check below and only unregisters itself.
      holder.titleLayoutListener = null

      if (hasTitle) {
        if (fragment.layoutType == YLFavoriteFragment.LayoutType.Horizontal) {
          // Waits until textView2 has a non-zero height, returning early so the next layout pass
          // retries, then limits the second title and detail views to two lines each and
          // unregisters.
          val titleLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
              if (holder.titleLayoutListener === this) {
                val height = holder.textView2.height
                if (height <= 0) {
                  return
                }
                holder.detailView2.maxLines = 2
                holder.textView2.maxLines = 2
                holder.textView2.invalidate()
                holder.detailView2.invalidate()
                holder.titleLayoutListener = null
              }
              holder.textView2.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
          }
          holder.titleLayoutListener = titleLayoutListener
          holder.textView.viewTreeObserver.addOnGlobalLayoutListener(titleLayoutListener)
        }

        // Both title views get the same text and style because the Glide callback later decides
        // which text block is visible.
        holder.textView.visibility = View.VISIBLE
        holder.textView.text = item.entry.title
        holder.textView.setTextColor(category.titleColor)
        holder.textView.textSize = category.titleFontSize.toFloat()
        holder.textView.setPadding(
          category.padding[0],
          category.padding[1],
          category.padding[2],
          category.padding[3]
        )
        holder.textView2.visibility = View.VISIBLE
        holder.textView2.text = item.entry.title
        holder.textView2.setTextColor(category.titleColor)
        holder.textView2.textSize = category.titleFontSize.toFloat()
        holder.textView2.setPadding(
          category.padding[0],
          category.padding[1],
          category.padding[2],
          category.padding[3]
        )
      } else {
        holder.textView.visibility = View.GONE
        holder.textView2.visibility = View.GONE
      }

      // The grid never shows summaries; in horizontal mode a summary is shown only when the entry
      // has one.
      when (fragment.layoutType) {
        LayoutType.StaggeredGrid -> {
          holder.detailView.visibility = View.GONE
          holder.detailView2.visibility = View.GONE
        }
        LayoutType.Horizontal -> {
          if (item.entry.summary.isNotEmpty()) {
            // After layout, fits the summary to the space it got: lines = height / lineHeight with
            // integer division, for example 300 / 48 = 6, so a partly visible last line is
            // dropped; the same count is applied to the second detail view.
            holder.detailView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
              override fun onGlobalLayout() {
                val height = holder.detailView.height
                if (height <= 0) {
                  return
                }
                val visibleArea = holder.detailView.height
                val singleHeight = holder.detailView.lineHeight
                val lines = visibleArea / singleHeight
                holder.detailView.maxLines = lines
                holder.detailView2.maxLines = lines
                holder.detailView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                holder.detailView.invalidate()
              }
            })
            holder.detailView.visibility = View.VISIBLE
            holder.detailView.text = item.entry.summary
            holder.detailView.setTextColor(category.detailTextColor)
            holder.detailView.textSize = category.detailTextFontSize.toFloat()
            // Top padding is zero so the summary sits right under the title, which already carries
            // the category's top padding.
            holder.detailView.setPadding(
              category.padding[0],
              0,
              category.padding[2],
              category.padding[3]
            )
            holder.detailView2.visibility = View.VISIBLE
            holder.detailView2.text = item.entry.summary
            holder.detailView2.setTextColor(category.detailTextColor)
            holder.detailView2.textSize = category.detailTextFontSize.toFloat()
            holder.detailView2.setPadding(
              category.padding[0],
              0,
              category.padding[2],
              category.padding[3]
            )
          } else {
            holder.detailView.visibility = View.GONE
            holder.detailView2.visibility = View.GONE
          }
        }
      }

      val uri = item.entry.content?.src

      if (!uri.isNullOrEmpty()) {
        holder.imageView.visibility = View.VISIBLE

        // Prefers the size the entry reports and otherwise uses a size recorded from an earlier
        // load of the same contentImageUrl; the value, possibly null, is passed along to
        // fitCenter.
        var size = item.entry.getContentImageSize(requireContext())
        if (size == null && sizeCache.containsKey(item.entry.contentImageUrl)) {
          size = sizeCache[item.entry.contentImageUrl]
        }

        YLGlideSupport.with(this@YLFavoriteFragment)
          .fitCenter(item.entry.contentImageUrl, holder.imageView, size, object : RequestListener<Bitmap> {

            // Returning false leaves failure handling to Glide's normal path.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
              return false
            }

            // Runs after decoding: it records the bitmap's real size, converts the pixel corner
            // radius to dp for setCornerRadiiDP and, in horizontal mode, picks the text layout
            // from the image's scaled height; returning false lets Glide still set the bitmap into
            // the view.
            override fun onResourceReady(bitmap: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
              sizeCache[item.entry.contentImageUrl] = YLImageUtil.Size(bitmap.width, bitmap.height)

              val presentActivity = requireActivity()
              val density = BaseApplication.getDensity(presentActivity)
              val radius = holder.cornerRadius / density

              when (fragment.layoutType) {
                LayoutType.StaggeredGrid -> {
                  holder.imageView.setCornerRadiiDP(radius, radius, 0f, 0f)
                  holder.setMargins(holder.imageView, holder.borderWidth, holder.borderWidth, holder.borderWidth, 0)
                }
                LayoutType.Horizontal -> {
                  // Image height once scaled to the card width. Example: card 903 px and a 600×800
                  // bitmap gives 903 / 600 * 800 ≈ 1204 px.
                  val imageRelativeHeight = holder.cardView.layoutParams.width.toFloat() / bitmap.width * bitmap.height
                  val activity = requireActivity()
                  val margin = holder.margin
                  val contentHeight = YLWindowUtil.getContentsAreaHeight(activity)
                  val toolbar = activity.resources.getDimension(R.dimen.favorite_toolbar_height).toInt()
                  // Below two thirds of the content height (minus toolbar and even margin) the
                  // first text block is used and only the image's top corners are rounded.
                  // Example: (1800 - 150 - 24) * 2 / 3 ≈ 1084, so the 1204 px image above goes to
                  // the else branch.
                  if (imageRelativeHeight  < (contentHeight - toolbar - margin / 2 * 2) * 0.6666667f) {
                    holder.textComponent.visibility = View.VISIBLE
                    holder.textComponent2.visibility = View.GONE
                    holder.imageView.setCornerRadiiDP(radius, radius, 0f, 0f)
                    holder.setMargins(holder.imageView, holder.borderWidth, holder.borderWidth, holder.borderWidth, 0)
                  } else {
                    holder.textComponent.visibility = View.GONE
                    holder.textComponent2.visibility = View.VISIBLE
                    holder.textComponent2.maxHeight = (imageRelativeHeight / 3.0).toInt()
                    holder.imageView.setCornerRadiiDP(radius, radius, radius, radius)
                    holder.setMargins(holder.imageView, holder.borderWidth, holder.borderWidth, holder.borderWidth, holder.borderWidth)
                  }
                }
              }
              return false
            }
          })

        // The transition name and the "item_" tag both come from the entry id; neither is set when
        // the entry has no image source.
        holder.imageView.transitionName = item.transitionName
        holder.itemView.tag = "item_" + item.transitionName
      } else {
        holder.imageView.visibility = View.GONE
      }

      // Half the margin on every side of each item gives a full margin between neighbouring cards,
      // and the RecyclerView's own half-margin padding set in onViewCreated completes the outer
      // edges. Example: margin 20 gives 10 px per side and 20 px between cards.
      if (holder.margin > 0) {
        holder.itemView.setPadding(
          holder.margin / 2,
          holder.margin / 2,
          holder.margin / 2,
          holder.margin / 2
        )
      } else {
        holder.itemView.setPadding(0, 0, 0, 0)
      }

      holder.itemView.setOnClickListener(FavoriteItemClickListener(item, holder, this@YLFavoriteFragment))
    }

  }
  /**
   * Created once per fragment instance, so its items outlive the view and are still present when
   * the view is rebuilt from the back stack.
   */
  val adapter = MyAdapter()
  /**
   * Image URL to decoded size; written from Glide callbacks and replaced wholesale when a cache is
   * passed in the arguments.
   */
  var sizeCache = ConcurrentHashMap<String, YLImageUtil.Size>()
  private var _binding: FragmentFavoriteBinding? = null
  /**
   * Valid only between onViewCreated and onDestroyView; any other access throws.
   */
  val binding get() = _binding!!
  /**
   * Stays null until the first onViewCreated, which is how that method knows whether to read the
   * start index from the arguments.
   */
  var layoutManager: RecyclerView.LayoutManager? = null
  /**
   * Written by a horizontal instance into its targetFragment while paging, and read here when the
   * grid's view is rebuilt.
   */
  var transitionPosition = RecyclerView.NO_POSITION
  var startIndex = 0
  /**
   * Lowest first-visible and highest last-visible grid positions recorded at pause, or (0, 0) when
   * nothing was visible.
   */
  var firstAndLastPosition: Pair<Int, Int> = Pair(defaultIndex, defaultIndex)
  var feedId: String = ""
  private val viewModel: FavoriteViewModel by viewModels()
  /**
   * Set when data came in the arguments so that the next onResume tracks the screen without
   * reloading; it is cleared there, so later resumes reload.
   */
  var skipReload = false
  var screenType: YLAnalyticsFavoriteScreenType? = null
  var obs = RequestObservable2(YLFavoriteJSON::class.java)


  companion object {

    const val BUNDLE_KEY_TRANSITION_JSON = "BUNDLE_KEY_TRANSITION_JSON"
    const val BUNDLE_KEY_LAYOUT_TYPE = "BUNDLE_KEY_LAYOUT_TYPE"
    const val BUNDLE_KEY_IMAGE_SIZE_CACHE = "BUNDLE_KEY_IMAGE_SIZE_CACHE"
    const val BUNDLE_KEY_LAYOUT_MANAGER_START_INDEX = "BUNDLE_KEY_LAYOUT_MANAGER_START_INDEX"
    const val defaultIndex = 0
  }

  /**
   * Only the grid listens for saved-favorites events, reloading on each one while the fragment is
   * at least started.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (layoutType == LayoutType.StaggeredGrid) {
      lifecycleScope.launchWhenStarted {
        EventSingleton.savedFavorites.events.collect {
          reloadData()
        }
      }
    }
  }

  /**
   * Binds the request to the tab link, or to an empty string when there is none, with one consumer
   * built with 0 and one with 1, then registers the observable with the base class.
   */
  override fun reloadData() {
    obs.bind(
      tabbarLink?.href ?: "",
      FavoriteResponseConsumer(this, 0),
      FavoriteResponseConsumer(this, 1)
    )
    setRequestObservable(obs)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {

    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_favorite, container, false)
  }

  /**
   * The adapter outlives the view, so detaching it drops the RecyclerView's registration on the
   * adapter before the binding is cleared.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    binding.recyclerView.setAdapter(null)
    _binding = null
  }

  /**
   * Saves scroll state before the base class pauses: the grid keeps the visible range across both
   * spans, the horizontal list its first fully visible page.
   */
  override fun onPause() {
    when (layoutType) {
      LayoutType.StaggeredGrid -> {
        val staggeredGridLayoutManager = layoutManager as StaggeredGridLayoutManager?

        var first = Int.MAX_VALUE
        var last = -1

        if (staggeredGridLayoutManager != null) {

          // Takes the minimum of the per-span first positions and the maximum of the last.
          // Example: first [4, 5] and last [9, 10] give (4, 10).
          val firstSet = IntArray(staggeredGridLayoutManager.spanCount)
          staggeredGridLayoutManager.findFirstVisibleItemPositions(firstSet)
          for (i in firstSet) {
            if (first > i) {
              first = i
            }
          }

          val lastSet = IntArray(staggeredGridLayoutManager.spanCount)
          staggeredGridLayoutManager.findLastVisibleItemPositions(lastSet)
          for (i in lastSet) {
            if (last < i) {
              last = i
            }
          }
        }

        // When no layout manager exists the start values (Int.MAX_VALUE and -1) are still crossed,
        // and the range collapses to (0, 0).
        if (first > last) {
          first = defaultIndex
          last = defaultIndex
        }

        firstAndLastPosition = Pair(first, last)
      }
      LayoutType.Horizontal -> {
        val lm = layoutManager as? LinearLayoutManager
        // findFirstCompletelyVisibleItemPosition returns NO_POSITION when no page is fully
        // visible, and that value is stored as is.
        startIndex = lm?.findFirstCompletelyVisibleItemPosition() ?: 0
      }
    }

    super.onPause()
  }

  /**
   * A fragment that received its data in the arguments skips exactly one reload and only records
   * the screen view, and only when a screen type was derived.
   */
  override fun onResume() {
    super.onResume()
    if (skipReload) {
      skipReload = false
      screenType?.let {
          trackScreenView(it, feedId)
      }
    } else {
      reloadData()
    }
  }
  /**
   * Builds the list for the current layout type, then fills it from the arguments when feed JSON
   * is present and restores the image size cache.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    _binding = FragmentFavoriteBinding.bind(view)
    YLCustomView.customFragmentView(this, binding.root)
    binding.recyclerView.isVerticalScrollBarEnabled = false
    binding.recyclerView.isHorizontalScrollBarEnabled = false
    binding.recyclerView.adapter = adapter
    binding.recyclerView.setHasFixedSize(true)

    lifecycleScope.launch {
      viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.emptyMessageColor.collect {
          binding.emptyMessage.setTextColor(it)
        }
      }
    }

    val arguments: Bundle = this.arguments ?: Bundle()

    // The start index comes from the arguments only on the first view creation; after that the
    // value saved in onPause is kept.
    if (layoutManager == null) startIndex = arguments.getInt(BUNDLE_KEY_LAYOUT_MANAGER_START_INDEX, 0)

    when (layoutType) {
      LayoutType.StaggeredGrid -> {

        this.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.recyclerView.layoutManager = layoutManager

        // On return to a grid with items, a transitionPosition inside the range visible at pause
        // gets a postponed enter transition so the shared view is laid out first; outside that
        // range the grid just scrolls to it, without postponing.
        val pos = transitionPosition

        if (adapter.items.size > 0 && pos >= 0) {
          if (pos >= firstAndLastPosition.first && firstAndLastPosition.second >= pos) {
            postponeEnterTransition()
            binding.recyclerView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
              override fun onPreDraw(): Boolean {
                binding.recyclerView.viewTreeObserver.removeOnPreDrawListener(this)
                startPostponedEnterTransition()
                (layoutManager as StaggeredGridLayoutManager).invalidateSpanAssignments()
                return true
              }
            })
          } else {
            startIndex = transitionPosition
            binding.recyclerView.scrollToPosition(startIndex)
          }
        } else {
          // With no items or no transition position, the enter transition still waits for the
          // first pre-draw.
          postponeEnterTransition()
          binding.recyclerView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
              binding.recyclerView.viewTreeObserver.removeOnPreDrawListener(this)
              startPostponedEnterTransition()
              (layoutManager as StaggeredGridLayoutManager).invalidateSpanAssignments()
              return true
            }
          })
        }

        binding.favoriteToolbar.visibility = View.GONE
      }
      LayoutType.Horizontal -> {
        this.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.layoutManager = (layoutManager)
        // PagerSnapHelper snaps the horizontal list to one page per fling.
        var helper: SnapHelper = PagerSnapHelper()
        helper.attachToRecyclerView(binding.recyclerView)

        binding.recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
          // Each scroll that leaves a page fully visible rebuilds the toolbar for it and, when the
          // target fragment is another YLFavoriteFragment, writes that page into its
          // transitionPosition.
          override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            when (layoutType) {
              LayoutType.StaggeredGrid -> {
              }
              LayoutType.Horizontal -> {
                val lm = layoutManager
                if (lm is LinearLayoutManager) {
                  val firstVisiblePosition: Int = lm.findFirstCompletelyVisibleItemPosition()
                  if (firstVisiblePosition != RecyclerView.NO_POSITION) {
                    populateToolbar(firstVisiblePosition)
                    targetFragment?.apply {
                      if (this is YLFavoriteFragment) {
                        this.transitionPosition = firstVisiblePosition
                      }
                    }
                  }
                }
              }
            }
          }
        })

        postponeEnterTransition()
        binding.recyclerView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
          override fun onPreDraw(): Boolean {
            binding.recyclerView.viewTreeObserver.removeOnPreDrawListener(this)
            startPostponedEnterTransition()
            return true
          }
        })

        binding.favoriteToolbar.visibility = View.VISIBLE
      }
    }

    // Feed JSON in the arguments fills the adapter at once; the list gets half the feed margin as
    // padding and scrolls to startIndex before the toolbar is built.
    var json = arguments.getString(BUNDLE_KEY_TRANSITION_JSON, "")

    if (json.isNotEmpty() == true) {
      val api = YLGsonUtil.gson().fromJson(json, YLFavoriteJSON::class.java)
      adapter.replaceItems(api)
      adapter.notifyDataSetChanged()

      val margin = api.feed.getParsedCategory(requireContext()).margin

      binding.recyclerView.setPadding(margin / 2, margin / 2, margin / 2, margin / 2)
      binding.recyclerView.scrollToPosition(startIndex)

      populateToolbar(startIndex)

      // The feed type picks the analytics screen type: "coupon" and "shop" map directly, and any
      // other value, including an empty one, maps to Mixed.
      screenType = when (api.feed.type) {
        "coupon" -> {
          YLAnalyticsFavoriteScreenType.Coupon
        }
        "shop" -> {
          YLAnalyticsFavoriteScreenType.Shop
        }
        else -> {
          YLAnalyticsFavoriteScreenType.Mixed
        }
      }

      feedId = api.feed.id

      skipReload = true
    }

    // A size cache passed in the arguments replaces the current map, and a null parse result keeps
    // the existing one; binds run only at the next layout, so they already see the restored sizes.
    val imageSizeCacheJSON = arguments.getString(BUNDLE_KEY_IMAGE_SIZE_CACHE, "")
    if (imageSizeCacheJSON.isNotEmpty() == true) {
      val type = object : TypeToken<ConcurrentHashMap<String, YLImageUtil.Size>>() { }.type
      YLGsonUtil.gson().fromJson<ConcurrentHashMap<String, YLImageUtil.Size>>(imageSizeCacheJSON, type)?.let {
        sizeCache = it
      }
    }
  }

  /**
   * Picks the filled or empty like icon, resolves it against the API base through getAbsoluteUrl
   * and loads it centred into the view.
   */
  fun loadLikeIcon(view: ImageView, filled: Boolean) {
    var iconUrl: String
    if (filled) {
      iconUrl = YLAPIUtil.getAbsoluteUrl(requireContext(), "static/2x/icon/ico_like-selected.png")
    } else {
      iconUrl = YLAPIUtil.getAbsoluteUrl(requireContext(), "static/2x/icon/ico_like.png")
    }

    YLGlideSupport.with(this).centerInside(iconUrl, view)

  }

  /**
   * The grid records a favorite-list screen view and the horizontal list a favorite-detail one.
   */
  fun trackScreenView(screenType: YLAnalyticsFavoriteScreenType, favoriteId: String) {
    when (layoutType) {
      LayoutType.StaggeredGrid -> {
        YLAnalytics.sendScreenTrackingForFavoriteList(requireContext(), screenType, favoriteId)
      }
      LayoutType.Horizontal -> {
        YLAnalytics.sendScreenTrackingForFavoriteDetail(requireContext(), screenType, favoriteId)
      }
    }
  }

  /**
   * Same split for item taps, sent with the application context.
   */
  fun trackEventForListItemTapped(screenType: YLAnalyticsFavoriteScreenType, id: String) {
    when (layoutType) {
      LayoutType.StaggeredGrid -> {
        YLAnalytics.sendEventForFavoriteListItemTapped(requireActivity().application, screenType, id)
      }
      LayoutType.Horizontal -> {
        YLAnalytics.sendEventForFavoriteDetailItemTapped(requireActivity().application, screenType, id)
      }
    }
  }

  /**
   * Rebuilds the toolbar from the item at index, clamping a negative index such as NO_POSITION to
   * 0; an index past the end leaves the toolbar empty.
   */
  fun populateToolbar(index: Int) {
    var index = index
    val inflater = LayoutInflater.from(context)
    binding.let { binding ->
      binding.favoriteToolbar.removeAllViews()

      if (index < 0) {
        index = 0
      }

      if (adapter.items.size > index) {
        val item = adapter.items[index]

        // Each toolbar entry inflates and adds a cell, but only entries with an image source get
        // an icon and a click listener.
        for (x in item.entry.toolbar) {
          val newView =
            inflater.inflate(R.layout.cell_favorite_toolbar, binding.favoriteToolbar, false)
          val imageView = newView.findViewById<ImageView>(R.id.image_view)
          binding.favoriteToolbar.addView(newView)

          if (x.content.src.length > 0) {

            // A link whose href contains "native:/action/favorite" turns the cell into a favorite
            // toggle.
            val found = x.link.mapNotNull { x ->
              x.href
            }.firstOrNull { href ->
              href.isNotEmpty() && href.contains("native:/action/favorite")
            }

            if (found != null) {
              // Without an id query parameter the cell stays in the toolbar with no icon and no
              // listener.
              val favoriteId = Uri.parse(found).getQueryParameter("id") ?: continue
              val favorite = YLFavorite.getInstance(requireContext(), favoriteId)
              loadLikeIcon(imageView, favorite.has())
              newView.setOnClickListener(FavoriteClickListener(favorite, this, imageView, found, item))
            } else {
              YLGlideSupport.with(this).centerInside(x.content.src, imageView)
              // Every other entry loads its own icon and hands clicks to an ActionClickListener
              // built with the entry and this fragment.
              newView.setOnClickListener(ActionClickListener(14, x, this))
            }
          }
        }
      }
    }
  }

}
