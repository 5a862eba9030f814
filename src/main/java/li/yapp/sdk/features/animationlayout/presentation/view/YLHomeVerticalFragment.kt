/*
 * Shows a feed of image entries as a self-advancing slideshow in a ViewAnimator. onCreateView
 * parses the feed JSON from the "feed" argument and adds one page per entry, each image with an
 * EntryTouchListener. When there are two or more entries, it starts a Timer that posts showNext to
 * the main thread every 5 seconds. Horizontal flings step forward or back and stop that timer. A
 * single tap opens the first link of currentEntry inside the app or in an external viewer.
 * currentIndex tracks the displayed child, so both directions wrap around.
 */
package li.yapp.sdk.features.animationlayout.presentation.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ViewAnimator

import dagger.hilt.android.AndroidEntryPoint

import java.util.Timer
import java.util.TimerTask

import app.fragment.callback.EntryTouchListener
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.util.YLCustomView
import li.yapp.sdk.core.util.YLAPIUtil
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.core.util.YLImageUtil
import li.yapp.sdk.features.animationlayout.data.api.YLHomeJSON
import li.yapp.sdk.model.YLRedirectConfig

/**
 * コンテントフィード用のfragment
 */
@AndroidEntryPoint
class YLHomeVerticalFragment: Hilt_YLHomeVerticalFragment() {
    lateinit var inflater: LayoutInflater

    // Default Tap / Swipe
    var gestureDetector: GestureDetector? = null

    lateinit var viewAnimator: ViewAnimator // animator object

    /**
     * Stays null without a "feed" argument; every later use goes through a null check or ?., so an
     * absent feed gives no pages and no timer.
     */
    private var feedEntries: List<YLHomeJSON.Entry>? = null
    /**
     * Read on a single tap to choose the link to open; nothing in this class assigns it.
     */
    var currentEntry: YLHomeJSON.Entry? = null
    /**
     * Mirrors the ViewAnimator's displayed child and is wrapped at both ends by showNext and
     * showPrevious.
     */
    private var currentIndex : Int = 0

    private var slideTimer: Timer? = null
    private var uiHandler: Handler? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        arguments?.let { bundle ->
            if (bundle.containsKey("feed")) {
                feedEntries = YLGsonUtil.gson().fromJson(bundle.getString("feed"), YLHomeJSON.Feed::class.java).entry
            }
        }

        val view = inflater.inflate(R.layout.fragment_home_vertical, container, false)
        YLCustomView.customFragmentView(this, view)

        // initialize
        currentIndex = 0
        this.inflater = inflater
        viewAnimator = view.findViewById(R.id.view_animator) as ViewAnimator
        viewAnimator.animateFirstView = true
        gestureDetector = GestureDetector(activity, GestureListener())

        feedEntries?.let {
            for (entry in it) {
                // attachToRoot is false so the page gets layout params from viewAnimator but is
                // added explicitly below, keeping child order equal to entry order.
                val pager = this.inflater.inflate(R.layout.pager_home, viewAnimator, false) as LinearLayout

                val imageView = pager.findViewById(R.id.image_view) as ImageView

                entry.content?.let {
                    YLImageUtil.setImageWithUri(requireContext(), imageView, it.src)
                }
                // タッチされたエントリを記録し、ジェスチャー判定に渡す
                // The listener always returns true so the image keeps getting the move and up
                // events after ACTION_DOWN. Without those events, flings and taps would never
                // be detected.
                imageView.setOnTouchListener(EntryTouchListener(this, entry))

                viewAnimator.addView(pager)
            }
        }
        // Cancels a timer left from an earlier view creation so it does not keep running beside
        // the new one.
        slideTimer?.cancel()
        feedEntries?.let {
            // A single entry has nothing to slide to, so no timer is started.
            if (it.size > 1) {
                slideTimer = Timer()
                uiHandler = Handler(Looper.getMainLooper())
                val timerTask : TimerTask = object : TimerTask() {
                    override fun run() {
                        // TimerTask runs on the Timer's background thread, so the view change is
                        // posted to the main looper.
                        uiHandler?.post { showNext() }
                    }
                }
                slideTimer?.scheduleAtFixedRate(timerTask, 5000, 5000)
            }
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the background timer so it stops posting showNext once the view is gone.
        slideTimer?.cancel()
    }

    private fun showNext() {
        // Incremented first, then wrapped: with 3 entries at index 2 it becomes 3, equals the
        // size, and jumps back to child 0 instead of calling showNext.
        currentIndex ++
        val activity = activity
        if (activity != null) {
            viewAnimator.setInAnimation(activity, R.anim.home_fade_in_forward)
            viewAnimator.setOutAnimation(activity, R.anim.home_fade_out_forward)

            feedEntries?.let {
                if (currentIndex == it.size) {
                    currentIndex = 0
                    viewAnimator.displayedChild = 0
                } else {
                    viewAnimator.showNext()
                }
            }
        }
    }

    private fun showPrevious() {
        currentIndex --
        val activity = activity
        if (activity != null) {
            viewAnimator.setInAnimation(activity, R.anim.home_fade_in_back)
            viewAnimator.setOutAnimation(activity, R.anim.home_fade_out_back)

            // At index 0 the decrement gives -1, which wraps to the last entry, e.g. 2 for 3
            // entries.
            if (currentIndex < 0) {
                feedEntries?.let {
                    currentIndex = it.size -1
                    viewAnimator.displayedChild = currentIndex
                }
            } else {
                viewAnimator.showPrevious()
            }
        }
    }


    /**
     * Swipe を検出するGestureListener
     */
    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        private val minSwipeDistance = 120 // swipe recognition px
        private val minSwipeVelocity = 200 // swipe recognition velocity

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // スライドさせるアイテムが存在しない場合は何もしない
            if (feedEntries != null) {
                // With fewer than two entries the fling is consumed and nothing moves.
                if (feedEntries!!.size < 2) {
                    return true
                }
            }

            if (e1 == null) return false
            // Example: a drag from x=400 to x=250 with velocityX -900 passes both limits (150 >
            // 120, 900 > 200) and moves forward.
            if (e1.x - e2.x > minSwipeDistance && Math.abs(velocityX) > minSwipeVelocity) {//Forward
                // A manual swipe cancels the auto-slide timer for the rest of this view's life;
                // only onCreateView creates a new one.
                slideTimer?.cancel()
                showNext()
            } else if (e2.x - e1.x > minSwipeDistance && Math.abs(velocityX) > minSwipeVelocity) {//Back
                slideTimer?.cancel()
                showPrevious()
            }
            return false
        }

        /**
         * 基本的なタップ判定はGestureDetectorのonSingleTapUpで処理する。
         */
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            val activity = activity
            currentEntry?.link?.let {
                // Only the first link is used, and an empty href is ignored.
                if (activity != null && it.size > 0 && it[0].href.isNotEmpty()) {
                    val uri = Uri.parse(it[0].href)
                    val (_, _, authority) = YLAPIUtil.endpoint(activity)

                    // Links on the API host are redirected inside the app with the whole feed
                    // passed as JSON under list_items; other hosts, and links without a host, go
                    // to an external ACTION_VIEW intent.
                    if (uri.host != null && (uri.host == authority)) {
                        YLRedirectConfig.from(activity).entry(currentEntry).putBundle("list_items", YLGsonUtil.gson().toJson(feedEntries)).redirect()
                    } else {
                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                    }
                }
                return super.onSingleTapUp(event)
            }
            return super.onSingleTapUp(event)
        }
    }
}
