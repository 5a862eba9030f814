/*
 * Plays a slideshow of feed images on a SurfaceView, revealing each next image through a growing
 * circle, or uncovering it by shrinking a circle around the current one. onViewCreated starts two
 * coroutines on one scope: one downloads the entry bitmaps in order, and one calls redrawImage
 * about every 16 ms. redrawImage first advances a small state machine under a lock on the
 * fragment, then draws the current and next bitmaps outside the lock. A fling picks the next index
 * and moves the same state machine under the same lock, and a tap routes to the current entry's
 * first link. onDestroyView stops the draw loop before it recycles the downloaded bitmaps.
 */
package li.yapp.sdk.features.animationlayout.presentation.view

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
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
import java.security.InvalidParameterException
import java.util.concurrent.ExecutionException

class YLHomeCircleFadeFragment : YLBaseFragment() {

    companion object {
        private const val PARAM_FADE_IN = "fadeIn"

        @JvmStatic
        fun newInstance(fadeIn: Boolean): YLHomeCircleFadeFragment = YLHomeCircleFadeFragment().apply {
            arguments = Bundle().apply { putBoolean(PARAM_FADE_IN, fadeIn) }
        }

        // アスペクト比を保ったままビューのサイズに合わせて拡大縮小する
        private fun fitBitmapToView(b: Bitmap, v: View): Bitmap {
            // Whichever side is relatively longer is matched to the view. A 2000x1000 image in a
            // 1000x1000 view has ratio 2 > 1, so it becomes 1000x500; a 500x1000 image takes the
            // else branch and becomes 500x1000.
            return if (b.width.toFloat() / b.height > v.width.toFloat() / v.height) {
                Bitmap.createScaledBitmap(
                    b,
                    v.width,
                    (b.height.toFloat() * v.width / b.width).toInt(),
                    true
                )
            } else {
                Bitmap.createScaledBitmap(
                    b,
                    (b.width.toFloat() * v.height / b.height).toInt(),
                    v.height,
                    true
                )
            }
        }

        private fun drawMaskedCircle(
            canvas: Canvas,
            bitmap: Bitmap,
            x: Int,
            y: Int,
            r: Float,
            paint: Paint
        ) {
            // The mask is the image's size and gets a filled circle of radius r at its centre.
            // SRC_IN then keeps the image's pixels only where the circle was drawn, giving the
            // image clipped to a centred circle.
            val mask = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            val maskCanvas = Canvas(mask)
            val maskPaint = Paint().apply {
                color = Color.RED
                style = Paint.Style.FILL
                isFilterBitmap = true
            }
            maskCanvas.drawCircle((maskCanvas.width / 2).toFloat(), (maskCanvas.height / 2).toFloat(), r, maskPaint)
            maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            maskCanvas.drawBitmap(bitmap, 0f, 0f, maskPaint)
            canvas.drawBitmap(mask, x.toFloat(), y.toFloat(), paint)
            // A new mask is allocated on every frame, so each one is recycled as soon as it has
            // been drawn.
            mask.recycle()
        }
    }

    /**
     * Parsed from the "feed" argument on first use. It throws InvalidParameterException if that
     * string is absent, and newInstance does not set it.
     */
    private val feed: YLHomeJSON.Feed by lazy {
        arguments?.getString("feed")?.let {
            YLGsonUtil.gson().fromJson(it, YLHomeJSON.Feed::class.java)
        } ?: throw InvalidParameterException()
    }

    private val fadeIn: Boolean by lazy {
        // getBoolean yields false for a missing key, so this throws only when arguments itself is
        // null.
        arguments?.getBoolean(PARAM_FADE_IN) ?: throw InvalidParameterException()
    }

    private val scope = CoroutineScope(Dispatchers.Default)
    private var job: Job? = null

    /**
     * When false, state 1 never advances by itself, so only flings change the image. State 4 then
     * returns straight to 1 without the interval.
     */
    var loop = true

    // 0:初期化 1:待機 2:次の画像の準備 3:アニメーション中 4:切り替え完了 5:インターバル
    private var state = 0
    private var currentBitmap: Bitmap? = null
    private var nextBitmap: Bitmap? = null
    /**
     * Holds the original downloads, indexed like feed.entry. A slot stays null until its download
     * finishes, or for good if it fails or has no content.
     */
    private var bitmaps: Array<Bitmap?> = arrayOfNulls(0)

    private var entryCount: Int = 0
    private var currentIndex = 0
    private var nextIndex = 0

    var alpha = 0.01
    /**
     * alphaStep grows by 0.01 each frame, so the transition accelerates. After n frames alpha is
     * 0.01 + 0.01·n(n+1)/2: 0.92 at n=13 and 1.06 at n=14, so a transition takes about 14 frames.
     */
    private var alphaStep = 0.01
    private var frameCounter = 0

    /**
     * redrawImage casts the view to SurfaceView, so the view must stay a bare SurfaceView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = SurfaceView(context)

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Blocks until the draw loop has stopped at its delay, so no frame can read bitmaps after
        // they are recycled below.
        runBlocking { job?.cancelAndJoin() }
        job = null
        for (bitmap in bitmaps) {
            bitmap?.recycle()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        entryCount = feed.entry.size
        bitmaps = arrayOfNulls(entryCount)
        scope.launch {
            for (i in 0 until entryCount) {
                try {
                    // The try encloses each download, so one failed download leaves only that entry null.
                    val entry = feed.entry[i]
                    entry.content?.let { bitmaps[i] = YLGlideSupport.with(requireActivity()).getBitmap(it.src) }
                } catch (e: ExecutionException) {
                    // 取得できなかった画像は null のまま
                } catch (e: InterruptedException) {
                    // 取得できなかった画像は null のまま
                }
            }
        }

        gestureDetector = GestureDetector(context, GestureListener())
        view.setOnTouchListener(FragmentTouchListener(this, 0))

        // Only the draw loop is kept in job. The download coroutine ends only through scope.cancel
        // in onDestroy.
        job = scope.launch {
            while (true) {
                redrawImage()
                delay(16) // almost 60fps
            }
        }
    }

    private fun loadBitmaps() {
        // createScaledBitmap returns the source itself when the size already matches, so a scaled
        // copy is recycled only if it is not one of the originals. Callers must check that both
        // slots are non-null.
        currentBitmap?.takeIf { b -> bitmaps.none { it === b } }?.recycle()
        nextBitmap?.takeIf { b -> bitmaps.none { it === b } }?.recycle()
        currentBitmap = fitBitmapToView(bitmaps[currentIndex]!!, requireView())
        nextBitmap = fitBitmapToView(bitmaps[nextIndex]!!, requireView())
    }

    private fun redrawImage() {
        synchronized(this) {
        when (state) {
            0 -> {
                // With no entries the state stays 0 and the early return skips drawing on every
                // frame.
                if (entryCount == 0) return
                state = 1
                if (bitmaps[currentIndex] != null && bitmaps[nextIndex] != null) {
                    loadBitmaps()
                }
            }
            1 -> {
                if (loop) {
                    // With 3 entries and currentIndex 2, nextIndex wraps to 0.
                    nextIndex = (currentIndex + 1) % entryCount
                    state = 2
                }
            }
            2 -> {
                // Polls each frame until both downloads have arrived, because the download
                // coroutine fills bitmaps without signalling.
                if (bitmaps[currentIndex] != null && bitmaps[nextIndex] != null) {
                    loadBitmaps()
                    alpha = 0.01
                    state = 3
                }
            }
            3 -> {
                alpha += alphaStep
                alphaStep += 0.01
                if (alpha > 1.0) {
                    alpha = 1.0
                    alphaStep = 0.01
                    state = 4
                }
            }
            4 -> {
                // alpha stays 1.0 until state 2 resets it, so the fully revealed image stays on
                // screen while idle.
                currentIndex = nextIndex
                state = if (loop) 5 else 1
            }
            5 -> {
                // 1秒待つ(frameCounter = 60)
                frameCounter++
                if (frameCounter > 60) {
                    frameCounter = 0
                    state = 1
                }
            }
        }
        }

        val surfaceView = view as SurfaceView
        // lockCanvas returns null while the surface is not ready, so that frame is skipped.
        val canvas = surfaceView.holder.lockCanvas() ?: return
        val b1 = currentBitmap
        val b2 = nextBitmap
        if (b1 != null && b2 != null) {
            val paint = Paint().apply {
                isAntiAlias = true
                style = Paint.Style.FILL
            }
            if (fadeIn) {
                canvas.drawBitmap(b1, ((canvas.width - b1.width) / 2).toFloat(), ((canvas.height - b1.height) / 2).toFloat(), paint)
                drawMaskedCircle(
                    canvas,
                    b2,
                    (canvas.width - b2.width) / 2,
                    (canvas.height - b2.height) / 2,
                    (canvas.width.shl(1) * alpha).toFloat(),
                    paint
                )
            } else {
                // In fade-out mode the next image lies underneath, and the current one is clipped
                // to a circle that shrinks as alpha rises.
                canvas.drawBitmap(b2, ((canvas.width - b2.width) / 2).toFloat(), ((canvas.height - b2.height) / 2).toFloat(), paint)
                drawMaskedCircle(
                    canvas,
                    b1,
                    (canvas.width - b1.width) / 2,
                    (canvas.height - b1.height) / 2,
                    ((1 - alpha) * canvas.width.shl(1)).toFloat(),
                    paint
                )
            }
        }
        surfaceView.holder.unlockCanvasAndPost(canvas)
    }

    lateinit var gestureDetector: GestureDetector

    /**
     * Touches are ignored until onViewCreated creates the detector.
     */
    private fun onTouchEvent(event: MotionEvent): Boolean = if (::gestureDetector.isInitialized) {
        gestureDetector.onTouchEvent(event)
    } else {
        false
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            synchronized(this@YLHomeCircleFadeFragment) {
            // Flings are accepted only while idle in state 1, and this also holds when loop is
            // false. With no entries the state never reaches 1, so the modulo below never divides
            // by zero.
            if (state != 1) {
                return false
            }

            // A rightward fling (positive velocityX) goes back. Adding entryCount keeps the
            // operand non-negative: index 0 of 3 gives (3+0-1)%3 = 2.
            nextIndex = if (velocityX > 0f) {
                (entryCount + currentIndex - 1) % entryCount
            } else {
                (currentIndex + 1) % entryCount
            }
            state = 2
            }
            // Returns false whether or not the fling was accepted.
            return false
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {

            val entry = feed.entry.getOrNull(currentIndex) ?: return false
            val link = entry.link ?: return false
            // Only the first link is checked. An empty href stops here, and the router receives
            // the whole entry, not the link.
            link.firstOrNull()
                ?.let { if (it.href.isEmpty()) return false }
                ?.let { YLRouter.redirectToActivity(requireActivity(), entry) }
                ?.let {
                    if (it is YLRouterRedirectResult.Error) {
                        requireActivity().makeSnackbar(
                            requireView(),
                            it.errorMessage.get(requireContext()),
                            0
                        ).show()
                    }
                }

            return false
        }
    }
}
