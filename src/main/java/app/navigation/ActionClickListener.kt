/*
 * Each listener holds an integer type code fixed at construction, and `onClick` branches on it. In
 * each branch, the untyped `target` and `action` are cast to the pair of types that code expects,
 * so a mismatched pair throws ClassCastException at click time. Most codes send a blueprint's item
 * action and analytics to an AtomInterface as a LinkAction event. Other codes redirect, restart
 * the app, or invoke callbacks.
 */
package app.navigation

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.material.snackbar.Snackbar

import kotlin.jvm.internal.Ref

import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.core.presentation.view.YLFragmentBaseActivity
import li.yapp.sdk.core.presentation.view.YLMainActivity
import li.yapp.sdk.features.atom.presentation.entity.HorizontalItemAViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.HorizontalItemBViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.HorizontalItemCViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.ImageItemAViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.VerticalItemAViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.VerticalItemBViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.VerticalItemCViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.VerticalItemDViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.VerticalItemEViewBlueprint
import li.yapp.sdk.features.atom.presentation.viewmodel.AtomInterface
import li.yapp.sdk.features.auth.presentation.view.YLAuthActivity
import li.yapp.sdk.features.coupon.domain.YLCouponDetailCell
import li.yapp.sdk.features.coupon.presentation.view.YLCouponDetailFragment
import li.yapp.sdk.features.favorite.data.api.YLFavoriteJSON
import li.yapp.sdk.features.favorite.presentation.view.YLFavoriteFragment
import li.yapp.sdk.features.form2.domain.entity.components.InputComponentInfo
import li.yapp.sdk.features.form2.presentation.view.item.list.ListItem
import li.yapp.sdk.features.introduction.presentation.view.YLWelcomeActivity
import li.yapp.sdk.features.photo.domain.entity.YLPhotoCell
import li.yapp.sdk.features.photo.presentation.view.adapter.CellPhotoAdapter
import li.yapp.sdk.features.shop.domain.entity.YLShopDetailData
import li.yapp.sdk.features.shop.presentation.view.YLShopFragment
import li.yapp.sdk.features.shop.presentation.view.customview.YLShopDetailCard
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON

/**
 * アクションへのClickListener
 */
class ActionClickListener(val type: Int, val target: Any?, val action: Any?) :
    View.OnClickListener {
    /**
     * The clicked view `v` is never read; every input comes from the constructor fields.
     */
    override fun onClick(v: View?) {
        when (type) {
            // Code 0 opens the tab entry in a new YLFragmentBaseActivity, with the
            // NO_NAVIGATION_BAR bundle extra set to "1".
            0 -> YLRedirectConfig.from(target as YLMainActivity)
                .entry(action as YLTabbarJSON.Entry)
                .putBundle("NO_NAVIGATION_BAR", "1")
                .activityClass(YLFragmentBaseActivity::class.java)
                .redirect()
            // Codes 1–4 and 7–11 share one shape: cast `action` to a specific blueprint, then send
            // that blueprint item's action and analytics as a LinkAction event to the target. Only
            // the blueprint class differs between these codes.
            1 -> (target as AtomInterface).event(
                AtomInterface.Event.LinkAction(
                    (action as HorizontalItemAViewBlueprint).item.action,
                    action.item.analytics
                )
            )
            2 -> (target as AtomInterface).event(
                AtomInterface.Event.LinkAction(
                    (action as HorizontalItemBViewBlueprint).item.action,
                    action.item.analytics
                )
            )
            3 -> (target as AtomInterface).event(
                AtomInterface.Event.LinkAction(
                    (action as HorizontalItemCViewBlueprint).item.action,
                    action.item.analytics
                )
            )
            4 -> (target as AtomInterface).event(
                AtomInterface.Event.LinkAction(
                    (action as ImageItemAViewBlueprint).item.action,
                    action.item.analytics
                )
            )
            // Codes 5 and 6 treat `target` as a callback that takes a Context, and supply the
            // context of the view held in `action`; only the view type in the cast differs.
            5 -> {
                val viewGroup = action as ViewGroup
                (target as (Context) -> Unit).invoke(viewGroup.context)
            }
            6 -> {
                val textView = action as TextView
                (target as (Context) -> Unit).invoke(textView.context)
            }
            7 -> (target as AtomInterface).event(
                AtomInterface.Event.LinkAction(
                    (action as VerticalItemAViewBlueprint).item.action,
                    action.item.analytics
                )
            )
            8 -> (target as AtomInterface).event(
                AtomInterface.Event.LinkAction(
                    (action as VerticalItemBViewBlueprint).item.action,
                    action.item.analytics
                )
            )
            9 -> (target as AtomInterface).event(
                AtomInterface.Event.LinkAction(
                    (action as VerticalItemCViewBlueprint).item.action,
                    action.item.analytics
                )
            )
            10 -> (target as AtomInterface).event(
                AtomInterface.Event.LinkAction(
                    (action as VerticalItemDViewBlueprint).item.action,
                    action.item.analytics
                )
            )
            11 -> (target as AtomInterface).event(
                AtomInterface.Event.LinkAction(
                    (action as VerticalItemEViewBlueprint).item.action,
                    action.item.analytics
                )
            )
            // The restart is requested before the Snackbar is dismissed, and a null element in the
            // reference skips the dismiss. Code 16 does the same from YLWelcomeActivity.
            12 -> {
                YLRouter.restartApp(target as YLAuthActivity)
                (action as Ref.ObjectRef<Snackbar?>).element?.dismiss()
            }
            // The fragment's own activity is passed, so `requireActivity` throws if the fragment
            // is no longer attached when the click arrives.
            13 -> (target as YLCouponDetailFragment).viewModel.onWebLinkClick(
                target.requireActivity(), action as YLCouponDetailCell.WebLink
            )
            14 -> {
                val toolbar = target as YLFavoriteJSON.Toolbar
                val fragment = action as YLFavoriteFragment
                // Only the first link whose `canLoadUrl` returns true is redirected. For example,
                // with links [a, b, c] where only b and c qualify, b opens and c is ignored. If no
                // link qualifies, the click does nothing.
                for (link in toolbar.link) {
                    if (link.canLoadUrl()) {
                        YLRedirectConfig.from(fragment).fakeEntry(link).redirect()
                        break
                    }
                }
            }
            // Code 15 asks the list item's view model to move to the given input component.
            15 -> (target as ListItem).viewModel.moveToInput(action as InputComponentInfo)
            16 -> {
                YLRouter.restartApp(target as YLWelcomeActivity)
                (action as Ref.ObjectRef<Snackbar?>).element?.dismiss()
            }
            // Code 17 hands the photo cell to the view holder's `onItemClick` callback.
            17 -> (target as CellPhotoAdapter.ViewHolder).onItemClick.invoke(action as YLPhotoCell)
            // Passes the negation of isFavorite, so each click toggles it. A missing category or
            // label is sent as null.
            18 -> (target as YLShopFragment).setFavorite(
                (action as YLShopDetailData).id,
                !action.isFavorite,
                action.analyticsEvent?.category,
                action.analyticsEvent?.label
            )
            else -> (target as YLShopDetailCard.MyAdapter).let {
                // This branch is reached by every type outside 0–18, including negative codes. The
                // holder's position is read at click time rather than construction time, then
                // passed to the adapter callback's `onImageTap`.
                val holder = action as YLShopDetailCard.MyAdapter.PagerViewHolder
                it.callBack.onImageTap(holder.position)
            }
        }
    }
}
