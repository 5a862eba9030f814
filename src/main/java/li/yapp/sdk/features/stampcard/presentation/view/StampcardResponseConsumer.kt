/*
 * Applies a stamp card feed response to YLStampcardFragment's views in a fixed order: header,
 * footer, grid styling, then new-stamp handling and adapter data. It reads and writes shared
 * fragment state (entries, waitingEntries, bonusPending, stampEventQuery), so the fragment's
 * entries must hold the previous response when accept runs; it is overwritten at the very end.
 * When stampAnimation is set and the response is from the network, each entry is compared with the
 * previous one by index to find newly stamped cells. A pending stampEventQuery triggers one
 * follow-up fetch after the views are updated.
 */
package li.yapp.sdk.features.stampcard.presentation.view

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.common.collect.Collections2

import io.reactivex.functions.Consumer

import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.core.rx.request.StateCacheResponse
import li.yapp.sdk.model.gson.fragmented.YLStampcardJSON
import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.support.YLGlideSupport

import org.joda.time.DateTime

/**
 * 通信後のViewを更新。
 */
class StampcardResponseConsumer(
    val fragment: YLStampcardFragment,
    val scrollPosition: Boolean,
    val stampAnimation: Boolean
) : Consumer<StateCacheResponse<YLStampcardJSON>> {

    override fun accept(response: StateCacheResponse<YLStampcardJSON>) {
        // A fragment detached from its activity gets no updates at all, including
        // fragment.entries.
        val activity = fragment.activity ?: return

        // The network warning snackbar is shown only when scrollPosition is false.
        if (!scrollPosition) {
            fragment.showNetworkWarningSnackbar(SnackbarWarningTarget.CHILD_FRAGMENT)
        }

        fragment.feedTitle = response.json.feed.title
        fragment.feedId = response.json.feed.id

        // Screen tracking is sent only for network results and, as on the other screens, only
        // when the fragment is not inside the scroll menu.
        if (!response.isCache) {
            val bundle = fragment.arguments
            // A missing arguments bundle counts as not being in the scroll menu, so tracking is
            // still sent.
            if (bundle?.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false) != true) {
                fragment.activity?.apply {
                    YLAnalytics.sendScreenTrackingForStampCard(this, fragment.feedTitle, fragment.feedId)
                }
            }
        }

        // ヘッダ更新
        val header = response.json.feed.header
        if (header != null) {
            val summary = header.summary
            // リンク先のあるリンクのみ
            val links = Collections2.filter(header.link, StampcardPredicate<YLLink>(1) { link ->
                !link.href.isNullOrEmpty()
            })
            // The header is shown only when there is a summary or at least one link with a
            // non-empty href; otherwise it is hidden.
            if (!summary.isEmpty() || links.size > 0) {
                val appearance = header.appearance
                val container = fragment.headerLayout
                container?.setBackgroundColor(appearance.backgroundColorAsAndroidColor)
                val summaryText = container?.findViewById<TextView>(R.id.summaryText)
                val layoutParams = summaryText?.layoutParams as RelativeLayout.LayoutParams?
                val titleContainer = container?.findViewById<LinearLayout>(R.id.titleContainer)
                if (!links.isEmpty()) {
                    val titleText = titleContainer?.findViewById<TextView>(R.id.titleText)
                    titleText?.setTextColor(appearance.textColorAsAndroidColor)
                    titleText?.textSize = appearance.textFontSize
                    titleText?.text = header.title
                    val titleImage = titleContainer?.findViewById<ImageView>(R.id.titleImage)
                    val content = header.content
                    if (content.isImage && titleImage != null) {
                        titleImage.setColorFilter(appearance.textColorAsAndroidColor, PorterDuff.Mode.SRC_ATOP)
                        YLGlideSupport.with(activity).fitCenter(content.src, titleImage, null, true)
                    }
                    container?.setOnClickListener(StampcardClickListener(StampcardClickListener.TYPE_LINK, links, fragment))
                    titleContainer?.visibility = View.VISIBLE
                    // With a title row visible the summary drops horizontal centering; without it
                    // the summary is centered, and the params are set again so the layout picks up
                    // the change.
                    layoutParams?.removeRule(RelativeLayout.CENTER_HORIZONTAL)
                    summaryText?.layoutParams = layoutParams
                } else {
                    titleContainer?.visibility = View.GONE
                    layoutParams?.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    summaryText?.layoutParams = layoutParams
                }
                if (summary.isNotEmpty()) {
                    summaryText?.text = summary
                    summaryText?.setTextColor(appearance.textColorAsAndroidColor)
                    summaryText?.textSize = appearance.textFontSize
                    summaryText?.visibility = View.VISIBLE
                } else {
                    summaryText?.visibility = View.GONE
                }
                container?.visibility = View.VISIBLE
            } else {
                fragment.headerLayout?.visibility = View.GONE
            }
        } else {
            fragment.headerLayout?.visibility = View.GONE
        }

        // フッタ更新
        val footer = response.json.feed.footer
        val footerview = fragment.footerLayout
        if (footerview != null) {
            if (footer != null) {
                val appearance = footer.appearance
                footerview.setBackgroundColor(appearance.backgroundColorAsAndroidColor)
                val padding = appearance.padding.withDensity(activity)
                footerview.setPadding(padding.left, padding.top, padding.right, padding.bottom)
                val footerText = footerview.findViewById<TextView>(R.id.footerText)
                footerText?.setTextColor(appearance.textColorAsAndroidColor)
                footerText?.text = footer.title
                val footerImage = footerview.findViewById<ImageView>(R.id.footerImage)
                footerImage?.setImageResource(R.drawable.ic_camera_outline)
                footerImage?.imageTintList = ColorStateList.valueOf(appearance.textColorAsAndroidColor)
                footerview.setOnClickListener(StampcardClickListener(StampcardClickListener.TYPE_SCAN, activity, fragment))
                footerview.visibility = View.VISIBLE
            } else {
                footerview.visibility = View.GONE
            }
        }

        // グリッドビュー更新
        val appearance = response.json.feed.appearance
        val margin = appearance.margin.withDensity(activity)
        fragment.gridView?.setPadding(margin.left, margin.top, margin.right, margin.bottom)
        fragment.gridView?.clipToPadding = false
        fragment.gridView?.numColumns = appearance.columnNumber
        fragment.gridView?.setBackgroundColor(appearance.backgroundColorAsAndroidColor)

        // 更新があればアニメーションも考慮する
        if (response.hasUpdate.not()) {
            return
        }
        if (stampAnimation && response.isCache.not()) {
            val resId = R.string.message_stampcard_added_stamp
            // The added-stamp message appears 1000 ms later, after the stamp animation has had
            // time to begin.
            fragment.handler?.postDelayed({ fragment.showMessage(resId) }, 1000)
            val newEntries: List<YLStampcardJSON.Entry> = response.json.feed.entry
            val oldEntries = fragment.entries
            // waitingEntries is rebuilt for every animated response, so entries left over from an
            // earlier response are dropped.
            fragment.waitingEntries = ArrayList()
            for (i in newEntries.indices) {
                val newEntry = newEntries[i]
                // Entries beyond the end of the previous list have no old entry and count as new.
                val oldEntry = if (i < oldEntries.size) oldEntries[i] else null
                val newType = newEntry.image.stamp.type
                val newSrc = newEntry.image.stamp.src
                // A new cell counts as stamped when its stamp type starts with image/ and its src
                // is non-empty; an existing cell counts only when both type and src differ from
                // the old one, e.g. old type "" and src "" against new type "image/png" and src
                // "a.png".
                if (oldEntry == null && newType.startsWith("image/") && newSrc.isNotEmpty() ||
                    oldEntry != null && newType != oldEntry.image.stamp.type && newSrc != oldEntry.image.stamp.src) {
                    val urlLink = newEntry.urlLink
                    if (urlLink?.isNotEmpty() == true) {
                        fragment.waitingEntries.add(newEntry)
                        // A newly stamped last cell means the card is complete, so its bonus is
                        // marked pending if it has a link.
                        if (i == newEntries.size - 1) {
                            fragment.bonusPending = true
                        }
                    }
                    // The completion event is sent for a newly stamped last cell even without a
                    // link, with a fallback event holding only the feed title when the entry has
                    // no analytics.
                    if (i == newEntries.size - 1) {
                        var analytics = newEntry.analytics
                        if (analytics == null) {
                            analytics = YLAnalyticsEvent()
                            analytics.screenName = fragment.feedTitle
                        }
                        fragment.activity?.apply {
                            YLAnalytics.sendEventStampCardComplete(this, analytics)
                        }
                    }
                }
            }
            // The animation-complete callback runs 1500 ms later, only while a wait dialog exists.
            if (fragment.existsWaitDialog()) {
                fragment.handler?.postDelayed(StampcardRunnable(fragment, StampcardRunnable.TYPE_ANIMATION_COMPLETE), 1500)
            }
        }

        // グリッド及びタブバーの更新
        val gson = response.json
        fragment.adapter?.apply {
            val newEntries = gson.feed.entry
            // 押印済みのエントリ数
            stampedThreshold = if (stampAnimation) {
                Collections2.filter(listItems, StampcardPredicate<YLStampcardJSON.Entry>(0) { entry ->
                    entry.image.stamp.type.startsWith("image/") && entry.image.stamp.src.isNotEmpty()
                }).size
            } else {
                Collections2.filter(newEntries, StampcardPredicate<YLStampcardJSON.Entry>(0) { entry ->
                    entry.image.stamp.type.startsWith("image/") && entry.image.stamp.src.isNotEmpty()
                }).size
            }
            animationFinished = false
            // startDate records when this update began.
            startDate = DateTime()
            listItems = newEntries
        }
        fragment.adapter?.notifyDataSetChanged()

        // stampEventQuery requires tabbarLink to be set; its href is joined with the query by an
        // ampersand.
        val parameter = fragment.stampEventQuery
        if (parameter != null) {
            val link = fragment.tabbarLink
            val path = "${link!!.href}&$parameter"
            fragment.fetchUrl(fragment.activity, path)
            // The query is cleared so the follow-up fetch happens only once.
            fragment.stampEventQuery = null
        }
        // Stored last so the next response compares its entries with this one.
        fragment.entries = response.json.feed.entry
    }
}
