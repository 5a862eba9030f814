/*
 * Lays out a text field's children under a label that it draws itself, moving the label between a
 * small collapsed form at the top and a larger expanded form centred in the free height. Every
 * outside child goes into an inner container whose top padding leaves room for the collapsed
 * label. collapse and expand start property animators on labelTextSize and labelOffsetY, and
 * dispatchDraw reads those two values on each frame. A global focus listener collapses the label
 * while focus is inside the layout and expands it when focus leaves, unless lockCollapsed holds
 * it. The listener is added in init, removed on detach and added back on attach. The expanded
 * offset depends on height, so a pre-draw hook and onLayout recompute it.
 */
package li.yapp.sdk.features.form2.presentation.view.customview

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.core.view.doOnPreDraw

/**
 * 追加された子ビュー（EditText など）を内部のコンテナに収め、フォーカスの変化を監視して
 * ラベルを折りたたみ・展開しながら描画する
 *
 * @property collapsedLabelTextSize 折りたたみ時のラベルのテキストサイズ
 * @property expandLabelTextSize    展開時のラベルのテキストサイズ
 */
class FloatingLabelLayout : FrameLayout {

    /**
     * true の間はフォーカスが外れてもラベルを展開しない。true にすると展開中のラベルを折りたたむ。
     */
    var lockCollapsed = false
        set(value) {
            field = value
            // Locking collapses at once without animation; unlocking does not expand until the
            // next focus change.
            if (value && !collapsed) collapse(false)
        }

    /** ラベルの名前 */
    var label: String? = null

    /** たたみ状態のラベルテキストサイズ */
    var collapsedLabelTextSize = 12f
        set(value) {
            field = value
            // The container's top padding equals the collapsed text's ascent in pixels (ascent -11
            // gives padding 11), so children start below the collapsed label.
            val labelSp = spToPx(value)
            labelPaint.textSize = labelSp
            labelContainer.setPadding(
                0,
                -labelPaint.ascent().toInt(),
                0,
                0
            )
        }

    /** 完全に展開された状態のテキストサイズ */
    var expandLabelTextSize = 16f
        set(value) {
            field = value
            val labelSp = spToPx(value)
            labelPaint.textSize = labelSp
            // The expanded text's full height, ascent plus descent, is stored for expand to centre
            // the label.
            expandedLabelHeight = (-labelPaint.ascent() + labelPaint.descent()).toInt()
        }

    /** ラベルを実際描画するテキストサイズ、アニメーターから呼ばれる */
    @Keep
    var labelTextSize: Float = spToPx(16f)
        set(value) {
            field = value
            // Redrawing on every set lets each animator frame show the new size.
            invalidate()
        }

    /** アニメーションで表示されるラベルの Y オフセット、アニメーター以外から操作しないでください */
    @Keep
    var labelOffsetY: Int = 0

    var labelTextColor = Color.BLACK

    private var collapsed = true
    /**
     * Stays false until the label is first drawn; before that, collapse and expand use zero
     * duration so the initial state appears without animating.
     */
    private var labelDrawn = false

    private var expandedLabelHeight = 0

    private val labelPaint = TextPaint().apply {
        typeface = Typeface.DEFAULT
    }
    private val labelContainer = FrameLayout(context)

    /** Set by the first focus change heard; onAttachedToWindow then catches up on missed ones. */
    private var focusChangeSeen = false

    /**
     * Both focus views are ignored; the state is recomputed from hasFocus, which covers this
     * layout and any descendant.
     */
    private val focusChangeListener = ViewTreeObserver.OnGlobalFocusChangeListener { _, _ ->
        focusChangeSeen = true
        updateLabelState(this)
    }

    companion object {
        private fun updateLabelState(layout: FloatingLabelLayout) {
            if (layout.hasFocus()) {
                if (!layout.collapsed) layout.collapse(true)
            } else {
                if (layout.collapsed && !layout.lockCollapsed) layout.expand(true)
            }
        }
    }

    init {
        // This call reaches the addView override with the container itself, so it is added to the
        // layout directly.
        addView(labelContainer)

        // EditText のフォーカスの変化を監視
        viewTreeObserver.addOnGlobalFocusChangeListener(focusChangeListener)

        // Runs once, before the first draw, when the height needed for the expanded offset is
        // known.
        doOnPreDraw {
            if (!collapsed) expand(false)
        }
    }

    @Suppress("unused")
    constructor(context: Context) : super(context)
    @Suppress("unused")
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    @Suppress("unused")
    constructor(context: Context, attrs: AttributeSet, defStyles: Int) : super(context, attrs, defStyles)

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (child != labelContainer) {
            // Every other child goes into the container; the index and params given here are not
            // forwarded.
            labelContainer.addView(child)
        } else {
            super.addView(child, index, params)
        }
    }

    fun spToPx(sp: Float): Float {
        // For example, 12 sp at a scaled density of 2.0 gives 24 px.
        return sp * context.resources.displayMetrics.scaledDensity
    }

    /**
     * Create and start the animator for collapse the label.
     */
    fun collapse(withAnimation: Boolean) {
        collapsed = true
        // The properties are found by name through their setters, which @Keep holds; offset 0 puts
        // the label at the top.
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat("labelTextSize", spToPx(collapsedLabelTextSize)),
            PropertyValuesHolder.ofInt("labelOffsetY", 0)
        ).apply {
            // 167 ms only when animation is asked for and the label has been drawn once.
            duration = if (!withAnimation || !labelDrawn) 0 else 167
            // Auto-cancel stops a running animator on the same target and properties, so fast
            // focus changes do not fight.
            setAutoCancel(true)
        }
        animator.start()
    }

    /**
     * Create and start the animator for expand the label.
     */
    fun expand(withAnimation: Boolean) {
        collapsed = false
        labelPaint.textSize = spToPx(expandLabelTextSize)
        // Height 100, padding 10 top and bottom, expandedLabelHeight 20 gives (80 - 20) / 2 = 30.
        val offsetY = ((height - paddingTop - paddingBottom) - expandedLabelHeight) / 2
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat("labelTextSize", spToPx(expandLabelTextSize)),
            PropertyValuesHolder.ofInt("labelOffsetY", offsetY)
        ).apply {
            duration = if (!withAnimation || !labelDrawn) 0 else 167
            setAutoCancel(true)
        }
        animator.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing first keeps the listener from being registered twice, as it already is after
        // init.
        viewTreeObserver.removeOnGlobalFocusChangeListener(focusChangeListener)
        viewTreeObserver.addOnGlobalFocusChangeListener(focusChangeListener)
        // The listener is off while detached, and losing focus on detach is reported only after
        // it was removed, so the state is brought up to date here.
        if (focusChangeSeen) updateLabelState(this)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalFocusChangeListener(focusChangeListener)
        super.onDetachedFromWindow()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // A new size or position changes the centred offset, so it is recomputed at once, without
        // animation.
        if (changed && !collapsed) expand(false)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // With no label nothing is drawn and labelDrawn stays false.
        val name = label ?: return
        labelPaint.color = labelTextColor
        labelPaint.textSize = labelTextSize
        // The baseline is set one ascent below paddingTop plus the offset, so the text's top sits
        // exactly at that offset.
        canvas.drawText(
            name, 0, name.length,
            paddingLeft.toFloat(),
            (paddingTop + labelOffsetY) - labelPaint.ascent(),
            labelPaint
        )
        labelDrawn = true
    }
}
