/*
 * Mirrors the store's JSON replies as Gson reads them. AppearanceJSON turns its optional
 * per-screen colours into the domain Appearance, filling in white, black or two columns wherever a
 * value is missing. ProductsJSON has no conversion of its own; it holds a feed of entries with
 * links.
 */
package li.yapp.sdk.features.valvilia.data.api

import android.graphics.Color
import li.yapp.sdk.features.valvilia.domain.entity.appearance.Appearance
import li.yapp.sdk.features.valvilia.domain.entity.appearance.DetailViewAppearance
import li.yapp.sdk.features.valvilia.domain.entity.appearance.FreeWordSearchViewAppearance
import li.yapp.sdk.features.valvilia.domain.entity.appearance.ListAppearance
import li.yapp.sdk.features.valvilia.domain.entity.appearance.SearchSelectionAppearance
import li.yapp.sdk.features.valvilia.domain.entity.appearance.SearchViewAppearance

/** The store's appearance document (`/api/valvilia/<tab>/appearance`). */
class AppearanceJSON(val appearance: Body?) {
    class Body(val listView: View?, val detailView: View?, val searchView: View?, val freeWordSearchView: View?)

    /**
     * One shape for every screen; each screen reads only the fields it uses.
     */
    class View(
        val backgroundColor: String?,
        val textColor: String?,
        val priceColor: String?,
        val buttonColor: String?,
        val columnCount: Int?,
        val placeholder: String?,
    )

    fun toAppearance(): Appearance {
        /**
         * A missing body fails the whole conversion instead of falling back to defaults.
         */
        val body = appearance ?: throw IllegalStateException("no appearance")
        val list = body.listView
        val detail = body.detailView
        return Appearance(
            ListAppearance(color(list?.backgroundColor, Color.WHITE), color(list?.textColor, Color.BLACK), color(list?.priceColor, Color.BLACK), list?.columnCount ?: 2),
            DetailViewAppearance(color(detail?.backgroundColor, Color.WHITE), color(detail?.textColor, Color.BLACK), color(detail?.buttonColor, Color.BLACK)),
            body.searchView?.let {
                val background = color(it.backgroundColor, Color.WHITE)
                val text = color(it.textColor, Color.BLACK)
                // The selection lists reuse the filter screen's own background and text colours.
                SearchViewAppearance(background, text, SearchSelectionAppearance(background, text))
            },
            body.freeWordSearchView?.let {
                FreeWordSearchViewAppearance(color(it.backgroundColor, Color.WHITE), color(it.textColor, Color.BLACK), it.placeholder.orEmpty())
            },
        )
    }

    /**
     * A null value takes the default, while a string Color.parseColor cannot read throws
     * IllegalArgumentException.
     */
    private fun color(value: String?, default: Int) = value?.let { Color.parseColor(it) } ?: default
}

/** A page of the product list (`/api/valvilia/<tab>/products`), or one product's detail. */
class ProductsJSON(val feed: Feed) {
    class Feed(val id: String?, val title: String?, val cartUrl: String?, val count: Int?, val entry: List<Entry>?)

    class Entry(val id: String, val title: String?, val summary: String?, val price: String?, val content: Content?, val link: List<Link>?, val description: String? = null)

    class Content(val _src: String?)

    /**
     * The leading underscores are the field names Gson matches against the reply's keys.
     */
    class Link(val _href: String?, val _rel: String?)
}
