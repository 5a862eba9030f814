/*
 * Receives the results of a favorites request for YLFavoriteFragment; kind selects the success
 * path or the error path. On success it saves each non-null entry id locally when the data came
 * from the network. When the data is cached or changed, it refreshes the adapter, the empty
 * message, the padding, the scroll position and the toolbar. It then records a screen view and
 * stores the screen type and feed id on the fragment for later tap tracking. Any other kind treats
 * the value as a Throwable and shows a reload error snackbar.
 */
package li.yapp.sdk.features.favorite.presentation.view

import android.view.View
import io.reactivex.functions.Consumer
import li.yapp.sdk.analytics.constants.YLAnalyticsFavoriteScreenType
import li.yapp.sdk.core.rx.request.StateCacheResponse
import li.yapp.sdk.features.favorite.data.YLFavorite
import li.yapp.sdk.features.favorite.data.api.YLFavoriteJSON

class FavoriteResponseConsumer(val fragment: YLFavoriteFragment, val kind: Int): Consumer<Any> {
    companion object {
        /**
         * A kind of 0 makes this the success consumer; any other value makes it the error
         * consumer.
         */
        private const val TYPE_TRANSITION_RESPONSE = 0
    }

    override fun accept(value: Any) {
        when (kind) {
            TYPE_TRANSITION_RESPONSE -> {
                // These casts assume the success consumer only receives a StateCacheResponse
                // holding a YLFavoriteJSON; any other type throws ClassCastException.
                val response = value as StateCacheResponse<*>
                val activity = fragment.activity
                if (activity == null) {
                    // the activity is already finished/detached. show nothing on screen.
                    return
                }

                val jsonFavorite = response.json as YLFavoriteJSON
                if (!response.isCache) {
                    /*
                     * 通信データをローカルに保存
                     */

                    for (entry in jsonFavorite.feed.entry) {
                        if (entry == null) {
                            continue
                        }
                        YLFavorite.getInstance(activity, entry.id).save(null)
                    }
                }

                /*
                 * キャッシュ取得時、またはデータに差分がある場合にUIを書き換える
                 */
                if (response.isCache || response.hasUpdate) {
                    val adapter: YLFavoriteFragment.MyAdapter = fragment.adapter
                    adapter.replaceItems(jsonFavorite)
                    adapter.notifyDataSetChanged()

                    // An empty feed shows the empty message; otherwise the message is hidden.
                    if (jsonFavorite.feed.entry.isEmpty()) {
                        fragment.binding!!.emptyMessage.visibility = View.VISIBLE
                    } else {
                        fragment.binding!!.emptyMessage.visibility = View.GONE
                    }

                    // 余白などをセット
                    val category = jsonFavorite.feed.getParsedCategory(activity)

                    val margin: Int = category.margin

                    // Half the category margin goes on each edge of the list, e.g. a margin of 16
                    // gives 8 on all four sides; integer division turns 15 into 7.
                    fragment.binding!!.recyclerView.setPadding(margin / 2, margin / 2, margin / 2, margin / 2)

                    // The list scrolls to the fragment's start index, and the toolbar is built for
                    // that same position.
                    fragment.binding!!.recyclerView.scrollToPosition(fragment.startIndex)

                    fragment.populateToolbar(fragment.startIndex)
                }

                // アナリティクス吐き出し
                val screenType: YLAnalyticsFavoriteScreenType = when (jsonFavorite.feed.type) {
                    "coupon" -> {
                        YLAnalyticsFavoriteScreenType.Coupon
                    }
                    "shop" -> {
                        YLAnalyticsFavoriteScreenType.Shop
                    }
                    else -> {
                        YLAnalyticsFavoriteScreenType.Mixed
                    }
                }
                fragment.trackScreenView(screenType, jsonFavorite.feed.id)
                // These are stored after tracking so FavoriteItemClickListener can report taps
                // under the same screen type.
                fragment.screenType = screenType
                fragment.feedId = jsonFavorite.feed.id
            }
            else -> {
                /*
                 * 通信エラーのため最新データの取得に失敗
                 */
                val throwable = value as Throwable
                throwable.message

                // Only a snackbar is shown here; what is already on screen stays unchanged.
                fragment.showReloadDataErrorSnackbar()
            }
        }
    }
}
