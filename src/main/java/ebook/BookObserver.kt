/*
 * Observes two LiveData streams, with kind picking the branch. Kind 0 takes YLBookSeriesData for
 * the book list fragment. It stores the series title and feed id, rebuilds a row of cover buttons
 * whose clicks select books by index, and pads the row so one page sits centered. It then refills
 * the adapter from the same cells so those indexes match. Any other kind takes a Boolean for the
 * reader activity and shows or hides its recommendation frame.
 */
package ebook

import android.view.View
import android.widget.ImageButton
import androidx.lifecycle.Observer
import kotlin.math.max
import kotlin.math.roundToInt
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.R
import li.yapp.sdk.features.ebook.domain.entity.YLBookSeriesData
import li.yapp.sdk.features.ebook.presentation.view.YLBookFragment
import li.yapp.sdk.features.ebook.presentation.view.YLBookReaderActivity
import li.yapp.sdk.support.YLGlideSupport

/**
 * YLBookFragment, YLBookReaderActivity の Observer をラムダ式からオブジェクト式に置き換えたクラス。
 */
class BookObserver(
    val target: Any,
    val kind: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // 書籍一覧
                val fragment = target as YLBookFragment
                val bookSeries = value as? YLBookSeriesData ?: return
                val binding = fragment.binding ?: return

                // シリーズの情報をフラグメントに保持
                fragment.seriesTitle = bookSeries.title ?: ""
                fragment.feedId = bookSeries.feedId

                // Old covers are removed first, so repeated updates don't stack buttons.
                binding.scrollContent.removeAllViews()
                bookSeries.cells.forEachIndexed { index, bookSeriesCell ->
                    val inflater = fragment.inflater
                    val imageButton =
                        inflater.inflate(R.layout.pager_book, binding.scrollContent, false) as ImageButton
                    YLGlideSupport.with(fragment).fitCenter(bookSeriesCell.imageUrl, imageButton)
                    // A cover selects its book by its place in the adapter filled below.
                    imageButton.setOnClickListener {
                        // The index is valid in the adapter because the adapter is refilled from
                        // these same cells at the end of this branch.
                        BookItemClickListener(fragment).onItemClick(null, it, index, index.toLong())
                    }
                    binding.scrollContent.addView(imageButton)
                }

                // scrollContent の横幅とセル数から1ページ分の幅を計算し、左右に余白をつけることで中央配置している
                binding.scrollContent.setPadding(0, 0, 0, 0)
                binding.scrollView.enablePaging(0f)
                // measure(0, 0) passes UNSPECIFIED specs, so measuredWidth is the content's
                // natural width.
                binding.scrollContent.measure(0, 0)
                // scrollContent の横幅
                val gridViewWidth = binding.scrollContent.measuredWidth
                val displayWidth = BaseApplication.getDisplayWidth(fragment.activity)
                // スクロール量
                val scrollWidth = (gridViewWidth / max(bookSeries.cells.size, 1)).toFloat()
                // 左右に均等な余白を入れる
                val p = ((displayWidth - scrollWidth) / 2).roundToInt()
                binding.scrollContent.setPadding(p, 0, p, 0)
                // スクロール量をわたす
                binding.scrollView.enablePaging(scrollWidth)
                fragment.adapter?.clear()
                fragment.adapter?.addAll(bookSeries.cells)
            }
            else -> {
                // 下部の推薦枠
                val activity = target as YLBookReaderActivity
                val enabled = value as? Boolean ?: return
                val binding = activity.binding
                val isVisible = binding.recommendFrame.visibility == View.VISIBLE
                // The frame changes only when its visibility differs from the new value, so a
                // repeated value leaves its progress alone.
                if (isVisible != enabled) {
                    binding.recommendFrame.isEnabled = enabled
                    binding.recommendFrame.visibility = if (enabled) View.VISIBLE else View.GONE
                    // Each time the frame is shown or hidden, its transition progress goes back to
                    // the start.
                    binding.recommendFrame.progress = 0f
                }
            }
        }
    }
}
