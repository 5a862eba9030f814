/*
 * Lays out RadioGroup children in rows that wrap at the right padding edge or, when vertical, in
 * columns that wrap at the bottom padding edge. onMeasure measures each child in order, computes
 * its rect and stores it in childRects; onLayout only places children at those stored rects, so it
 * relies on a measure pass over the same children. Along the wrapping axis the group takes the
 * size from its spec. Along the other axis it grows with the rows or columns, limited under
 * AT_MOST.
 */
package li.yapp.sdk.features.valvilia.presentation.view.customview

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import java.util.HashMap

/**
 * 子ビューを折り返して複数行（縦向きの場合は複数列）に並べるRadioGroup
 */
class MultiLineRadioGroup
@JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null) : RadioGroup(context, attrs) {
    // ここに子ビューの位置と大きさを記録する
    private val childRects = HashMap<View?, Rect>()

    /**
     * サイズ測定フェーズ
     */

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)

        when (orientation) {
            HORIZONTAL -> {
                heightSize = MeasureSpec.getSize(heightMeasureSpec)
                // 折り返し位置となる右端（右パディングを除く）
                val maxRight = MeasureSpec.getSize(widthMeasureSpec) - paddingRight

                // 縦横のパディングとモードを反映したMeasureSpecを生成（再利用する）
                val useableWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    maxRight - paddingLeft,
                    MeasureSpec.getMode(widthMeasureSpec))
                // Children are measured against the space inside the padding and keep the parent's
                // mode, so a match_parent child fills a whole row.
                val useableHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    heightSize - (paddingBottom + paddingTop),
                    MeasureSpec.getMode(heightMeasureSpec))
                var left = paddingLeft // 次の子ビューを置く左端
                var top = paddingTop // 現在いる行の上端
                var rowHeight = 0 // 行中、最大の子ビューの高さを記録

                childRects.clear()
                for (i in 0 until childCount) {
                    val child: View = getChildAt(i)
                    child.measure(
                        ViewGroup.getChildMeasureSpec(useableWidthMeasureSpec, 0, child.layoutParams.width),
                        ViewGroup.getChildMeasureSpec(useableHeightMeasureSpec, 0, child.layoutParams.height))

                    var right = left + child.measuredWidth

                    // 幅が収まらなければ新たな行に配置
                    if (right > maxRight) {
                        // 改行
                        left = paddingLeft
                        // The new row starts below the tallest child of the previous row.
                        top += rowHeight
                        right = left + child.measuredWidth
                        rowHeight = child.measuredHeight
                    }
                    rowHeight = Math.max(rowHeight, child.measuredHeight)

                    // 子ビューの位置と大きさを記録
                    childRects[child] = Rect(left, top, right, top + child.measuredHeight)
                    left = right
                }
                // Covers the last row's tallest child plus the bottom padding; with no children it
                // is just paddingTop plus paddingBottom.
                val totalHeight = top + rowHeight + paddingBottom

                // 自分自身の高さを確定
                heightSize = when (MeasureSpec.getMode(heightMeasureSpec)) {
                    MeasureSpec.UNSPECIFIED -> {
                        totalHeight
                    }
                    MeasureSpec.AT_MOST -> {
                        Math.min(totalHeight, heightSize)
                    }
                    else -> {
                        heightSize
                    }
                }
            }
            VERTICAL -> {
                widthSize = MeasureSpec.getSize(widthMeasureSpec)
                // 折り返し位置となる下端（下パディングを除く）
                val maxBottom = MeasureSpec.getSize(heightMeasureSpec) - paddingBottom

                // 縦横のパディングとモードを反映したMeasureSpecを生成（再利用する）
                val useableWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    widthSize - (paddingRight + paddingLeft),
                    MeasureSpec.getMode(widthMeasureSpec))
                val useableHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    maxBottom - paddingTop,
                    MeasureSpec.getMode(heightMeasureSpec))
                var top = paddingTop // 次の子ビューを置く上端
                var left = paddingLeft // 現在いる列の左端
                var columnWidth = 0 // 列中、最大の子ビューの幅を記録

                childRects.clear()
                for (i in 0 until childCount) {
                    val child: View = getChildAt(i)
                    child.measure(
                        ViewGroup.getChildMeasureSpec(useableWidthMeasureSpec, 0, child.layoutParams.width),
                        ViewGroup.getChildMeasureSpec(useableHeightMeasureSpec, 0, child.layoutParams.height))

                    var bottom = top + child.measuredHeight

                    // 高さが収まらなければ新たな列に配置
                    if (bottom > maxBottom) {
                        // 改列
                        top = paddingTop
                        left += columnWidth
                        bottom = top + child.measuredHeight
                        columnWidth = child.measuredWidth
                    }
                    columnWidth = Math.max(columnWidth, child.measuredWidth)

                    // 子ビューの位置と大きさを記録
                    childRects[child] = Rect(
                        left, top, left + child.measuredWidth, bottom)
                    top = bottom
                }
                // Covers the last column's widest child plus the right padding, and is resolved by
                // mode in the same way as the height.
                val totalWidth = left + columnWidth + paddingRight

                // 自分自身の幅を確定
                widthSize = when (MeasureSpec.getMode(widthMeasureSpec)) {
                    MeasureSpec.UNSPECIFIED -> {
                        totalWidth
                    }
                    MeasureSpec.AT_MOST -> {
                        Math.min(totalWidth, widthSize)
                    }
                    else -> {
                        widthSize
                    }
                }
            }
        }
        // The wrapping axis keeps the size from its spec, whatever the mode.
        setMeasuredDimension(widthSize, heightSize)
    }

    /**
     * レイアウト配置フェーズ
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Each child needs a rect from the latest onMeasure; a child without an entry fails the
        // non-null assertion.
        for (i in 0 until childCount) {
            val child: View = getChildAt(i)
            val childRect: Rect = childRects.get(child)!!
            child.layout(childRect.left, childRect.top, childRect.right, childRect.bottom)
        }
    }
}
