/*
 * Turns the "feed" argument's entries into ViewPager pages that advance by themselves, with one
 * extra page after the last that repeats entry 0; selecting that page posts a PageSelectRunnable.
 * onCreateView parses the feed and installs FlipAdapter. It then schedules work on one main-looper
 * handler: a FlipAnimationTask after 1500 ms and, with two or more entries, the flip runnable
 * every 5000 ms; onDestroyView clears that handler. UpdateThread carries on a synthetic drag,
 * sending ten MotionEvents 10 ms apart to touchEventChanger through the handler it is given.
 */
package li.yapp.sdk.features.animationlayout.presentation.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.fragment.callback.PageSelectRunnable
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.util.YLCustomView
import li.yapp.sdk.core.presentation.view.YLBaseFragment
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.animationlayout.data.api.YLHomeJSON
import li.yapp.sdk.support.YLGlideSupport

/**
 * The home tab's flip style: the entries of the "feed" argument are pages that turn by themselves
 * every 5 s (a dragged swipe, [FlipAnimationTask]); the page after the last one shows the first
 * entry again and jumps back to it. A tap opens the page's entry.
 */
class YLHomeFlipAnimationFragment : YLBaseFragment() {
    lateinit var viewPager: ViewPager
    lateinit var infoImageView: ImageView
    /** The view the drag that turns a page is fed to. */
    val touchEventChanger: View get() = viewPager
    private var entries: List<YLHomeJSON.Entry> = emptyList()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Runs one FlipAnimationTask on the main thread and then reposts itself, so it repeats every
     * 5000 ms until onDestroyView removes it.
     */
    private val flip = object : Runnable {
        override fun run() {
            FlipAnimationTask(this@YLHomeFlipAnimationFragment, 0).run()
            handler.postDelayed(this, FLIP_INTERVAL)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        arguments?.getString("feed")?.let {
            entries = YLGsonUtil.gson().fromJson(it, YLHomeJSON.Feed::class.java).entry
        }
        val view = inflater.inflate(R.layout.fragment_home_flip, container, false)
        YLCustomView.customFragmentView(this, view)
        infoImageView = view.findViewById(R.id.info_image)
        viewPager = view.findViewById(R.id.view_pager)
        viewPager.adapter = FlipAdapter()
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Position entries.size is the extra page: with 3 entries the count is 4 and position
            // 3 shows entries[0]. Reaching it posts PageSelectRunnable, which runs after this
            // callback returns.
            override fun onPageSelected(position: Int) {
                if (entries.size > 1 && position == entries.size) handler.post(PageSelectRunnable(this@YLHomeFlipAnimationFragment, 0))
            }
        })
        handler.postDelayed(FlipAnimationTask(this, 1), INFO_DURATION)
        // A single entry has no extra page and nothing to turn to, so the loop starts only with
        // two or more; its first flip comes 5000 ms after the view is created.
        if (entries.size > 1) handler.postDelayed(flip, FLIP_INTERVAL)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this the flip runnable would keep reposting itself, and pending tasks would
        // reach a destroyed view.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * An AlphaAnimation alone leaves the view fully visible once it ends, so the listener sets it
     * GONE when the 300 ms fade finishes.
     */
    fun fadeOut(view: View) {
        view.startAnimation(AlphaAnimation(1f, 0f).apply {
            duration = 300L
            setAnimationListener(YLHomeThumbnailFadeOutListener(view))
        })
    }

    private inner class FlipAdapter : PagerAdapter() {
        /**
         * Adds the wrap-around page only for two or more entries: 3 entries give 4 pages, 1 gives
         * 1, none gives 0.
         */
        override fun getCount() = if (entries.size > 1) entries.size + 1 else entries.size

        override fun isViewFromObject(view: View, `object`: Any) = view === `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The modulo maps the extra page back to entry 0; with no entries getCount is 0, so
            // this never runs with a zero divisor.
            val entry = entries[position % entries.size]
            val page = LayoutInflater.from(container.context).inflate(R.layout.pager_home, container, false)
            val imageView = page.findViewById<ImageView>(R.id.image_view)
            entry.content?.src?.takeIf { it.isNotEmpty() }?.let { YLGlideSupport.with(container.context).centerCrop(it, imageView) }
            imageView.setOnClickListener(RedirectClickListener(this@YLHomeFlipAnimationFragment, entry, 0))
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    companion object {
        private const val FLIP_INTERVAL = 5000L
        private const val INFO_DURATION = 1500L
    }
}

/**
 * Goes on with the drag that [FlipAnimationTask] began: every 10 ms the finger moves a tenth of
 * [distance] to the left, then lifts, so the pager turns to the next page.
 */
class UpdateThread(
    private val distance: Int,
    private val eventTime: Long,
    private val fragment: YLHomeFlipAnimationFragment,
    private val handler: Handler,
    private val step: Int = 1
) : Thread() {
    override fun run() {
        // Once the fragment is detached, nothing is dispatched and no next step is posted, which
        // ends the chain.
        if (!fragment.isAdded) return
        // Starts at x 10 and moves left a tenth of distance per step: with distance 200, step 1
        // gives -10 and step 10 gives -190. Steps 1 to 9 send MOVE and step 10 sends UP.
        val x = 10f - distance * step / STEPS.toFloat()
        val action = if (step < STEPS) MotionEvent.ACTION_MOVE else MotionEvent.ACTION_UP
        val event = MotionEvent.obtain(eventTime, SystemClock.uptimeMillis(), action, x, 10f, 0)
        try {
            fragment.touchEventChanger.dispatchTouchEvent(event)
        } catch (e: IllegalArgumentException) {
            // dispatching may fail; ignored
        }
        event.recycle()
        // The handler calls run as a plain Runnable on its looper's thread, so no new thread
        // starts; the ten steps span about 90 ms.
        if (step < STEPS) handler.postDelayed(UpdateThread(distance, eventTime, fragment, handler, step + 1), 10L)
    }

    private companion object {
        const val STEPS = 10
    }
}
