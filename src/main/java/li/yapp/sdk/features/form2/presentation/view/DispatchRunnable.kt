/*
 * A Runnable that branches on kind. Kind 0 moves selection to a component of
 * Form2InputPageFragment, scrolling first when it lies past the visible rows. Any other kind casts
 * target to a no-argument function and calls it.
 */
package li.yapp.sdk.features.form2.presentation.view

import androidx.recyclerview.widget.GridLayoutManager

class DispatchRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                with (target as Form2InputPageFragment) {
                    // フォーカス中のコンポーネント、なければ最初の編集可能なコンポーネントを選択する
                    (inputItems.find { it.target == viewModel.focusComponent }
                        ?: inputItems.filterNot { it.readonly }.getOrNull(0))?.let { item ->
                        val dispatchSelect = SelectComponent(item, target)
                        val index = items.indexOf(item)
                        // Without a GridLayoutManager or recycler this is 0, so every item after
                        // the first takes the scroll path; an item absent from items gives index
                        // -1 and is selected directly.
                        val lastVisibleItemPosition =
                            (recyclerView?.layoutManager as? GridLayoutManager)?.findLastVisibleItemPosition() ?: 0
                        if (index > lastVisibleItemPosition) {
                            // The scroll and the select are posted separately so the select runs
                            // after the scroll request. For example, with last visible 5 and index
                            // 8, the list scrolls to 8 and then selects.
                            recyclerView?.post {
                                recyclerView?.scrollToPosition(index)
                                recyclerView?.post(ScrollThenSelect(index, dispatchSelect))
                            }
                        } else {
                            dispatchSelect(index)
                        }
                    }
                }
            }
            else -> (target as (() -> Unit))()
        }
    }
}
