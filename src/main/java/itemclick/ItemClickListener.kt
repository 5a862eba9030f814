/*
 * Routes list-item clicks to one owner, picked by the integer action set at construction. The
 * target is cast to the type that branch expects, so a wrong target and action pairing throws
 * ClassCastException on click. Action 0 runs a share-menu entry, action 1 opens a horizontal home
 * entry's first link, and action 2 redirects to a product entry. Any other value fills a search
 * bar from a history row.
 */
package itemclick

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.AdapterView
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import li.yapp.sdk.core.presentation.view.dialog.YLShareMenuDialog
import li.yapp.sdk.core.util.YLAPIUtil
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeHorizontalFragment
import li.yapp.sdk.features.catalog.presentation.view.YLProductFragment
import li.yapp.sdk.features.freelayout.data.YLBioSearchBarCell
import li.yapp.sdk.helper.YLPermissionHelper
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.YLShareItem

/**
 * ListView.OnItemClickListener implementations
 */
class ItemClickListener(val target: Any, val action: Int) :
    AdapterView.OnItemClickListener {
    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        when (action) {
            // YLShareMenuDialog
            0 -> target.let {
                val dialog = it as YLShareMenuDialog
                val activity = dialog.activity ?: return@let
                val menu: YLShareItem = dialog.items[position]
                // Below API level 29, sharing needs the dialog's permissions. If they are missing,
                // they are requested with code 10 and the chosen title is stored in pendingAction,
                // and nothing is shared on this click.
                if (Build.VERSION.SDK_INT < 29
                    && !YLPermissionHelper.hasPermissions(activity, dialog.permissions)
                ) {
                    YLPermissionHelper.requestPermissions(dialog, dialog.permissions, true, 10)
                    dialog.pendingAction = menu.title
                    return@let
                }
                dialog.onShareItemSelected(menu.title, activity)
            }

            // YLHomeHorizontalFragment
            1 -> target.let {
                val fragment = it as YLHomeHorizontalFragment
                // A null entries list ends the click silently.
                val entry = fragment.entries?.run { get(position) } ?: return@let
                val linkLen = entry.link?.size ?: 0
                val context = fragment.activity
                if (context == null || linkLen <= 0) return@let
                // Only the first link is used, and a null or empty href ends the click. For
                // example, if the first href is empty, the entry is ignored even when later links
                // have one.
                val href = entry.link?.firstOrNull()
                    ?.let { if ((it.href?.run { length } ?: 0) > 0) it.href else null }
                    ?: return@let
                val uri = Uri.parse(href)
                val endpoint = YLAPIUtil.endpoint(context)
                // links to the API host are handled in-app, others go to an external viewer
                if (uri.host != null && uri.host == endpoint.component3()) {
                    // In-app redirects carry the whole entries list as JSON under list_items, next
                    // to the clicked entry.
                    YLRedirectConfig.from(context)
                        .entry(entry)
                        .putBundle(
                            "list_items",
                            GsonInstrumentation.toJson(YLGsonUtil.gson(), fragment.entries)
                        )
                        .redirect()
                } else {
                    fragment.startActivity(Intent(Intent.ACTION_VIEW, uri))
                }
            }

            // YLProductFragment
            2 -> with(target as YLProductFragment) {
                // headerView分の調整を入れる
                val idx = position - listView.headerViewsCount
                // idx is the adapter index after subtracting header rows, so with one header, list
                // position 3 reads adapter item 2.
                val entry = adapter.getItem(idx)

                YLRedirectConfig.from(this)
                    .entry(entry)
                    .putBundle(
                        "list_items",
                        GsonInstrumentation.toJson(YLGsonUtil.gson(), adapter.listItems)
                    )
                    .redirect()
            }

            // YLBioSearchBarCell
            else -> with(target as YLBioSearchBarCell) {
                // The row's value is used only if it is a String; otherwise the search text and
                // the callback are left untouched.
                val item = parent?.run { getItemAtPosition(position) as? String }
                if (item != null) {
                    searchText = item
                    callback?.historyItemClick()
                }
            }
        }
    }
}
