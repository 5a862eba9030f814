/*
 * Shows a drawable through two matrices: baseMatrix fits the image, centred, into the view, and
 * userMatrix adds zoom and pan on top. Pinch and double tap go through zoomTo, which clamps the
 * scale between minZoom and maxZoom. Drags pan only while zoomed in. After every change,
 * applyMatrix refits the image, centres it or closes edge gaps, and hands displayMatrix to the
 * view.
 */
package li.yapp.sdk.core.presentation.view.customview

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that fits its image and lets it be zoomed (pinch, double tap) between a minimum
 * and maximum scale and panned while zoomed; a single tap and each zoom change are reported.
 */
class YLImageViewTouch(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    /**
     * OnZoom fires after every zoomTo. OnZoomAnimationCompleted fires only after a double tap,
     * right after its zoom.
     */
    interface OnZoomListener {
        fun OnZoomAnimationCompleted(v: Float)
        fun OnZoom(v: Float)
    }

    /**
     * Rebuilt from the drawable and view sizes on each applyMatrix.
     */
    private val baseMatrix = Matrix()
    /**
     * Its scale is what scale, minZoom and maxZoom refer to, so 1 means the fitted size.
     */
    private val userMatrix = Matrix()
    private var minZoom = 1f
    private var maxZoom = 4f
    private var singleTapListener: (() -> Unit)? = null
    private var zoomListener: OnZoomListener? = null

    /** The image's current transformation: fitted into the view, then zoomed and panned. */
    val displayMatrix: Matrix get() = Matrix(baseMatrix).apply { postConcat(userMatrix) }

    /**
     * Reads the X scale of userMatrix alone, freshly on each access.
     */
    val scale: Float get() = FloatArray(9).also { userMatrix.getValues(it) }[Matrix.MSCALE_X]

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomTo(scale * detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            singleTapListener?.invoke()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // Goes back to minZoom from above it, else doubles minZoom within maxZoom. With limits
            // 1 and 4, scale 1 becomes 2 and scale 2.5 becomes 1.
            zoomTo(if (scale > minZoom) minZoom else minOf(maxZoom, minZoom * 2), e.x, e.y)
            zoomListener?.OnZoomAnimationCompleted(scale)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // At fitted size or smaller the drag is not consumed and nothing pans.
            if (scale <= 1f) return false
            userMatrix.postTranslate(-distanceX, -distanceY)
            applyMatrix()
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    /** Shows [drawable] fitted into the view, with [matrix] as the starting zoom (null: none). */
    fun setImageDrawable(drawable: Drawable?, matrix: Matrix?, minZoom: Float, maxZoom: Float) {
        this.minZoom = minZoom
        this.maxZoom = maxZoom
        super.setImageDrawable(drawable)
        // Drops the previous image's zoom and pan before taking the optional start matrix, which
        // applyMatrix then centres or clamps.
        userMatrix.reset()
        matrix?.let { userMatrix.set(it) }
        applyMatrix()
    }

    fun setSingleTapListener(listener: () -> Unit) {
        singleTapListener = listener
    }

    fun setZoomListener(listener: OnZoomListener) {
        zoomListener = listener
    }

    private fun zoomTo(target: Float, x: Float, y: Float) {
        // The ratio to the clamped target is applied about the focus point, so that point stays
        // put. At scale 2, target 6 with max 4 gives factor 2 and ends at 4.
        val factor = target.coerceIn(minZoom, maxZoom) / scale
        userMatrix.postScale(factor, factor, x, y)
        applyMatrix()
        zoomListener?.OnZoom(scale)
    }

    /** Fits the image into the view, keeps it covering the view while zoomed, and shows it. */
    private fun applyMatrix() {
        val d = drawable
        // Without a drawable or before layout, the current matrices are shown unchanged.
        if (d != null && width > 0 && height > 0 && d.intrinsicWidth > 0 && d.intrinsicHeight > 0) {
            baseMatrix.setRectToRect(
                RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()),
                RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER
            )
            val bounds = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
            displayMatrix.mapRect(bounds)
            // If the image is narrower than the view it is centred; if wider, it shifts only to
            // close an edge gap. A view 100 wide with the image spanning 10 to 210 gives dx -10.
            val dx = if (bounds.width() <= width) width / 2f - bounds.centerX() else minOf(0f, -bounds.left).coerceAtLeast(width - bounds.right)
            val dy = if (bounds.height() <= height) height / 2f - bounds.centerY() else minOf(0f, -bounds.top).coerceAtLeast(height - bounds.bottom)
            userMatrix.postTranslate(dx, dy)
        }
        imageMatrix = displayMatrix
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The fit depends on view size, so it is redone here, including the first layout after
        // setImageDrawable.
        applyMatrix()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Both detectors see every event, and returning true keeps the gesture stream coming.
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }
}
