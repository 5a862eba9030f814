/*
 * Renders points-card UI from LiveData values, with type picking one of two branches. For type 0,
 * it rebuilds a content fragment's cells from a layout group. It inflates one cell per component,
 * wires clicks for linked cells and lays images out in one of two ways. Point components get
 * either per-number count animations or a single span-styled text. Any other type drives the card
 * fragment's MotionLayout from view model state, setting background, close button and transitions
 * for Loading, Loaded and Error. Target, fragment and value are cast to what each branch expects,
 * so callers must pass matching objects.
 */
package app.pointcard

import android.animation.Animator
import android.animation.AnimatorSet
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import java.util.regex.Matcher
import java.util.regex.Pattern
import li.yapp.sdk.R
import com.bumptech.glide.Glide
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.core.presentation.view.util.binding.loadImage
import li.yapp.sdk.core.presentation.view.util.binding.setTextStyle
import li.yapp.sdk.databinding.CellPointCardBinding
import li.yapp.sdk.databinding.FragmentPointCardBinding
import li.yapp.sdk.features.point2.domain.entity.PointCardLayout
import li.yapp.sdk.features.point2.domain.value.CardDesign
import li.yapp.sdk.features.point2.presentation.view.CellImageTarget
import li.yapp.sdk.features.point2.presentation.view.YLPointCardContentFragment
import li.yapp.sdk.features.point2.presentation.view.YLPointCardFragment
import li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel

/**
 * ポイントカードのStateを受け取って背景、ポイント、セルを構成
 * type 0: [YLPointCardContentFragment] のグループ、それ以外: [YLPointCardFragment] の State
 */
class PointCardStateObserver(private val type: Int, private val fragment: Fragment, private val target: Any) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                val container = target as ViewGroup
                val fragment = this.fragment as YLPointCardContentFragment
                val group = value as PointCardLayout.Group?
                container.removeAllViews()

                // The container is cleared before the null check, so a null group leaves it empty.
                if (group == null) {
                    return
                }

                // A null components list is treated as empty and produces no cells.
                for (component in group.components ?: emptyList<PointCardLayout.Component>()) {
                    // attachToParent is false because each root is added to the container
                    // explicitly at the end of its iteration.
                    val binding = CellPointCardBinding.inflate(LayoutInflater.from(container.context), container, false).apply {
                        viewModel = fragment.viewModel
                        this.component = component
                    }

                    // cellUrl
                    if (component.link.url.isNotEmpty()) {
                        // Only cells with a non-empty link URL are clickable, and action 0 routes
                        // the click to the view model's onCellClick.
                        binding.cellContainer.setOnClickListener(PointCardClickListener(0, fragment, component))
                    }

                    // image
                    if (component.componentAppearance.imageUrl.isEmpty()) {
                        // An empty image URL leaves the image view blank. Otherwise the layout
                        // depends on whether the cell also shows text.
                        binding.image.setImageDrawable(null)
                    } else if (component.hasText) {
                        // With text, the image fills the cell height and is anchored to the start
                        // without adjusting bounds. Loading goes through CellImageTarget, which
                        // receives the whole binding.
                        binding.image.apply {
                            layoutParams = layoutParams.apply { height = ViewGroup.LayoutParams.MATCH_PARENT }
                            scaleType = ImageView.ScaleType.FIT_START
                            adjustViewBounds = false
                        }
                        Glide.with(fragment).asBitmap()
                            .load(component.componentAppearance.imageUrl)
                            .into(CellImageTarget(binding))
                    } else {
                        // For image-only cells, wrap-content height plus adjustViewBounds sizes
                        // the view from the picture, which FIT_XY then fills exactly.
                        binding.image.apply {
                            layoutParams = layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
                            scaleType = ImageView.ScaleType.FIT_XY
                            adjustViewBounds = true
                        }
                        binding.image.loadImage(component.componentAppearance.imageUrl)
                    }

                    // アニメーション
                    (component as? PointCardLayout.PointComponent)?.let {
                        binding.pointContainer.run {
                            // Animated text is split into literal runs and number runs, and each
                            // number gets its own view and count animator.
                            if (it.hasAnimation) {
                                val text = it.text
                                val textAppearance = it.textAppearance
                                val unit: String = it.unit
                                val unitFontSize = it.unitFontSize
                                var start: Int
                                // 数値部分のアニメーションを作成する
                                val animators = mutableListOf<Animator>()
                                // The comma-grouped form such as 1,234,567 is tried before plain
                                // digit runs such as 1234. A single digit group like 123 matches
                                // only as a plain run.
                                val m: Matcher = Pattern.compile("(\\d{1,3}(,\\d{3})+)|(\\d+)").matcher(text)
                                start = 0
                                // For "Total 1,250 pts", the loop adds "Total " and then "1,250",
                                // and the trailing step below adds " pts" before the unit view.
                                while (m.find()) {
                                    // 数値前後の文字列を設定する
                                    if (start < m.start()) {
                                        // Text between the previous match end and this match
                                        // start, if any, becomes a plain text view.
                                        addView(fragment.createTextView(text.substring(start, m.start()), textAppearance))
                                    }
                                    start = m.start()
                                    // 数値部分のTextViewを生成する
                                    val digits = text.substring(start, m.end())
                                    val textView: TextView = fragment.createTextView(digits, textAppearance).apply {
                                        gravity = Gravity.END
                                        // The view is measured once with its final digits and
                                        // fixed at that size with end gravity, so shorter values
                                        // during the count stay right-aligned in the same width.
                                        measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                                        layoutParams = ViewGroup.LayoutParams(measuredWidth, measuredHeight)
                                    }
                                    start = m.end()
                                    textView.let { addView(it) }
                                    // If createCountAnimator throws NumberFormatException, the
                                    // number keeps its static text and no animator is added.
                                    try {
                                        // 数値部分のアニメーションを生成する
                                        val animator: Animator = YLPointCardContentFragment.createCountAnimator(textView, digits)
                                        animators.add(animator)
                                    } catch (ignored: NumberFormatException) {
                                        // 数値の処理が失敗したときはアニメーション無し
                                    }
                                }
                                // 数値の後ろの文字表示
                                if (start < text.length) {
                                    // This trailing text is whatever follows the last number, or
                                    // the whole text when nothing matched, since start is still 0.
                                    addView(fragment.createTextView(text.substring(start, text.length), textAppearance))
                                }
                                // 単位の表示
                                addView(fragment.createTextView(unit, textAppearance.copy(size = unitFontSize)))
                                // 数値アニメーションを並行に開始する
                                AnimatorSet().apply {
                                    // All number animators start together, and the unit view added
                                    // just above always comes last, sized by unitFontSize.
                                    playTogether(animators)
                                    start()
                                }
                            } else {
                                // アニメーションが無効の場合
                                val unitSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, it.unitFontSize, context.resources.displayMetrics)
                                // Without animation, the text and unit share one TextView. The
                                // unit's span size is converted from sp to pixels, so 12 sp at a
                                // font scale of 2 gives 24.
                                val spanText = SpannableStringBuilder()
                                spanText.append(it.text)
                                spanText.append(it.unit)
                                // The span covers exactly the unit, from the end of the point text
                                // to the end of the builder.
                                spanText.setSpan(AbsoluteSizeSpan(unitSize.toInt()), it.text.length, spanText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                TextView(context).apply {
                                    text = spanText
                                    setTextColor(it.textAppearance.color)
                                    setTextStyle(it.textAppearance.style)
                                    gravity = it.textAppearance.align
                                    // textSize is given in sp here, unlike the span, which needed
                                    // pixels.
                                    textSize = it.textAppearance.size
                                }.let {
                                    addView(it)
                                }
                            }
                        }
                    }

                    // Each cell is attached only after its point views are built, so cells appear
                    // in component order.
                    container.addView(binding.root)
                }
            }
            else -> {
                val binding = target as FragmentPointCardBinding
                val fragment = this.fragment as YLPointCardFragment
                val state = value as YLPointCardViewModel.State?
                if (state != YLPointCardViewModel.State.Initial) {
                    when {
                        state == YLPointCardViewModel.State.Loading -> {
                            // Loading resets the MotionLayout to the start of the open transition
                            // with progress 0.
                            binding.root.progress = 0f
                            binding.root.setTransition(R.id.start_open, R.id.end_open)
                            binding.root.setState(R.id.start_open, -1, -1)
                        }
                        state is YLPointCardViewModel.State.Loaded -> {
                            // Loaded applies background images, appearance, close-button tint and
                            // movie, then animates to end_open.
                            fragment.setBackgroundImages(state.info.appearance.imageUrls)
                            binding.backgroundAppearance = state.info.appearance
                            binding.close.setColorFilter(state.info.closeButton.appearance.color)
                            fragment.setBackgroundMovie(state.info.appearance.movieUrl)
                            binding.root.setTransition(R.id.start_open, R.id.end_open)
                            binding.root.transitionToEnd()
                            // スクロールメニュー内の縦型カードは比率を固定する
                            if (fragment.isScrollMenuChild && state.info.entry.cardDesign == CardDesign.PORTRAIT) {
                                // Every constraint set gets the 300:380 ratio for the card and its
                                // spacer, so each state keeps it. applyTo also applies each set to
                                // the layout immediately.
                                for (constraintSetId in binding.root.constraintSetIds) {
                                    binding.root.getConstraintSet(constraintSetId)?.let { constraintSet ->
                                        constraintSet.getConstraint(binding.card.id).layout.dimensionRatio = "300:380"
                                        constraintSet.getConstraint(binding.cardSpace.id).layout.dimensionRatio = "300:380"
                                        constraintSet.applyTo(binding.root)
                                    }
                                }
                            }
                            if (fragment.isTabBarChild) {
                                // In a tab bar, the close transition is disabled and the close
                                // button hidden.
                                binding.root.getTransition(R.id.point_card_close).setEnabled(false)
                                binding.close.visibility = View.GONE
                            }
                        }
                        state is YLPointCardViewModel.State.Error -> {
                            // Error moves toward the error set first and then applies the same
                            // appearance as Loaded. In a tab bar only the button is hidden here.
                            binding.root.setTransition(R.id.start_open, R.id.error)
                            binding.root.transitionToEnd()
                            fragment.setBackgroundImages(state.info.appearance.imageUrls)
                            binding.backgroundAppearance = state.info.appearance
                            binding.close.setColorFilter(state.info.closeButton.appearance.color)
                            fragment.setBackgroundMovie(state.info.appearance.movieUrl)
                            if (fragment.isTabBarChild) {
                                binding.close.visibility = View.GONE
                            }
                            // The snackbar is anchored to the parent fragment's view and is
                            // skipped when there is no parent or it has no view yet.
                            val view = fragment.parentFragment?.view
                            if (view != null) {
                                fragment.activity?.makeSnackbar(view)?.show()
                            }
                        }
                    }
                }
            }
        }
    }
}
