package li.yapp.sdk.features.valvilia.domain.entity.appearance

import androidx.annotation.ColorInt

/** How the store's screens look, as the CMS sets it. */
data class Appearance(
    val listView: ListAppearance,
    val detailView: DetailViewAppearance,
    val searchView: SearchViewAppearance?,
    val freeWordSearchView: FreeWordSearchViewAppearance?,
)

data class ListAppearance(
    @ColorInt val backgroundColor: Int,
    @ColorInt val textColor: Int,
    @ColorInt val priceColor: Int,
    val columnCount: Int,
)

data class DetailViewAppearance(@ColorInt val backgroundColor: Int, @ColorInt val textColor: Int, @ColorInt val buttonColor: Int)

/** The filter screen; [selection] styles its selection lists (categories, sections). */
data class SearchViewAppearance(@ColorInt val backgroundColor: Int, @ColorInt val textColor: Int, val selection: SearchSelectionAppearance)

data class SearchSelectionAppearance(@ColorInt val backgroundColor: Int, @ColorInt val textColor: Int)

data class FreeWordSearchViewAppearance(@ColorInt val backgroundColor: Int, @ColorInt val textColor: Int, val placeholder: String)
