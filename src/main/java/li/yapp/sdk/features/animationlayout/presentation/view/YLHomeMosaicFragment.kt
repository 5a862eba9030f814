/*
 * Plays a mosaic slideshow of the feed's entry images on a SurfaceView. Each image starts as a
 * tiny copy stretched over its fitted area, so it shows as coarse blocks that sharpen to full
 * detail, then holds before the next entry. One coroutine loads the entry bitmaps by index while a
 * second redraws about every 16 ms, driving a state machine that the fling handler also changes
 * under the fragment's monitor. A tap opens the current entry's first link through the router.
 * onDestroyView joins the redraw loop before it recycles the bitmaps.
 */
package li.yapp.sdk.features.animationlayout.presentation.view

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup

import java.security.InvalidParameterException
import java.util.concurrent.ExecutionException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import app.fragment.callback.FragmentTouchListener
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.config.YLRouterRedirectResult
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.core.presentation.view.YLBaseFragment
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.animationlayout.data.api.YLHomeJSON
import li.yapp.sdk.support.YLGlideSupport

class YLHomeMosaicFragment : YLBaseFragment() {
    /**
     * Parsed on first access, which happens in onViewCreated; a null parse result throws
     * InvalidParameterException there.
     */
    private val feed: YLHomeJSON.Feed by lazy {
        val jsonString = arguments?.getString("feed")
        YLGsonUtil.gson().fromJson(jsonString, YLHomeJSON.Feed::class.java) ?: throw InvalidParameterException()
    }

    private val scope = CoroutineScope(Dispatchers.Default)
    private var redrawJob: Job? = null

    /**
     * Fraction of the fitted size used for the per-frame copy; it grows from 0.01 to 1.0 during
     * state 3.
     */
    var zoomScale: Double = 0.01
    private var scaledBitmap: Bitmap? = null
    private var frameBitmap: Bitmap? = null
    // 0: first image, 1: showing, 2: load next image, 3: zooming in, 4: zoom finished, 5: waiting
    private var transitionState: Int = 0
    private var currentIndex: Int = 0
    private var frameCount: Int = 0
    /**
     * Indexed like feed.entry; a slot stays null until its bitmap loads, or for good if loading
     * fails or the entry has no content.
     */
    private var bitmaps: Array<Bitmap?> = arrayOfNulls(0)
    private var entryCount: Int = 0
    lateinit var gestureDetector: GestureDetector

    var autoSlide: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return SurfaceView(context)
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Joining rather than just cancelling ensures no redraw is still drawing these bitmaps
        // when they are recycled below.
        runBlocking { redrawJob?.cancelAndJoin() }
        redrawJob = null
        bitmaps.forEach {
            it?.recycle()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        entryCount = feed.entry.count()
        bitmaps = arrayOfNulls(entryCount)
        // Bitmaps load in entry order; a failure leaves that entry's slot null and loading goes
        // on with the next entry.
        scope.launch {
            for (i in 0 until entryCount) {
                try {
                    feed.entry[i].content?.let {
                        bitmaps[i] = YLGlideSupport.with(requireActivity()).getBitmap(it.src)
                    }
                } catch (e: ExecutionException) {
                    // NO-OP
                } catch (e: InterruptedException) {
                    // NO-OP
                }
            }
        }
        gestureDetector = GestureDetector(context, GestureListener())
        view.setOnTouchListener(FragmentTouchListener(this, 1))

        redrawJob = scope.launch {
            while (true) {
                redrawImage()
                delay(16)
            }
        }
    }

    /**
     * Fits the bitmap inside the view and keeps its aspect ratio, e.g. 200x100 into a 100x100 view
     * gives 100x50.
     */
    private fun scaleToView(bitmap: Bitmap, view: View): Bitmap {
        return if(bitmap.width.toFloat() / bitmap.height > view.width.toFloat() / view.height) {
            Bitmap.createScaledBitmap(bitmap, view.width, (bitmap.height.toFloat() * view.width / bitmap.width).toInt(), true)
        } else {
            Bitmap.createScaledBitmap(bitmap, (bitmap.width.toFloat() * view.height / bitmap.height).toInt(), view.height, true)
        }
    }

    @Synchronized
    private fun redrawImage() {
        // With no entries nothing is drawn, and the mod by entryCount below is never reached.
        if (entryCount == 0) return
        view?.let { view ->
            when (transitionState) {
                0 -> {
                    // While this slot is still null the state stays 0; return@let also skips
                    // rebuilding frameBitmap this frame.
                    bitmaps[currentIndex]?.let { bitmap ->
                        scaledBitmap = scaleToView(bitmap, view)
                        transitionState = 1
                    } ?: return@let
                }
                1 ->  {
                    if(autoSlide) {
                        transitionState = 2
                    }
                }
                2 -> {
                    // Rescaling here picks up the new currentIndex set by state 5 or a fling.
                    bitmaps[currentIndex]?.let { bitmap ->
                        scaledBitmap = scaleToView(bitmap, view)
                        zoomScale = 0.01
                        transitionState = 3
                    } ?: return@let
                }
                3 -> {
                    // Grows 10% per frame, so reaching 1.0 from 0.01 takes 49 frames (1.1^49 >
                    // 100).
                    zoomScale += (0.1 * zoomScale)
                    if (zoomScale > 1.0) {
                        zoomScale = 1.0
                        transitionState = 4
                    }
                }
                // With autoSlide off the image holds in state 1 until a fling.
                4 -> transitionState = if (!autoSlide) 1 else 5
                5 -> {
                    frameCount++
                    if (frameCount > 60) {
                        frameCount = 0
                        currentIndex = (currentIndex + 1).mod(entryCount)
                        transitionState = 1
                    }
                }
            }
            // The frame copy is rebuilt each frame from the fitted bitmap at the current scale.
            frameBitmap = scaledBitmap?.let {
                Bitmap.createScaledBitmap(it, (it.width * zoomScale).toInt(), (it.height * zoomScale).toInt(), true)
            }
        }
        val surfaceView = view as? SurfaceView ?: return
        // Null when the surface is not ready, and then the frame is skipped.
        val canvas: Canvas? = surfaceView.holder.lockCanvas()
        canvas?.let { canvas ->
            scaledBitmap?.let { scaledBitmap ->
                frameBitmap?.let { bitmap ->
                    val src = Rect(0, 0, bitmap.width, bitmap.height)
                    // The destination is always the full fitted size centred on the canvas, so a
                    // small frameBitmap is stretched into blocks.
                    val left = (canvas.width - scaledBitmap.width) / 2
                    val top = (canvas.height - scaledBitmap.height) / 2
                    val dest = Rect(left, top, left + scaledBitmap.width, top + scaledBitmap.height)

                    val paint = Paint()
                    paint.isAntiAlias = true
                    paint.style = Paint.Style.FILL
                    // Black fills the margins left by the aspect-preserving fit.
                    canvas.drawColor(Color.BLACK)
                    canvas.drawBitmap(bitmap, src, dest, paint)
                }
            }
            surfaceView.holder.unlockCanvasAndPost(canvas)
        }
    }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // Same monitor as the @Synchronized redrawImage, so this UI-thread change cannot
            // interleave with a redraw from the loop.
            synchronized(this@YLHomeMosaicFragment) {
                if (transitionState == 1) {
                    // A rightward fling (positive velocityX) goes back, e.g. index 0 of 3 becomes
                    // (0+3-1) mod 3 = 2; otherwise it goes forward.
                    currentIndex = if (velocityX > 0) (currentIndex + entryCount - 1).mod(entryCount) else (currentIndex + 1).mod(entryCount)
                    transitionState = 2
                    // Runs state 2 at once so the new image starts its mosaic without waiting for
                    // the loop.
                    redrawImage()
                }
            }
            return false
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // getOrNull leaves an empty feed unhandled rather than failing.
            val entry = feed.entry.getOrNull(currentIndex) ?: return false
            entry.link?.firstOrNull()?.let {
                if (!it.href.isNullOrEmpty()) {
                    // Routing only happens when the first link has a non-empty href; a routing
                    // error is shown as a snackbar.
                    when (val result = YLRouter.redirectToActivity(requireActivity(), entry)) {
                        is YLRouterRedirectResult.Error -> requireActivity().makeSnackbar(
                            requireView(),
                            result.errorMessage.get(requireContext()),
                            0
                        ).show()
                        else -> Unit
                    }
                }
            }
            return false
        }
    }
}
