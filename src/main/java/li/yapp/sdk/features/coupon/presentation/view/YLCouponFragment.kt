/*
 * Shows a coupon list in a RecyclerView fed by the view model's cells and answers the view model's
 * callbacks for analytics, snackbars, navigation to a detail screen and a tap animation. onCreate
 * starts two coroutine scopes that listen for favorite and used-coupon events for the fragment's
 * whole life and refresh the adapter on the main thread; onDestroy cancels them. onViewCreated
 * wires the request URL, the callback and the observers, and onResume then reloads data on every
 * return. startTransitionAnimation clears viewModel.inAnimation only after both of its steps end,
 * and showCouponDetail packs the cell's values into extras for the detail activity.
 */
package li.yapp.sdk.features.coupon.presentation.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.ActivityOptions
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView

import app.coupon.animators.CouponCollapseListener
import app.coupon.animators.CouponExpandListener

import dagger.hilt.android.AndroidEntryPoint

import java.text.SimpleDateFormat
import java.util.Date

import kotlin.jvm.internal.Ref
import kotlin.math.max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.core.presentation.view.YLFragmentBaseActivity
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.databinding.CellCouponListBinding
import li.yapp.sdk.databinding.FragmentCouponBinding
import li.yapp.sdk.event.EventSingleton
import li.yapp.sdk.features.coupon.domain.YLCouponCell
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponViewModel
import li.yapp.sdk.features.introduction.presentation.view.YLWelcomeActivity
import li.yapp.sdk.model.gson.YLCommonEntry

@AndroidEntryPoint
class YLCouponFragment : Hilt_YLCouponFragment(), YLCouponViewModel.Callback {

  companion object {
    const val TAG = "YLCouponFragment"
  }

  /**
   * View model scoped to this fragment; it holds the cells and receives this fragment as its
   * callback in onViewCreated.
   */
  private val viewModel: YLCouponViewModel by viewModels()

  private lateinit var binding: FragmentCouponBinding

  /**
   * Created with the fragment rather than the view, so the event collectors started in onCreate
   * can reach it before any view exists.
   */
  private val adapter: YLCouponAdapter = YLCouponAdapter()

  /**
   * Set in onCreate and cancelled in onDestroy, so this subscription outlives each view the
   * fragment creates.
   */
  private lateinit var savedFavoritesScope: CoroutineScope

  private lateinit var usedCouponScope: CoroutineScope

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // お気に入りイベントの購読
    savedFavoritesScope = CoroutineScope(Dispatchers.Default)
    // Any favorite event redraws every row, because each row reads its favorite state again in
    // onBindViewHolder.
    savedFavoritesScope.launch {
      EventSingleton.savedFavorites.events.collect {
        withContext(Dispatchers.Main) {
          adapter.notifyDataSetChanged()
        }
      }
    }

    // クーポン利用済み
    usedCouponScope = CoroutineScope(Dispatchers.Default)
    // Events are collected on Dispatchers.Default; the switch to the main thread below is needed
    // because cell values and the adapter are changed there.
    usedCouponScope.launch {
      EventSingleton.usedCoupon.events.collect { event ->
        withContext(Dispatchers.Main) {
          // Every cell whose coupon id matches is marked used, because the loop does not stop at
          // the first match. The coupon's lastusedDate (now, if unset) is formatted with the
          // app's pattern in the default locale.
          adapter.cells.forEach { cell ->
            if (cell.coupon.id == event.coupon.id) {
              // 利用済みにする
              cell.usedDate.value =
                SimpleDateFormat(getString(R.string.coupon_used_date_format)).format(event.coupon.lastusedDate ?: Date())
              cell.usedVisibility.value = View.VISIBLE
              cell.usedLabelText.value = cell.usedText
              cell.maskVisibility.value = View.VISIBLE
              // The mask takes the cell's used color, so a used coupon looks masked once its row
              // is rebound.
              cell.designConfig.maskColor.value = cell.designConfig.maskUsedColor
            }
          }
          // A single notify after the loop redraws every matched row at once.
          adapter.notifyDataSetChanged()
        }
      }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // The binding is kept in the field because onViewCreated and the empty-message collector use
    // it after this method returns.
    val binding = FragmentCouponBinding.inflate(inflater, container, false)
    this.binding = binding
    return this.binding.root
  }

  override fun onDestroy() {
    super.onDestroy()

    // Cancelling both scopes stops their collectors; without this they would keep running after
    // the fragment is destroyed.
    savedFavoritesScope.cancel()
    usedCouponScope.cancel()
  }

  override fun onDestroyView() {
    super.onDestroyView()

    viewModel.cells.removeObservers(this)
    // The view model is told the view is gone only after the cell observers are removed.
    viewModel.onDestroyView()
  }

  override fun onPause() {
    super.onPause()
  }

  /**
   * Runs on every resume, including the first one after onViewCreated, so the list loads without a
   * separate initial call.
   */
  override fun onResume() {
    super.onResume()

    // NOTE: データ再読み込み
    reloadData()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Set here because onResume, which follows, reloads with this URL; a missing tab link leaves
    // it null.
    viewModel.requestUrl = tabbarLink?.href
    viewModel.callback = this
    // A null list is ignored; otherwise the adapter's whole list is replaced and every row
    // redrawn.
    viewModel.cells.observe(viewLifecycleOwner) { cells ->
      cells?.let {
        adapter.cells = it
        adapter.notifyDataSetChanged()
      }
    }

    binding.let {
      it.viewModel = viewModel
      it.list.adapter = adapter
      it.lifecycleOwner = viewLifecycleOwner
    }

    // repeatOnLifecycle collects only while the view is at least STARTED and starts collecting
    // again on each return.
    lifecycleScope.launch {
      viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.emptyMessageColor.collect { color ->
          binding.emptyMessage.setTextColor(color)
        }
      }
    }
  }

  /**
   * The base class reload runs first, then the view model's.
   */
  override fun reloadData() {
    super.reloadData()
    viewModel.reloadData()
  }

  override fun sendFavoriteEvent(couponId: String, couponTitle: String) {
    activity?.let { nonNullActivity ->
      YLAnalytics.sendEventForCouponMasterFavorite(nonNullActivity, couponId, couponTitle)
    }
  }

  override fun sendScreen(feedTitle: String?, feedId: String?) {
    activity?.let { nonNullActivity ->
      if (!args.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false)) {
        YLAnalytics.sendScreenTrackingForCouponMaster(nonNullActivity, feedTitle, feedId)
      }
    }
  }

  /**
   * Builds the extras for YLFragmentBaseActivity from the cell and starts it with a scene
   * transition over the given shared elements; nothing starts when the context or activity is
   * null.
   */
  override fun showCouponDetail(cell: YLCouponCell, vararg sharedElements: Pair<View, String>) {
    context?.let { nonNullContext ->
      val intent = Intent(nonNullContext, YLFragmentBaseActivity::class.java)
      val bundle = Bundle()
      // The link becomes an entry that travels as JSON under the "entry" key.
      val entry = YLCommonEntry.makeFakeEntry(cell.link)

      bundle.putString("NO_NAVIGATION_BAR", "1")
      bundle.putString("entry", YLGsonUtil.gson().toJson(entry))
      // Each optional value is put only when non-null, so the receiver must cope with any of these
      // keys being absent.
      cell.imageUrl.value?.let { imageUrl ->
        bundle.putString("KEY_COUPON_IMAGE_URL", imageUrl)
      }
      cell.textOnlyImageUrl.value?.let { noImageUrl ->
        bundle.putString("KEY_COUPON_NO_IMAGE_URL", noImageUrl)
      }
      cell.designConfig.titleNoImageColor.value?.let { noImageTitleColor ->
        bundle.putInt("KEY_COUPON_NO_IMAGE_TITLE_COLOR", noImageTitleColor)
      }
      cell.designConfig.titleBackgroundColor.value?.let { titleBackgroundColor ->
        bundle.putInt("KEY_COUPON_TITLE_BACKGROUND_COLOR", titleBackgroundColor)
      }
      cell.title.value?.let { title ->
        bundle.putString("KEY_COUPON_TITLE", title)
      }
      cell.designConfig.titleColor.value?.let { titleColor ->
        bundle.putInt("KEY_COUPON_TITLE_COLOR", titleColor)
      }
      // blockingGet holds the calling thread until the favorite state is known.
      bundle.putBoolean("KEY_FAVORITE", cell.coupon.isFavorite().blockingGet())
      cell.favoriteVisibility.value?.let { visibility ->
        bundle.putInt("KEY_FAVORITE_VISIBILITY", visibility)
      }
      // An empty feed title is left out just like a null one.
      viewModel.feedTitle?.let { feedTitle ->
        if (feedTitle.isNotEmpty()) {
          bundle.putString("KEY_COUPON_CONTENT_NAME", feedTitle)
        }
      }
      intent.putExtras(bundle)

      // クーポン詳細画面に遷移
      activity?.let { nonNullActivity ->
        startActivity(
          intent,
          ActivityOptions.makeSceneTransitionAnimation(nonNullActivity, *sharedElements).toBundle()
        )
      }

    }
  }

  override fun showErrorSnackbar() {
    showReloadDataErrorSnackbar()
  }

  /**
   * requireView throws when no view exists, so this must only be called while the view is alive.
   */
  override fun showFavoriteErrorMessage() {
    activity?.let { nonNullActivity ->
      nonNullActivity.makeSnackbar(requireView(), R.string.common_message_favorite_error)?.show()
    }
  }

  override fun showNetworkWarning() {
    showNetworkWarningSnackbar(SnackbarWarningTarget.CHILD_FRAGMENT)
  }

  /**
   * Opens the welcome activity with the cell's registration links.
   */
  override fun startRegistrationActivity(cell: YLCouponCell) {
    activity?.let { nonNullActivity ->
      startActivity(
        YLWelcomeActivity.createStartIntent(
          nonNullActivity, cell.registrationLinks
        )
      )
    }
  }

  /**
   * Plays a short two-step shrink-and-restore on the tapped row v, then sets viewModel.inAnimation
   * to false.
   */
  override fun startTransitionAnimation(
    v: View,
    cell: YLCouponCell,
  ) {
    // Without margin layout params the row is left untouched.
    if (v.layoutParams !is ViewGroup.MarginLayoutParams) {
      return
    }
    val startLeftPadding = (v.layoutParams as ViewGroup.MarginLayoutParams).marginStart
    val endRightPadding = (v.layoutParams as ViewGroup.MarginLayoutParams).marginEnd
    val startBottomPadding = (v.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
    val endLeftWidth = v.width
    // The target height is the taller of the two images, e.g. 180 px and 120 px give 180.
    val endHeight = max(v.findViewById<ImageView>(R.id.image).height, v.findViewById<ImageView>(R.id.image_title_background).height)

    val titleView = v.findViewById<TextView>(R.id.image_title)
    val startTitlePadding = resources.getDimensionPixelSize(R.dimen.coupon_list_cell_image_title_padding)
    // Each end padding is the start less 1 percent, truncated: 16 px gives 15.84, which becomes
    // 15.
    val endTitlePadding = (startTitlePadding - (startTitlePadding * 0.01f)).toInt()
    val startTitleTextSize = resources.getDimensionPixelSize(R.dimen.coupon_list_cell_image_title_text)
    // Text shrinks by 2 percent, truncated: 14 px gives 13.72, which becomes 13.
    val endTitleTextSize = (startTitleTextSize - (2 * 0.01f * startTitleTextSize)).toInt()

    val noTitleView = v.findViewById<TextView>(R.id.title)
    val startTitleLeftPadding = resources.getDimensionPixelSize(R.dimen.coupon_list_cell_title_padding_start)
    val endTitleLeftPadding = (startTitleLeftPadding - (startTitleLeftPadding * 0.01f)).toInt()
    val startTitleTopPadding = resources.getDimensionPixelSize(R.dimen.coupon_list_cell_title_padding_top)
    val endTitleTopPadding = (startTitleTopPadding - (startTitleTopPadding * 0.01f)).toInt()
    val startTitleRightPadding = resources.getDimensionPixelSize(R.dimen.coupon_list_cell_title_padding_end)
    val endTitleRightPadding = (startTitleRightPadding - (startTitleRightPadding * 0.01f)).toInt()
    val startTitleBottomPadding = resources.getDimensionPixelSize(R.dimen.coupon_list_cell_title_padding_bottom)
    val endTitleBottomPadding = (startTitleBottomPadding - (startTitleBottomPadding * 0.01f)).toInt()
    val startNoTitleTextSize = resources.getDimensionPixelSize(R.dimen.coupon_list_cell_title_text).toFloat()
    // This size stays a float with no truncation: 16 gives 15.68.
    val endNoTitleTextSize = (startNoTitleTextSize - (2 * 0.01f * startNoTitleTextSize))

    // A by-reference flag, starting true, that only the expand listener receives.
    val isExpand = Ref.BooleanRef()
    isExpand.element = true
    // The steps run in order: 100 ms from 0 to 0.01, then after a 500 ms delay 100 ms from 0.01
    // back to 0, about 700 ms in total.
    val animatorSet = AnimatorSet().apply {
      playSequentially(
        ValueAnimator.ofFloat(0f, 0.01f).apply {
          duration = 100L
          addUpdateListener(
            CouponExpandListener(
              v.layoutParams as ViewGroup.MarginLayoutParams,
              startLeftPadding,
              endLeftWidth,
              endRightPadding,
              startBottomPadding,
              endHeight,

              v,

              startTitlePadding,
              endTitlePadding,
              titleView,
              startTitleTextSize,
              endTitleTextSize,

              startTitleLeftPadding,
              endTitleLeftPadding,
              startTitleTopPadding,
              endTitleTopPadding,
              startTitleRightPadding,
              endTitleRightPadding,
              startTitleBottomPadding,
              endTitleBottomPadding,
              noTitleView,
              startNoTitleTextSize,
              endNoTitleTextSize,

              isExpand,
              this@YLCouponFragment,
              cell
            )
          )
        },
        ValueAnimator.ofFloat(0.01f, 0f).apply {
          duration = 100L
          startDelay = 500L
          addUpdateListener(
            CouponCollapseListener(
              v.layoutParams as ViewGroup.MarginLayoutParams,
              startLeftPadding,
              endLeftWidth,
              endRightPadding,
              startBottomPadding,
              endHeight,

              v,

              endTitlePadding,
              startTitlePadding,
              titleView,
              endTitleTextSize,
              startTitleTextSize,

              endTitleLeftPadding,
              startTitleLeftPadding,
              endTitleTopPadding,
              startTitleTopPadding,
              endTitleRightPadding,
              startTitleRightPadding,
              endTitleBottomPadding,
              startTitleBottomPadding,
              noTitleView,
              endNoTitleTextSize,
              startNoTitleTextSize
            )
          )
        }
      )
      // Added to the set, so onAnimationEnd fires once, after both steps have finished.
      addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animator: Animator) {
          viewModel.inAnimation = false
        }
      })
    }
    animatorSet.start()
  }

  /**
   * Favorite state is read during binding, so a full redraw picks up the change.
   */
  override fun updateFavorites() {
    adapter.notifyDataSetChanged()
  }

  /**
   * Binds each cell to one card row and takes its lifecycle owner from the row's context.
   */
  class YLCouponAdapter : RecyclerView.Adapter<YLCouponViewHolder>() {

    /**
     * Replaced as a whole by the cells observer; the event collectors change its items in place on
     * the main thread.
     */
    var cells: List<YLCouponCell> = ArrayList()

    /**
     * Every position reports BODY (1), so all rows share one holder type.
     */
    override fun getItemViewType(position: Int): Int = ViewType.BODY.value

    override fun getItemCount(): Int = cells.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YLCouponViewHolder {
      val binding = CellCouponListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      return YLCouponViewHolder(binding)
    }

    override fun onBindViewHolder(holder: YLCouponViewHolder, position: Int) {
      val context = holder.binding.root.context ?: return
      // The lifecycle owner is the context itself or the base context it wraps
      val lifecycleOwner: LifecycleOwner = when (context) {
        is LifecycleOwner -> context
        is ContextWrapper -> context.baseContext as? LifecycleOwner
        else -> null
      } ?: return
      // Each early return leaves the holder without a new cell.
      val resources = context.resources ?: return
      val layoutParams = (holder.binding.card.layoutParams as? ViewGroup.MarginLayoutParams) ?: return
      // Only the last row gets the extra bottom margin; a recycled row loses it again.
      layoutParams.bottomMargin = if (position == cells.size - 1) resources.getDimensionPixelSize(R.dimen.coupon_list_cell_margin) else 0
      // With five cells only position 4 gets the margin; the params are assigned back so the new
      // margin is applied.
      holder.binding.card.layoutParams = layoutParams
      val cell = cells[position]
      // The heart assets are set on every bind, and the switch state is read blocking from the
      // coupon.
      holder.binding.favorite.setLottieAnimationAssets("lottie_heart_on.json", "lottie_heart_off.json")
      holder.binding.favorite.changeSwitchStatus(cell.coupon.isFavorite().blockingGet())
      // The binding gets both the cell and a lifecycle owner, so the cell's observable values
      // update the row while it is shown.
      holder.binding.let {
        it.cell = cell
        it.lifecycleOwner = lifecycleOwner
      }
    }

    /**
     * Numeric view types; getItemViewType reports BODY for every position.
     */
    enum class ViewType(val value: Int) {
      HEADER(0),
      BODY(1)

    }
  }

  /**
   * Holds the row binding that onBindViewHolder fills.
   */
  class YLCouponViewHolder(val binding: CellCouponListBinding) : RecyclerView.ViewHolder(binding.root)

}
