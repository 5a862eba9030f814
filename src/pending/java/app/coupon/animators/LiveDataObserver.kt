/*
 * Routes LiveData values to one of several screens, chosen by the integer mode fixed at
 * construction, and pushes each value into that screen's adapter or views. The target is cast to
 * the type its mode expects, so a target that does not match its mode fails with a
 * ClassCastException on the first update. Most branches ignore a null list, but mode 6 clears its
 * adapter instead. Any mode outside 0 to 6 falls through to the shop map branch.
 */
package app.coupon.animators

import androidx.lifecycle.Observer
import li.yapp.sdk.R
import li.yapp.sdk.databinding.ItemForm2ListFooterBinding
import li.yapp.sdk.features.coupon.domain.YLCouponCell
import li.yapp.sdk.features.coupon.presentation.view.YLCouponDetailFragment
import li.yapp.sdk.features.coupon.presentation.view.YLCouponFragment
import li.yapp.sdk.features.music.domain.model.YLMusicData
import li.yapp.sdk.features.music.presentation.view.YLMusicChildFragment
import li.yapp.sdk.features.music.presentation.view.YLMusicFragment
import li.yapp.sdk.features.news.presentation.view.YLPrDetailFragment
import li.yapp.sdk.features.photoframe.presentation.view.YLPhotoFrameFragment
import li.yapp.sdk.features.shop.presentation.view.YLShopFragment
import li.yapp.sdk.features.shop.presentation.view.YLShopListFragment
import li.yapp.sdk.features.shop.presentation.view.YLShopMapFragment

// mode selects which screen this observer updates
class LiveDataObserver(val target:Any?,val mode:Int): Observer<Any?> {
    override fun onChanged(it: Any?) {
        when(mode){
            0-> {
                val target = target as YLCouponDetailFragment
                // The incoming list replaces the adapter's cells wholesale, and
                // notifyDataSetChanged redraws every row with no diffing.
                val list = it as List<Nothing>?
                list?.apply {
                    target.informationAdapter.apply {
                        cells.clear()
                        cells.addAll(list)
                        notifyDataSetChanged()
                    }
                }
            }
            1-> {
                val target = target as YLCouponFragment
                val list = it as List<YLCouponCell>?
                list?.apply {
                    target.adapter.apply {
                        cells.clear()
                        // The cells property is reassigned to a fresh mutable copy rather than
                        // refilled, so the adapter holds a list separate from the LiveData value.
                        cells = list.toMutableList()
                        notifyDataSetChanged()
                    }
                }
            }
            2-> {
                val target = target as ItemForm2ListFooterBinding
                // The value must be a non-null Boolean, since a null fails this cast; a disabled
                // button is dimmed to 20% opacity.
                val b = it as Boolean
                target.btnRegister.apply {
                    isEnabled = b
                    alpha=if(b) 1.0F else 0.2F
                }
            }
            3->{
                // Each non-null music value adds a new child fragment to the container and stores
                // it on the fragment. The child opens on the player when the view model says to
                // transition there, and on the list otherwise.
                val fragment = target as YLMusicFragment
                (it as YLMusicData?)?.also { data ->
                        YLMusicChildFragment.Companion.let {companion->
                            companion.newInstance(
                                if (fragment.viewModel?.shouldTransitionPlayer() == true) {
                                    YLMusicChildFragment.State.Player
                                } else {
                                    YLMusicChildFragment.State.List
                                }
                            )
                        }.also { child ->
                            val transaction = fragment.childFragmentManager.beginTransaction()
                            transaction.add(R.id.container, child)
                            transaction.commit()
                            fragment.musicChildFragment = child
                        }
                        // Player screen tracking is sent only when the player is the starting
                        // state, using the album name, the current cell's title if there is one,
                        // and the data id.
                        fragment.viewModel.also { model->
                            data.albumName .also { albumName ->
                                if(model.shouldTransitionPlayer()){
                                    model.currentCell.also{ currentCell ->
                                        fragment.sendPlayerScreenTracking(
                                        albumName, currentCell?.title, data.id
                                    )
                                }}}}}
            }
            4-> {
                val target = target as YLPrDetailFragment
                (it as List<Nothing>?)?.also{list->
                    target.adapter?.also{adapter->
                        adapter.submitList(list)
                    }
                }
            }
            5-> {
                val target = target as YLPhotoFrameFragment
                (it as List<Nothing>?)?.also { list ->
                    target.adapter.cells.clear()
                    target.adapter.cells.addAll(list)
                    target.adapter.notifyDataSetChanged()
                }
            }
            // A null list clears the shop list rather than being ignored, because it is replaced
            // with an empty list.
            6->
                (target as YLShopListFragment).let { fragment ->
                    (it as List<Nothing>?).also { list ->
                        fragment.adapter.let { s ->
                            s.cells.clear()
                            s.cells.addAll(list ?: emptyList())
                            s.notifyDataSetChanged()
                        }
                    }
                }
            else-> {
                // For the shop map, the items are replaced and the pager is moved to the view
                // model's current index. The current shop is then focused, but only when the map
                // transition type is Map.
                val target = target as YLShopMapFragment
                (it as List<Nothing>?)?.also{list->
                    target.adapter?.also { adapter->
                        adapter.setListItems(list)
                        adapter.notifyDataSetChanged()
                        target.binding.shopList.setCurrentItem(target.viewModel.currentIndex)
                        target.viewModel.currentCell?.also {
                            if (target.mapTransitionType == YLShopFragment.MapTransitionType.Map) {
                                // Focusing needs a resumed fragment; otherwise the focus is
                                // requested for when the fragment resumes.
                                if (target.isResumed) {
                                    target.focusShop(it.id,true)
                                } else {
                                    target.requestFocusOnResume()
                                }
                            }
                        }
                    }
                }
                // The map update runs even when the incoming list is null, as long as both the map
                // and its data are present.
                if(target.map!=null && target.mapData!=null){
                    target.updateMap()
                }
            }
        }
    }
}
