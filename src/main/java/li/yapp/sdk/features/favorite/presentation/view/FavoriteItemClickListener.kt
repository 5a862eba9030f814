/*
 * Handles a tap on a favorite item in one of two ways, chosen by the fragment's layout type. In
 * the staggered grid it opens a new favorites fragment in horizontal layout, starting at the
 * tapped position. It passes along the item's JSON, the image size cache and a fake entry built
 * from the tab bar link, and plays a shared-element move transition on the tapped image. In the
 * horizontal layout it redirects to the item's entry, but only when that entry has a non-empty URL
 * link. After either branch it reports the tap to analytics if the fragment already has a screen
 * type.
 */
package li.yapp.sdk.features.favorite.presentation.view

import android.os.Bundle
import android.transition.TransitionInflater
import android.view.View
import li.yapp.sdk.R
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.scrollmenu.presentation.view.YLScrollMenuFragment
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLLink

class FavoriteItemClickListener(
    val item: YLFavoriteFragment.MyItem,
    val holder: YLFavoriteFragment.MyViewHolder,
    val fragment: YLFavoriteFragment
):
    View.OnClickListener {
    override fun onClick(v: View) {
        when (fragment.layoutType) {
            YLFavoriteFragment.LayoutType.StaggeredGrid -> {
                /*
                 * 縦スクロールレイアウトの場合、横スクロールの画像ギャラリーに遷移
                 */
                val args = Bundle(fragment.arguments)
                // The copied Bundle keeps every argument of the current fragment; only the layout
                // type is overridden, so the new fragment is built the same way but laid out
                // horizontally.
                args.putSerializable("BUNDLE_KEY_LAYOUT_TYPE", YLFavoriteFragment.LayoutType.Horizontal)
                // The start index is the tapped cell's adapter position, e.g. tapping the fourth
                // cell passes 3.
                args.putInt("BUNDLE_KEY_LAYOUT_MANAGER_START_INDEX", holder!!.adapterPosition)

                val newFragment = YLFavoriteFragment()

                val isScrollMenuChild = fragment.isScrollMenuChild
                val scrollMenuFragment = if (isScrollMenuChild) {
                    // お気に入りFragment自身がScrollMenuFragmentの子どもの可能性がある
                    YLScrollMenuFragment.getParentScrollMenuFragment(fragment)
                } else {
                    null
                }
                // ScrollMenuの子どもであるならその親を、そうでないなら自分の親をFragment置き換えの対象にする
                val fragmentManager = scrollMenuFragment?.parentFragmentManager ?: fragment.parentFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                // Reordering is allowed so the fragment framework can optimize this transaction,
                // which shared-element transitions between fragments depend on.
                fragmentTransaction.setReorderingAllowed(true)

                // One move transition instance serves as the new fragment's enter transition and,
                // when not nested in a scroll menu, as this fragment's return transition.
                val listener = TransitionInflater.from(fragment.context).inflateTransition(android.R.transition.move)
                newFragment.sharedElementEnterTransition = listener

                if (!isScrollMenuChild) {
                    // ScrollMenuの子どもでない場合のみ戻り時のトランジションを設定
                    fragment.sharedElementReturnTransition = listener
                }

                val gson = YLGsonUtil.gson()
                // The raw item JSON and the size cache are serialized with the same Gson instance
                // so they can travel as strings in the Bundle.
                args.putString("BUNDLE_KEY_TRANSITION_JSON", gson.toJson(item.originalJson))

                args.putString("BUNDLE_KEY_IMAGE_SIZE_CACHE", gson.toJson(fragment.sizeCache))

                // The image is registered as a shared element only when it has a transition name,
                // because addSharedElement pairs views by that name.
                if (holder.imageView.transitionName != null) {
                    holder.imageView.transitionName?.let {
                        fragmentTransaction.addSharedElement(holder.imageView, it)
                    }
                }

                // タブバーのリンクからダミーのエントリーを作成
                val entry = YLCommonEntry.makeFakeEntry(fragment.tabbarLink ?: YLLink())

                args.putString("entry", gson.toJson(entry))

                newFragment.arguments = args
                if (isScrollMenuChild) {
                    // ScrollMenuの子どもの場合は、ScrollMenuFragmentをtargetに設定
                    newFragment.setTargetFragment(scrollMenuFragment, 0)
                } else {
                    // ScrollMenuの子ども以外ならお気に入りFragmentをtargetに設定
                    newFragment.setTargetFragment(fragment, 0)
                }
                fragmentTransaction.replace(R.id.content_fragment, newFragment)
                // Adding to the back stack lets Back pop the gallery and bring the previous screen
                // back.
                fragmentTransaction.addToBackStack(null)
                fragmentTransaction.commit()
            }
            YLFavoriteFragment.LayoutType.Horizontal -> {
                // An item without a URL link does nothing here except the analytics call below.
                if (!item.entry.urlLink.isNullOrEmpty()) {
                    YLRedirectConfig.from(fragment)
                        .entry(item.entry)
                        .redirect()
                }
            }
        }

        // アナリティクス吐き出し
        val screenType = fragment.screenType
        // FavoriteResponseConsumer sets screenType when a response arrives; while it is still
        // null, the tap is not tracked.
        screenType?.let{
            fragment.trackEventForListItemTapped(it, item.entry.id)
        }
    }
}
