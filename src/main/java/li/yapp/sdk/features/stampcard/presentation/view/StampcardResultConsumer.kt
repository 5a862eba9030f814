/*
 * Handles the outcome of the stampcard list request, and mode picks the role. Mode 0 takes a
 * StateCacheResponse and rebuilds the scroll fragment's pages. Mode 1 and any other value take a
 * Throwable and show a reload error snackbar, on the scroll fragment or on a single
 * YLStampcardFragment. YLScrollStampcardFragment.reloadData builds one mode 0 and one mode 1
 * instance. The casts must match the mode and the fragment type, or a ClassCastException is
 * thrown.
 */
package li.yapp.sdk.features.stampcard.presentation.view

import android.widget.Toast
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.Collections
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.view.YLBaseFragment
import li.yapp.sdk.core.rx.request.StateCacheResponse
import li.yapp.sdk.model.gson.fragmented.YLStampcardListJSON

class StampcardResultConsumer(
    private val mode: Int,
    private val fragment: YLBaseFragment
) : Consumer<Any> {

    override fun accept(value: Any) {
        when (mode) {
            0 -> {
                val scrollStampcardFragment = fragment as YLScrollStampcardFragment
                val response = value as StateCacheResponse<*>
                // Does nothing once the fragment has no activity, and ignores cached responses, so
                // only fresh results replace the pages.
                if (scrollStampcardFragment.activity != null) {
                    if (!response.isCache) {
                        val json = response.json as YLStampcardListJSON
                        val adapter = scrollStampcardFragment.adapter
                        if (adapter != null) {
                            // Flattens every entry into its filtered links. blockingGet returns at
                            // once because the source is an in-memory list and nothing switches
                            // threads.
                            val reversedLinksList = Observable.fromIterable(json.feed.entry)
                                .flatMap(EntryLinkFilter())
                                .toList()
                                .blockingGet()
                            // True only if pages already existed and the feed grew. Example: 2
                            // pages and 3 links shows the toast. Links are compared with
                            // pages, since an entry may yield zero or several links.
                            val hasAddedStamp =
                                adapter.itemCount > 0 && reversedLinksList.size > adapter.itemCount
                            // Reversal puts the feed's first link on the last page. Example: links
                            // A, B, C become pages C, B, A, and page 2 shows A.
                            Collections.reverse(reversedLinksList)
                            adapter.links = reversedLinksList
                            adapter.notifyDataSetChanged()
                            // Selects the last page, which after the reversal holds the feed's
                            // first link.
                            if (scrollStampcardFragment.pager != null) scrollStampcardFragment.pager!!.currentItem =
                                adapter.itemCount - 1
                            if (hasAddedStamp) {
                                Toast.makeText(
                                    scrollStampcardFragment.activity,
                                    R.string.message_stampcard_added_new_card,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }
            }
            1 -> {
                val scrollStampcardFragment = fragment as YLScrollStampcardFragment
                val e = value as Throwable
                e.message
                scrollStampcardFragment.showReloadDataErrorSnackbar()
            }
            else -> {
                // Any mode other than 0 or 1 expects the fragment to be a plain
                // YLStampcardFragment.
                val stampcardFragment = fragment as YLStampcardFragment
                val e = value as Throwable
                e.message
                stampcardFragment.showReloadDataErrorSnackbar()
            }
        }
    }
}
