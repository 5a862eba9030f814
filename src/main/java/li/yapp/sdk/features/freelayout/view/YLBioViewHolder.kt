/*
 * Renders free-layout bio cells inside a RecyclerView item whose view is a bare LinearLayout, into
 * which one data-binding layout per holder is placed, wrapped in a CardView when the cell needs a
 * background colour, rounded corners or elevation. setData binds the cell by type: it loads images
 * through Glide, shows or tears down a video stub and, for carousel cells, wires a horizontal
 * RecyclerView with optional timed auto-scroll. A carousel's minimum height comes from
 * CarouselLayoutListener, which binds every inner cell in measure-only mode with holders borrowed
 * from a shared pool. The onlyMeasure flag and imageTarget are shared between setData, loadImage
 * and onRecycled. onRecycled must run before a holder is bound again or handed back to the pool.
 */
package li.yapp.sdk.features.freelayout.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewStubProxy
import androidx.lifecycle.LifecycleOwner
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.support.PreDrawAdjuster
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.joooonho.SelectableRoundedImageView
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import li.yapp.sdk.BR
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.extension.getActivity
import li.yapp.sdk.core.presentation.view.util.binding.setCardCornerRadiusPercent
import li.yapp.sdk.core.util.YLImageUtil
import li.yapp.sdk.databinding.CellBioCarouselBinding
import li.yapp.sdk.databinding.CellBioDividedBinding
import li.yapp.sdk.databinding.CellBioNormalBinding
import li.yapp.sdk.databinding.CellBioPrDividedBinding
import li.yapp.sdk.databinding.CellBioSearchBarBinding
import li.yapp.sdk.features.freelayout.data.YLBioCarouselCell
import li.yapp.sdk.features.freelayout.data.YLBioCell
import li.yapp.sdk.features.freelayout.data.YLBioDividedCell
import li.yapp.sdk.features.freelayout.data.YLBioNormalCell
import li.yapp.sdk.features.freelayout.data.YLBioPrDividedCell
import li.yapp.sdk.features.freelayout.data.YLBioSearchBarCell
import li.yapp.sdk.support.YLExoPlayer
import li.yapp.sdk.support.YLGlideSupport

/**
 * The viewType is used directly as the layout resource id for the binding, so each holder inflates
 * exactly one layout and setData casts the binding to the class that matches the cell type.
 */
class YLBioViewHolder(context: Context, viewType: Int) : RecyclerView.ViewHolder(LinearLayout(context)) {
    companion object {
        private val TAG = YLBioViewHolder::class.java.simpleName

        @JvmStatic
        fun setupVideo(videoStub: ViewStubProxy, videoUrl: String, videoType: String, isVideoLoop: Boolean) {
            // Both the URL and the type must be non-empty, otherwise the video is torn down, so a
            // recycled holder never keeps a previous cell's video.
            if (videoUrl.isNotEmpty() && videoType.isNotEmpty()) {
                // there are video url and its type
                // show the video view and load it
                videoStub.viewStub?.visibility = View.VISIBLE
                val playerView = videoStub.root?.findViewById<PlayerView>(R.id.player_view)
                playerView?.visibility = View.VISIBLE
                val playerOverlay = videoStub.root?.findViewById<View>(R.id.player_overlay)
                val playButton = videoStub.root?.findViewById<ImageView>(R.id.play_button)
                if (playerView != null) {
                    // load the video
                    YLExoPlayer.loadVideo(playerView, videoUrl, videoType, isVideoLoop, {
                        // hide player overlay and play button
                        playerOverlay?.visibility = View.GONE
                        playButton?.visibility = View.GONE
                    }) {
                        // show player overlay and play button again unless the video loops
                        if (!isVideoLoop) {
                            playerOverlay?.visibility = View.VISIBLE
                            playButton?.visibility = View.VISIBLE
                        }
                    }
                    // If playerView has no player attached yet, the click does nothing.
                    playButton?.setOnClickListener { playerView.player?.play() }
                }
            } else {
                // root is only non-null once the stub has been inflated, so a stub that never
                // showed a video is left as it is.
                videoStub.root?.let {
                    val playerView: PlayerView? = it.findViewById(R.id.player_view)
                    val playerOverlay: View? = it.findViewById(R.id.player_overlay)
                    val playButton: ImageView? = it.findViewById(R.id.play_button)

                    // The player is stopped and then released, so a view that goes off screen
                    // stops playing and holds no playback resources.
                    playerView?.player?.stop()
                    playerView?.player?.release()

                    playerView?.visibility = View.GONE
                    playerOverlay?.visibility = View.GONE
                    // Clearing the listener drops its reference to the released player's view.
                    playButton?.setOnClickListener(null)

                    videoStub.viewStub?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Inflated with no parent and not attached; setData adds the root to the LinearLayout or
     * CardView on each bind.
     */
    val binding: ViewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(itemView.context), viewType, null, false)

    /**
     * ビューのサイズ決めのためにViewHolderに紐づけられる自身を内包したRecyclerView
     */
    var recyclerView: RecyclerView? = null

    /**
     * Set on each setData and cleared in onRecycled, so it is non-null only while the holder is
     * bound.
     */
    var cell: YLBioCell? = null
        private set
    /**
     * When true, setData binds a normal cell with only its size-deciding fields, and loadImage
     * skips the network load if the URL already gives the size; CarouselLayoutListener sets and
     * resets it.
     */
    var onlyMeasure: Boolean = false

    init {
        // fits the border to the cell's height before each draw, never cancelling it
        itemView.viewTreeObserver.addOnPreDrawListener(PreDrawAdjuster(this, 1))
    }

    /**
     * The drawable is cleared first so a reused view never shows the previous image. When the URL
     * encodes a size, a transparent placeholder with that intrinsic size makes the view measure to
     * the final image dimensions before the bitmap arrives.
     */
    fun loadImage(v: SelectableRoundedImageView, imageUrl: String) {
        v.setImageDrawable(null)
        if (imageUrl.isNotEmpty()) {
            val size = YLImageUtil.parseImageUrlToSize(v.context, imageUrl)
            if (size != null) {
                v.setImageDrawable(GradientDrawable().apply {
                    setColor(Color.TRANSPARENT)
                    setSize(size.width, size.height)
                })
            }
            // Loads unless measuring with a known size. Example: onlyMeasure true with a size → no
            // load; onlyMeasure true with no size → load, because the height depends on the
            // bitmap; onlyMeasure false → load.
            if (!onlyMeasure || size == null) {
                // when bio cell is not stripped this holder will actually load image
                v.context.let { context ->
                    imageTarget = YLGlideSupport.with(context).load(imageUrl, LoadImageTarget(v))
                }
            }
        }
    }

    /**
     * Holds only the most recent load's target, which onRecycled clears.
     */
    private var imageTarget: Target<Bitmap?>? = null

    /**
     * bind済みのcellの表示をリセットするために必要な作業を行う
     */
    fun onRecycled() {
        // Order: images cleaned, Glide request cleared, binding emptied, carousel cell disposed,
        // root detached, carousel adapter removed.
        YLImageUtil.cleanupImage(itemView)

        // skip Glide when the Activity is already destroyed
        val activity = itemView.context as? Activity
        // Glide refuses to start requests for a destroyed Activity, so in that case the target is
        // kept and not cleared.
        if (activity == null || !activity.isDestroyed) {
            Glide.with(itemView).clear(imageTarget)
            imageTarget = null
        }
        binding.setVariable(BR.cell, null)
        cell?.let {
            // Carousel cells are told to dispose their own resources when unbound, as setData
            // stores the auto-scroll subscription on the cell.
            if (it is YLBioCarouselCell) {
                it.dispose()
            }
        }
        // After cell is cleared, the root is removed from its old parent (the LinearLayout or a
        // CardView), because the addView in setData would fail if the root still had a parent.
        cell = null
        (binding.root.parent as? ViewGroup)?.removeAllViews()
        // detach the carousel's adapter from the recycled view
        (binding as? CellBioCarouselBinding)?.carousel?.adapter = null
    }

    /**
     * ViewHolderにデータをセット
     *
     * @param cell セットするBioCell
     * @param alignment セットする cell の gravity
     * @param dispatchBindingImmediately executes pending bindings right away
     */
    fun setData(cell: YLBioCell, alignment: Int, dispatchBindingImmediately: Boolean = false) {
        // Rebuilds the item each time: the outer layout gets the cell's margin and alignment, an
        // optional CardView goes in, the type-specific binding is set up, and then the root is
        // attached last.
        this.cell = cell
        val context = itemView.context ?: return
        val parentView: ViewGroup
        val view = itemView as LinearLayout
        // Drops whatever the last bind added, either the binding root or the CardView that held
        // it.
        view.removeAllViews()
        view.gravity = alignment
        // The cell margin becomes padding of the outer LinearLayout, so the margin lies inside the
        // item's bounds.
        view.setPadding(
                cell.cellAppearance.margin.left,
                cell.cellAppearance.margin.top,
                cell.cellAppearance.margin.right,
                cell.cellAppearance.margin.bottom
        )
        // A fully transparent background with zero corner radius and zero elevation needs no card,
        // so the root goes straight into the LinearLayout. Otherwise clipping is turned off so the
        // card's shadow can draw into the padding.
        parentView = if (Color.alpha(cell.cellAppearance.backgroundColor) == 0
                        && cell.cellAppearance.cornerRadius == 0f
                        && cell.cellAppearance.elevation == 0) {
            view.apply {
                clipChildren = true
                clipToPadding = true
            }
        } else {
            view.apply {
                clipChildren = false
                clipToPadding = false
            }
            CardView(context).apply {
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                setCardBackgroundColor(cell.cellAppearance.backgroundColor)
                setCardCornerRadiusPercent(cell.cellAppearance.cornerRadius)
                // A card that is not fully opaque gets elevation only when a normal cell has an
                // image or background image. Example: alpha 128, elevation 4, both URLs empty →
                // 0f; alpha 255 → 4f.
                elevation = if (Color.alpha(cell.cellAppearance.backgroundColor) != 255) {
                    if ((cell as? YLBioNormalCell)?.imageUrl?.isNotEmpty() == true
                            || (cell as? YLBioNormalCell)?.backgroundImageUrl?.isNotEmpty() == true) {
                        cell.cellAppearance.elevation.toFloat()
                    } else {
                        0f
                    }
                } else {
                    cell.cellAppearance.elevation.toFloat()
                }
            }.also {
                view.addView(it)
            }
        }

        when (cell) {
            is YLBioNormalCell -> (binding as CellBioNormalBinding).apply {
                // Example of the copied imageUrl: imageUrl "" with backgroundImageUrl "b" that
                // does not fit content height → "b"; if it fits content height → ""; imageUrl "a"
                // → "a".
                if (onlyMeasure) {
                    // 高さを知るためだけのために固定情報だけを持ったcellオブジェクトを作成する
                    val normalBio = cell.copy(
                            subTitleColor = "",
                            imageUrl = cell.imageUrl.takeUnless { it.isEmpty() }
                                    ?: cell.backgroundImageUrl.takeUnless { cell.backgroundImageHeightFitContent }
                                    ?: ""
                    )
                    this.cell = normalBio
                } else {
                    this.cell = cell
                }
                // The image is loaded from the original cell's imageUrl, not from the measuring
                // copy.
                loadImage(this.backgroundImageOnce, cell.imageUrl)
                setupVideo(this.video, cell.videoUrl, cell.videoType, cell.isVideoLoop)
            }
            is YLBioDividedCell -> (binding as CellBioDividedBinding).apply {
                this.cell = cell
                loadImage(this.backgroundImageOnce, cell.imageUrl)
                setupVideo(this.video, cell.videoUrl, cell.videoType, cell.isVideoLoop)
            }
            is YLBioSearchBarCell -> (binding as CellBioSearchBarBinding).apply {
                // Makes the search root focusable in touch mode so it can take focus from the
                // input.
                root.isFocusable = true
                root.isFocusableInTouchMode = true
                this.cell = cell
                binding.root.context?.let { context ->
                    val adapter = ArrayAdapter(context,
                            R.layout.cell_bio_search_bar_history,
                            R.id.keyword,
                            cell.histories)
                    // The drop-down shows at most three rows: 5 histories → 3 × cellHeight, 2 → 2
                    // × cellHeight, none → 0.
                    val count = adapter.count.toFloat()
                    val showFrameSize = if (count < 3f) count else 3.0f
                    val dropDownHeight = (search.cellHeight * showFrameSize).toInt()
                    search.setAdapter(adapter)
                    search.setDefaultDropDownHeight(dropDownHeight)
                    search.setDropDownHeight(dropDownHeight)
                    search.scrollBarStyle
                }
            }
            is YLBioCarouselCell -> (binding as CellBioCarouselBinding).apply {
                this.cell = cell
                // prepare outer carousel
                if (cell.adapter == null) {
                    cell.adapter = YLBioCarouselAdapter(binding.root.context, cell.isLoop, cell.verticalAlignment)
                }
                carousel.apply {
                    // The pool is shared by all carousels through RecycledViewSingleton, so inner
                    // holders of the same type move between carousels.
                    setRecycledViewPool(RecycledViewSingleton.getSharedRecyclerViewPool(itemView.context))
                    // This RecyclerView is reused across binds, so listeners and the fling handler
                    // from an earlier bind are removed first.
                    clearOnScrollListeners()
                    onFlingListener = null
                    setHasFixedSize(true)
                    // Each bind gets a new layout manager tied to this cell, which
                    // CarouselLayoutManager uses to notify the cell's adapter.
                    layoutManager = CarouselLayoutManager(cell, context)
                    // Setting the same adapter again would make RecyclerView drop and rebuild its
                    // views, so it is only assigned when it differs.
                    if (adapter != cell.adapter) {
                        adapter = cell.adapter
                    }
                }
                (carousel.adapter as? YLBioCarouselAdapter)?.submitList(cell.cells)

                // scroll automatically every cell.autoScrollTimeInterval seconds
                if (cell.isAutoScroll) {
                    // Any earlier subscription is disposed first, so each cell runs only one
                    // timer.
                    cell.autoScrollDisposable?.dispose()
                    // Example: an interval of 3 ticks at 3 s, 6 s, 9 s and so on. RxJava's timer
                    // emits off the main thread, so the scroll is posted to the carousel.
                    cell.autoScrollDisposable = Observable.timer(cell.autoScrollTimeInterval, TimeUnit.SECONDS)
                            .repeat()
                            .subscribe {
                                carousel.post {
                                    val lm = carousel.layoutManager as? LinearLayoutManager
                                    // Scrolls by the first visible child's width plus scrollX.
                                    // Example: width 300 and scrollX 0 → 300 px, one item forward.
                                    val view = lm?.findViewByPosition(lm.findFirstVisibleItemPosition())
                                    view?.run {
                                        val x = carousel.scrollX
                                        carousel.smoothScrollBy(
                                                this.width + x,
                                                0
                                        )
                                    }
                                }
                            }
                }

                // prepare inner cells of carousel
                val listener = CarouselLayoutListener(this@YLBioViewHolder, this, cell)
                // If the outer RecyclerView already has a width, the listener runs now; otherwise
                // it runs at the next global layout. If recyclerView is null, neither happens.
                if ((recyclerView?.width ?: 0) > 0) {
                    // if width of outer carousel is already set, then layout listener's code can be simply executed
                    listener.onGlobalLayout()
                } else {
                    // if width of outer carousel is not set yet, then delegate its execution to layout listener
                    recyclerView?.viewTreeObserver?.addOnGlobalLayoutListener(listener)
                }
            }
            is YLBioPrDividedCell -> (binding as CellBioPrDividedBinding).apply {
                this.cell = cell
                loadImage(this.backgroundImageOnce, cell.imageUrl)
                setupVideo(this.video, cell.videoUrl, cell.videoType, cell.isVideoLoop)
            }
        }

        // delete padding from border
        binding.root.findViewById<View>(R.id.border)?.minimumHeight = 0

        // The Activity is used as lifecycle owner when it is one; otherwise the binding gets null.
        binding.lifecycleOwner = itemView.context.getActivity() as? LifecycleOwner

        // The root is added after the type-specific setup, into the card when one was made.
        parentView.addView(binding.root, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ))

        // CarouselLayoutListener passes true because it measures the item right after setData, and
        // the measurement needs bound values.
        if (dispatchBindingImmediately) {
            // Only dispatch binding when required
            binding.executePendingBindings()
        }
    }

    /**
     * Built with CustomTarget's default constructor, so Glide loads the bitmap at its original
     * size.
     */
    class LoadImageTarget(v: SelectableRoundedImageView) : CustomTarget<Bitmap?>() {
        /**
         * Sets the placeholder when the load is cleared, so the view stops showing the cleared
         * bitmap.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            imageView.setImageDrawable(placeholder)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            imageView.setImageDrawable(errorDrawable)
        }

        val imageView: SelectableRoundedImageView = v

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
            imageView.setImageBitmap(resource)
            // The image fades in over 100 ms each time a bitmap arrives.
            val fadeIn: Animation = AlphaAnimation(0.0f, 1.0f).apply { duration = 100 }
            imageView.startAnimation(fadeIn)
        }
    }

    /**
     * On detach, all views are recycled after a one-second delay and a refresh is flagged.
     * Reattaching within the second cancels that, and reattaching later calls notifyDataSetChanged
     * on the cell's adapter to rebuild the views.
     */
    class CarouselLayoutManager(val cell: YLBioCarouselCell, context: Context)
        : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
        var pendingNotify: Boolean = false
        val handler = Handler(Looper.getMainLooper())

        @SuppressLint("NotifyDataSetChanged")
        override fun onAttachedToWindow(view: RecyclerView?) {
            super.onAttachedToWindow(view)
            // Passing null cancels every runnable pending on this handler, including the delayed
            // recycle.
            handler.removeCallbacksAndMessages(null)
            if (pendingNotify) {
                cell.adapter?.notifyDataSetChanged()
                pendingNotify = false
            }
        }

        override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
            super.onDetachedFromWindow(view, recycler)
            // The one-second delay avoids recycling views when the carousel is detached only
            // briefly and attached again.
            handler.postDelayed({
                // release the views while the carousel stays detached
                removeAndRecycleAllViews(recycler)
                pendingNotify = true
            }, 1000)
        }
    }

    /**
     * Finds the tallest inner cell at the outer list's width and sets it as the invisible
     * carousel's minimum height, which the visible carousel can follow.
     */
    class CarouselLayoutListener(
            val holder: YLBioViewHolder,
            val binding: CellBioCarouselBinding,
            val cell: YLBioCarouselCell) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removes itself first, so each registration runs only once.
            holder.recyclerView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            binding.invisibleCarousel.apply {
                YLImageUtil.cleanupImage(this)
                removeAllViews()
                minimumHeight = 0
                // prepare for pooling viewholder
                val pool = RecycledViewSingleton
                        .getSharedRecyclerViewPool(context)
                // recycle existing viewholders
                @Suppress("UNCHECKED_CAST")
                (getTag(R.id.carouselCellsViewHolders) as? List<YLBioViewHolder>)?.let {
                    it.forEach { v ->
                        v.onRecycled()
                        v.onlyMeasure = false
                        pool.putRecycledView(v)
                    }
                }
                setTag(R.id.carouselCellsViewHolders, null)

                // With no inner cells or no outer RecyclerView, the minimum height stays at zero.
                if (cell.cells.isNotEmpty() && holder.recyclerView != null) {
                    // max height will be result of measurement of each child below
                    var newMinHeight = 0
                    // set width equals to the outer recycler view's width
                    val width = holder.recyclerView?.width ?: return
                    // generate inner viewholders once for calculation
                    var viewHolder: YLBioViewHolder? = null
                    // for storing this carousel's inner viewholders
                    val innerViewHolders = arrayListOf<YLBioViewHolder>()
                    // This adapter is used only to create holders when the pool has none of a
                    // type.
                    val adapter = YLBioAdapter(binding.invisibleCarousel.context)
                    // keep only the image that decides the height of normal cells
                    cell.cells.map {
                        if (it is YLBioNormalCell) {
                            it.copy(
                                    subTitleColor = "",
                                    imageUrl = it.imageUrl.takeUnless { url -> url.isEmpty() }
                                            ?: it.backgroundImageUrl.takeUnless { _ -> it.backgroundImageHeightFitContent }
                                            ?: ""
                            )
                        } else {
                            it
                        }
                    }.forEach {
                        val type = it.itemViewType
                        // Consecutive cells of the same type reuse one holder. Example: types A,
                        // A, B → one A holder measures twice and goes back to the pool, then a B
                        // holder is taken.
                        viewHolder = if (viewHolder?.itemViewType == type) {
                            viewHolder
                        } else {
                            viewHolder?.let { previous ->
                                previous.onlyMeasure = false
                                pool.putRecycledView(previous)
                            }
                            // A holder is taken from the pool first, and created with the
                            // invisible carousel as parent only when the pool has none.
                            var v = pool.getRecycledView(type) as? YLBioViewHolder
                            if (v == null) {
                                v = adapter.createViewHolder(this, type)
                            }
                            v
                        }
                        viewHolder?.onlyMeasure = true

                        viewHolder?.setData(it, Gravity.TOP, true)
                        // Example: an outer width of 1080 with widthFraction 0.5 → 540 px.
                        val w = (width * it.widthFraction).toInt()
                        viewHolder?.run {
                            // An image whose size the URL does not give cannot be measured before
                            // it loads. Its holder is laid out in the invisible carousel at width
                            // w and kept out of the pool by nulling viewHolder.
                            if (it.imageUrl.isNotEmpty()
                                    && YLImageUtil.parseImageUrlToSize(context, it.imageUrl) == null) {
                                // image size is unknown, so lay the holder out in the invisible carousel instead of measuring it
                                innerViewHolders.add(viewHolder!!)
                                addView(itemView, FrameLayout.LayoutParams(w, FrameLayout.LayoutParams.WRAP_CONTENT))
                                viewHolder = null
                            } else {
                                // Measures with an exact width and unlimited height, keeping the
                                // largest result. Example: heights 200 and 350 → 350.
                                itemView.measure(
                                        View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                                newMinHeight = maxOf(newMinHeight, itemView.measuredHeight)
                                // Unbinds the holder but keeps it for the next cell of the same
                                // type.
                                onRecycled()
                            }
                        }
                    }
                    // The last holder still in use after the loop goes back to the pool.
                    viewHolder?.let { last ->
                        last.onlyMeasure = false
                        pool.putRecycledView(last)
                    }

                    // Stored so the next pass can recycle these holders.
                    setTag(R.id.carouselCellsViewHolders, innerViewHolders)

                    minimumHeight = newMinHeight
                }
            }
        }
    }
}
