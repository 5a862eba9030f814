/*
 * Shows an e-book as a swipeable pager of page images, driven by the states of
 * YLBookReaderViewModel. onCreate binds the layout and wires the seek mode, the touch handling and
 * the MotionLayout recommend frame. onPostCreate observes the view model state and starts a load
 * only from Prepared; the first Loaded state builds BookPageAdapter and ties the pager and seek
 * bar to the view model's pagerPosition. Each page observes its bitmap LiveData through a
 * PageHolder kept in the image view's tag, and destroyItem removes that observer again. The
 * recommend frame's progress also drives header and footer visibility, and the frame slides in on
 * the last page when a recommended book exists.
 */
package li.yapp.sdk.features.ebook.presentation.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Size
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.TransitionAdapter
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.transition.TransitionManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import dagger.hilt.android.AndroidEntryPoint
import eightbitlab.com.blurview.RenderScriptBlur
import java.math.BigInteger
import java.util.WeakHashMap
import kotlin.math.max
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.extension.makeRequestErrorSnackbar
import li.yapp.sdk.core.presentation.util.IconUtil
import li.yapp.sdk.core.presentation.util.YLCustomView
import li.yapp.sdk.core.presentation.view.customview.YLImageViewTouch
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.databinding.ActivityBookReaderBinding
import li.yapp.sdk.features.ebook.domain.entity.YLBookData
import li.yapp.sdk.features.ebook.domain.entity.YLBookPagesData
import li.yapp.sdk.features.ebook.presentation.viewmodel.PagerPosition
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel.State.Error
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel.State.Loaded
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel.State.Loading
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel.State.Prepared
import li.yapp.sdk.model.gson.YLEntry

@AndroidEntryPoint
class YLBookReaderActivity : Hilt_YLBookReaderActivity() {

    companion object

    /**
     * Built on first access from the JSON in the "entry" intent extra; title and both hrefs fall
     * back to empty strings when absent. href takes the first link whatever its rel, while
     * yappLinkHref takes the first link whose rel is "via".
     */
    val bookData by lazy {
        val entry = YLGsonUtil.gson().fromJson(intent.extras?.getString("entry") ?: "", YLEntry::class.java)

        YLBookData(
            id = entry.id,
            title = entry.title ?: "",
            href = entry.link?.firstOrNull()?.href ?: "",
            yappLinkHref = entry.link?.firstOrNull { it.rel == "via" }?.href ?: ""
        )
    }

    val viewModel: YLBookReaderViewModel by viewModels()

    lateinit var binding: ActivityBookReaderBinding

    /**
     * Stays null until the first Loaded state creates it; later Loaded states only call
     * notifyDataSetChanged on it.
     */
    private var pageAdapter: BookPageAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The orientation flag is set on the view model before the layout is bound to it.
        viewModel.isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        binding = DataBindingUtil.setContentView(this, R.layout.activity_book_reader)

        // Needed so LiveData expressions in the layout update while this activity is active.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        YLCustomView.customActivityView(this)

        binding.viewPager.pageMargin =
            resources.getDimensionPixelSize(R.dimen.book_reader_page_margin)
        binding.closeButton.setOnClickListener { finish() }
        binding.seekBar.setOnSeekBarChangeListener(SeekBarChangeListener(this))

        // Entering seek mode turns clipping off on the root and the pager, so neighbouring pages
        // stay visible once the pager shrinks to 56 percent, and pulls the recommend frame back to
        // its start. On leaving, clipping is restored only in the end action, so pages are not cut
        // off while the pager is still scaling back to full size.
        viewModel.inSeekMode.observe(this) {
            if (it) {
                (binding.root as ViewGroup).clipChildren = false
                binding.viewPager.clipChildren = false
                binding.viewPager.animate().scaleX(0.56f)
                    .scaleY(0.56f)
                    .setDuration(200L)
                    .withEndAction { binding.viewPager.requestLayout() }
                binding.recommendFrame.transitionToStart()
            } else {
                binding.viewPager.animate().scaleX(1.0f).scaleY(1.0f)
                    .setDuration(200L)
                    .withEndAction {
                        (binding.root as ViewGroup).clipChildren = true
                        binding.viewPager.clipChildren = true
                    }
            }
        }

        // Always returns false, so the frame never consumes the touch stream itself. While the
        // recommend image is less than half opaque, events are forwarded to the pager so swipes
        // reach the pages; otherwise they go to the tap detector.
        binding.recommendFrame.setOnTouchListener(object: View.OnTouchListener {
            val gestureDetector = GestureDetector(this@YLBookReaderActivity, object: GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    // A tap inside the visible recommend image's bounds opens the recommended
                    // book, and a tap anywhere else collapses the frame.
                    if (binding.recommendImage.visibility == View.VISIBLE &&
                        binding.recommendImage.left <= e.x &&
                        e.x <= binding.recommendImage.right &&
                        binding.recommendImage.top <= e.y &&
                        e.y <= binding.recommendImage.bottom
                    ) {
                        viewModel.onRecommendBookClicked()
                    } else {
                        binding.recommendFrame.transitionToStart()
                    }
                    return true
                }
            })

            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (binding.recommendImage.alpha < 0.5f) {
                    binding.viewPager.dispatchTouchEvent(event)
                } else {
                    gestureDetector.onTouchEvent(event)
                }
                return false
            }
        })
        // Blurs whatever lies behind the recommend background inside the root view and re-renders
        // the blur as that content changes.
        binding.recommendBackground.setupWith(binding.root as ViewGroup)
            .setBlurAlgorithm(RenderScriptBlur(this))
            .setBlurAutoUpdate(true)

        binding.recommendFrame.setTransitionListener(object: TransitionAdapter() {

            // Holds the previous progress so the next change can tell whether the frame is opening
            // or closing.
            var lastProgress = 0.0f
            override fun onTransitionChange(
                motionLayout: MotionLayout,
                startId: Int,
                endId: Int,
                progress: Float
            ) {
                // Outside seek mode, header and footer stay visible while progress is above 0.
                // When progress rises their alpha is only ever raised: an alpha already at 1 stays
                // 1 while progress goes from 0.3 to 0.6. When progress falls, alpha follows it
                // down, so 0.6 to 0.3 sets 0.3.
                if (viewModel.inSeekMode.value != true) {
                    val visibility = if (progress > 0) View.VISIBLE else View.INVISIBLE
                    binding.header.visibility = visibility
                    binding.footer.visibility = visibility
                    if (progress - lastProgress > 0) {

                        // show
                        binding.header.alpha = max(binding.header.alpha, progress)
                        binding.footer.alpha = max(binding.footer.alpha, progress)
                    } else {

                        // hide
                        binding.header.alpha = progress
                        binding.footer.alpha = progress
                    }
                }
                // Updated in seek mode as well, so the direction test stays correct after seek
                // mode ends.
                lastProgress = progress
            }
        })

        // Registers the view model for this activity's lifecycle events.
        lifecycle.addObserver(viewModel)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        viewModel.state.observe(this) { state ->
            when (state) {
                Prepared -> Unit // do nothing
                is Loading -> {
                    binding.progressBar.progress = state.progress
                }
                is Loaded -> {
                    // Animates the layout changes that follow from binding the loaded data.
                    TransitionManager.beginDelayedTransition(
                        binding.root as ViewGroup, null
                    )
                    binding.loadedData = state
                    binding.closeButton.background = IconUtil.createZabuton(this, 0f)
                    if (pageAdapter == null) {
                        pageAdapter = BookPageAdapter()

                        binding.viewPager.adapter = pageAdapter
                        // Restores the view model's position, or page 0 if none is set. The seek
                        // bar runs from 0 to count minus 1, so 20 pages give 0 to 19.
                        binding.viewPager.setCurrentItem(viewModel.pagerPosition.value?.value ?: 0, false)
                        binding.seekBar.max = viewModel.pagerPageCount - 1
                        binding.seekBar.progress = viewModel.pagerPosition.value?.value ?: 0
                        // Writes only values that differ from the current pager item or seek bar
                        // progress, so an update that already matches causes no extra set call.
                        viewModel.pagerPosition.observe(this) { position: PagerPosition? ->
                            if (position != null) {
                                if (position.value != binding.viewPager.currentItem) {
                                    binding.viewPager.currentItem = position.value
                                }
                                if (position.value != binding.seekBar.progress) {
                                    binding.seekBar.progress = position.value
                                }
                            }
                        }
                        // Added only after the initial setCurrentItem, so the restored position is
                        // not reported to this listener.
                        binding.viewPager.addOnPageChangeListener(PageChangeListener(this))
                    } else {
                        pageAdapter?.notifyDataSetChanged()
                    }
                    binding.recommendImage.visibility = if (state.recommendBook != null) View.VISIBLE else View.GONE
                    // The binding direction chooses both the recommend scene and the seek bar
                    // drawable: Right uses the right-to-left resources and Left the left-to-right
                    // ones.
                    binding.recommendFrame.loadLayoutDescription(
                        when (state.bindingDirection) {
                            YLBookPagesData.BindingDirection.Right -> R.xml.scene_book_reader_recommend_r_to_l
                            YLBookPagesData.BindingDirection.Left -> R.xml.scene_book_reader_recommend_l_to_r
                        }
                    )
                    val drawable = when (state.bindingDirection) {
                        YLBookPagesData.BindingDirection.Right -> ContextCompat.getDrawable(
                            this,
                            R.drawable.seekbar_progress_r_to_l
                        )
                        YLBookPagesData.BindingDirection.Left -> ContextCompat.getDrawable(
                            this,
                            R.drawable.seekbar_progress_l_to_r
                        )
                    }
                    binding.seekBar.progressDrawable = drawable
                    if (state.recommendBook != null) {
                        // The last-page observer is attached only when there is a recommended book
                        // to slide in.
                        viewModel.isLastPage.observe(this, lastPageObserver)
                    }
                }
                Error -> {
                    // Shows the error snackbar on the first child of the content view; its action
                    // retries loadData with the same book.
                    makeRequestErrorSnackbar(
                        (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
                    ) { viewModel.loadData(this, bookData) }.show()
                }
            }
        }
        // Loading starts only from Prepared, so a view model that has already loaded is not asked
        // to load again.
        if (viewModel.state.value == Prepared) {
            viewModel.loadData(this, bookData)
        }
    }

    // fades the header and footer in, or out and then hides them
    private fun setShowHeaderAndFooter(show: Boolean) {
        // Showing resets alpha to 0 before fading in. Hiding sets INVISIBLE only in the end
        // action, so the fade-out stays visible.
        if (show) {
            binding.header.visibility = View.VISIBLE
            binding.header.alpha = 0f
            binding.header.animate().alpha(1f).setDuration(200L).start()
            binding.footer.visibility = View.VISIBLE
            binding.footer.alpha = 0f
            binding.footer.animate().alpha(1f).setDuration(200L).start()
        } else {
            binding.header.animate().alpha(0f).setDuration(200L)
                .withEndAction { binding.header.visibility = View.INVISIBLE }
            binding.footer.animate().alpha(0f).setDuration(200L)
                .withEndAction { binding.footer.visibility = View.INVISIBLE }
        }
    }

    /**
     * Creates one inflated page view per position, and each page's image follows its bitmap
     * LiveData from the view model.
     */
    private inner class BookPageAdapter : PagerAdapter() {

        private val pageWidth = 1.0f

        private val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        /**
         * Used as a weak set, so bars of destroyed pages can be collected without being removed
         * here.
         */
        private val progressBars = WeakHashMap<ProgressBar, Unit?>()

        private var size = Size(0, 0)

        init {
            // In seek mode, bars of existing pages are hidden through alpha. New pages get their
            // starting alpha in instantiateItem.
            viewModel.inSeekMode.observe(this@YLBookReaderActivity) { inSeekMode ->
                for (progressBar in progressBars.keys) {
                    progressBar.alpha = if (inSeekMode) 0f else 1f
                }
            }
        }

        override fun getPageWidth(position: Int): Float {
            return pageWidth
        }

        override fun getCount(): Int {
            return viewModel.pagerPageCount
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val pagerRoot: View = inflater.inflate(R.layout.pager_book_reader, container as ViewPager, false)
            val progressBar: ProgressBar = pagerRoot.findViewById(R.id.progress_bar)
            val imageView: YLImageViewTouch = pagerRoot.findViewById(R.id.image_view)

            // Registers the bar so later seek mode changes reach this page too.
            progressBars[progressBar] = null

            val pageHolder = PageHolder(imageView, progressBar, pagerRoot, this)
            progressBar.visibility = View.VISIBLE
            // A new page starts with the bar alpha that matches the current seek mode.
            progressBar.alpha = if (viewModel.inSeekMode.value == true) 0f else 1f
            // Sets a placeholder whose intrinsic size is the page aspect ratio reduced by the gcd;
            // for example, 1200 by 1600 has a gcd of 400 and gives 3 by 4.
            if (size.width > 0 && size.height > 0) {
                val drawable = GradientDrawable()
                drawable.setColor(ContextCompat.getColor(this@YLBookReaderActivity, R.color.ebook_reader_page_placeholder))
                val sWidth = BigInteger.valueOf(size.width.toLong())
                val sHeight = BigInteger.valueOf(size.height.toLong())
                val gcm = sWidth.gcd(sHeight).toInt()
                drawable.setSize(size.width / gcm, size.height / gcm)
                imageView.setImageDrawable(drawable, imageView.displayMatrix, 1.0f, 1.0f)
            }

            // The PageHolder observes this page's bitmap and is kept in the tag so destroyItem can
            // find it and remove it.
            viewModel.getPage(PagerPosition(position)).bitmap.observe(this@YLBookReaderActivity, pageHolder)
            imageView.tag = pageHolder
            imageView.setSingleTapListener {
                setShowHeaderAndFooter(binding.header.visibility != View.VISIBLE)
            }
            imageView.setZoomListener(object : YLImageViewTouch.OnZoomListener {
                override fun OnZoomAnimationCompleted(v: Float) {}
                override fun OnZoom(v: Float) {
                    // Paging is turned off at any zoom other than exactly 1.0, so dragging a
                    // zoomed page pans the image instead of switching pages.
                    binding.viewPager.setPagingEnabled(v == 1.0f)
                }
            })
            container.addView(pagerRoot, 0)

            // Records the page view by position in the pager's pageViews map.
            binding.viewPager.pageViews.put(position, pagerRoot)
            return pagerRoot
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Clears the bitmap, removes the PageHolder observer stored in the tag and clears the
            // tag before removing the view; objects that are not views are ignored.
            if (obj is View) {
                val imageView: ImageView = obj.findViewById(R.id.image_view)
                imageView.setImageBitmap(null)
                val observer = imageView.tag as? Observer<Any?>
                if (observer != null) {
                    viewModel.getPage(PagerPosition(position)).bitmap.removeObserver(observer)
                }
                imageView.tag = null
                container.removeView(obj)
            }
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // instantiateItem returns the page root view itself, so identity is the match.
            return view === obj
        }
    }

    /**
     * Slides the recommend frame to its end state when the last page is reached; false or null
     * does nothing.
     */
    private val lastPageObserver = Observer<Boolean> { isLastPage ->
        if (isLastPage == true) {
            binding.recommendFrame.transitionToEnd()
        }
    }
}
