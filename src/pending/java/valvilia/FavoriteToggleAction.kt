/*
 * Runs as an Rx action that sets one ValviLia cell's favorite flag and adds or removes the cell's
 * favorite id in the list view model's favorite set to match.
 */
package valvilia

import io.reactivex.functions.Action
import li.yapp.sdk.features.valvilia.presentation.model.YLValviLiaCell
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaListViewModel

class FavoriteToggleAction(
    @JvmField val item: YLValviLiaCell,
    @JvmField val viewModel: YLValviLiaListViewModel,
    // 0 marks the item as favorite, anything else clears it.
    @JvmField val kind: Int
) : Action {

    override fun run() {
        when (kind) {
            0 -> {
                item.isFavorite = true
                // When favoriteSet is null the safe call skips it, so only the cell's flag
                // changes.
                viewModel.favoriteSet?.add(item.favoriteId)
            }
            else -> {
                item.isFavorite = false
                viewModel.favoriteSet?.remove(item.favoriteId)
            }
        }
    }
}
