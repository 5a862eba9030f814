/*
 * Handles a tap on a favorite toggle. It sets the icon to the opposite of what favorite.has()
 * returns, then runs a redirect built from the fragment with href passed to fakeEntry. It reports
 * the new state to analytics under the entry id.
 */
package app.favorite

import android.view.View
import android.widget.ImageView

import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.features.favorite.data.YLFavorite
import li.yapp.sdk.features.favorite.presentation.view.YLFavoriteFragment
import li.yapp.sdk.model.YLRedirectConfig

class FavoriteClickListener(
    val favorite: YLFavorite,
    val fragment: YLFavoriteFragment,
    val imageView: ImageView,
    val href: String,
    val item: YLFavoriteFragment.MyItem
) : View.OnClickListener {

    override fun onClick(v: View) {
        val isFavorite = favorite.has().not()
        fragment.loadLikeIcon(imageView, isFavorite)
        YLRedirectConfig.from(fragment).fakeEntry(href).redirect()
        // When screenType is null, no analytics event is sent, but the icon change and redirect
        // have already happened.
        fragment.screenType?.also { screenType ->
            YLAnalytics.sendEventForFavoriteDetailStateChanged(
                fragment.requireActivity().application,
                screenType,
                item.entry.id,
                isFavorite
            )
        }
    }
}
