/*
 * Hosts the point card screen. It creates the view model for the card named at the end of its
 * tab-bar link and adds the content fragment into R.id.card once. It sends the view model's state,
 * screen and brightness to observers and resets brightness on every pause. The background is
 * either an image pager that slides on a runnable posted to the pager itself, or a looping movie.
 * onDestroyView cancels both and drops the binding.
 */
package li.yapp.sdk.features.point2.presentation.view

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.TransitionAdapter
import androidx.core.animation.doOnEnd
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.pointcard.FloatAnimationUpdater
import app.pointcard.PageScrollRunnable
import app.pointcard.PointCardObserver
import app.pointcard.PointCardStateObserver
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import li.yapp.sdk.R
import li.yapp.sdk.constant.Constants
import li.yapp.sdk.core.presentation.view.YLRootFragment
import li.yapp.sdk.core.presentation.view.util.binding.loadImage
import li.yapp.sdk.databinding.FragmentPointCardBinding
import li.yapp.sdk.features.point2.domain.entity.PointCardLayout
import li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel
import li.yapp.sdk.model.YLBrightness
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLLink

/**
 * The point card screen (link kind "pointcard2", `api/tab/pointcard2/<uuid>`): the card
 * ([YLPointCardContentFragment]) over its background, reloaded on each resume. The close button
 * drops the card away, and then the screen goes back (or ends its activity); in a tab the card
 * stays and the button is hidden.
 */
@AndroidEntryPoint
class YLPointCardFragment : Hilt_YLPointCardFragment() {

    /**
     * Filled during onAttach, so the viewModels lambda must not run before attach. Reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var pointCardViewModelAssistedFactory: YLPointCardViewModel.Factory

    val viewModel: YLPointCardViewModel by viewModels {
        // "api/tab/pointcard2/abc/" becomes "abc" after trimEnd and substringAfterLast. With no
        // link the uuid is "". isStart is read once, when the view model is created.
        YLPointCardViewModel.provideFactory(pointCardViewModelAssistedFactory, tabbarLink?.href?.trimEnd('/')?.substringAfterLast('/').orEmpty(), isStart)
    }

    /**
     * Null outside the view's lifetime. The setters below return early on null, so late calls do
     * nothing.
     */
    var binding: FragmentPointCardBinding? = null
    var fullScreenLauncher: ActivityResultLauncher<Intent>? = null

    /** The root screen of a tab. */
    val isTabBarChild: Boolean get() = parentFragment is YLRootFragment && parentFragmentManager.backStackEntryCount == 0

    /** The first screen of its activity (nothing to go back to). */
    private val isStart: Boolean get() = !isTabBarChild && parentFragmentManager.backStackEntryCount == 0

    /**
     * The current auto-slide runnable, kept so it can be cancelled when the images change or the
     * view goes.
     */
    private var slide: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration must happen before the fragment is started, hence onCreate. Any result,
        // including a cancel, returns the view model to the card.
        fullScreenLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            viewModel.onTransitionFinished()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentPointCardBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.lifecycleOwner = viewLifecycleOwner
        binding.root.addTransitionListener(object : TransitionAdapter() {
            override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
                // Other transitions are ignored, and in a tab the card stays even after close.
                if (currentId != R.id.end_close || isTabBarChild) return
                // When the back stack is empty there is no previous screen, so the whole activity
                // ends.
                if (parentFragmentManager.backStackEntryCount > 0) parentFragmentManager.popBackStack() else activity?.finish()
            }
        })
        // After recreation the child fragment manager restores the content fragment, so adding
        // another would stack a second card.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.card, YLPointCardContentFragment()).commit()
        }
        viewModel.state.observe(viewLifecycleOwner, PointCardStateObserver(1, this, binding))
        viewModel.screen.observe(viewLifecycleOwner, PointCardObserver(this, 0))
        viewModel.brightness.observe(viewLifecycleOwner, PointCardObserver(this, 1))
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The view model ignores this call while a load is still running.
        viewModel.load()
    }

    override fun onPause() {
        super.onPause()
        // Brightness goes back to normal whenever the card is off screen. The brightness observer
        // raises it again on the next load.
        YLBrightness.switchBrightness(requireActivity(), YLBrightness.BRIGHTNESS_RESET)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, the runnable would keep reposting itself to a pager whose view is gone.
        binding?.backgroundPager?.removeCallbacks(slide)
        binding?.backgroundMovie?.stopPlayback()
        binding = null
    }

    /** Opens the sign-in page the point service names. */
    fun showLogin(authInfo: PointCardLayout.AuthenticationInfo) {
        // Routes a link made from the sign-in URL and MIME type, with both other fields empty,
        // through the app's redirect handling.
        YLRedirectConfig.from(this).fakeEntry(YLLink(authInfo.loginUrl, authInfo.mimeType, "", "")).redirect()
    }

    /** The background images in turn, sliding on every few seconds when there are several. */
    fun setBackgroundImages(urls: List<String>) {
        val pager = binding?.backgroundPager ?: return
        val adapter = BackgroundImageAdapter(urls)
        pager.adapter = adapter
        // Cancels any earlier timer first, so calling this twice never runs two slide loops.
        pager.removeCallbacks(slide)
        // With 0 or 1 image there is nothing to slide, and the adapter shows that many pages.
        if (urls.size < 2) return
        pager.post(PageScrollRunnable(adapter, pager))
        slide = object : Runnable {
            override fun run() {
                // beginFakeDrag returns false while the user is dragging. That round is skipped,
                // but the next one is still scheduled.
                if (pager.beginFakeDrag()) {
                    // Dragging by the full pager width over SLIDE_DURATION moves exactly one page.
                    ValueAnimator.ofFloat(0f, -pager.width.toFloat()).apply {
                        duration = SLIDE_DURATION
                        addUpdateListener(FloatAnimationUpdater(Ref.FloatRef(), pager))
                        doOnEnd { pager.endFakeDrag() }
                    }.start()
                }
                // Rescheduled from the start of each run, so slides begin every 4000 ms.
                pager.postDelayed(this, SLIDE_INTERVAL)
            }
        }.also { pager.postDelayed(it, SLIDE_INTERVAL) }
    }

    /** The background movie, looped without sound (none: stopped). */
    fun setBackgroundMovie(url: String) {
        val movie = binding?.backgroundMovie ?: return
        // An empty URL means no movie, so playback stops and no listener or path is set.
        if (url.isEmpty()) return movie.stopPlayback()
        movie.setOnPreparedListener {
            // The MediaPlayer is only available once prepared, so looping and volume are set
            // there.
            it.isLooping = true
            it.setVolume(Constants.VOLUME_POINT_CARD_VIDEO, Constants.VOLUME_POINT_CARD_VIDEO)
        }
        movie.setVideoPath(url)
        movie.start()
    }

    /** Pages of the background images; several images repeat over [itemCount] pages, so the pager can go on sliding. */
    class BackgroundImageAdapter(val images: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Three images give 1000 pages, one image gives 1 page and none gives 0.
         */
        override fun getItemCount(): Int = if (images.size > 1) REPEATED_PAGES else images.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }) {}

        /**
         * With three images, page 7 shows images[7 % 3], which is images[1].
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as ImageView).loadImage(images[position % images.size])
        }
    }

    companion object {
        /**
         * Large enough that the timed slide rarely reaches the last page.
         */
        private const val REPEATED_PAGES = 1000
        private const val SLIDE_INTERVAL = 4000L
        private const val SLIDE_DURATION = 800L
    }
}
