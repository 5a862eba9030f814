package li.yapp.sdk.features.valvilia.domain.entity.appearance

import android.graphics.Typeface
import androidx.annotation.ColorInt
import java.io.Serializable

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

data class DetailViewAppearance(@ColorInt val backgroundColor: Int, @ColorInt val textColor: Int, @ColorInt val buttonColor: Int) : Serializable

/** The filter screen; [selection] styles its selection lists (categories, sections). */
data class SearchViewAppearance(@ColorInt val backgroundColor: Int, @ColorInt val textColor: Int, val selection: SearchSelectionAppearance) : Serializable

/** A selection list's look: its rows ([list]), the back icon's and the loading animation's colours. */
data class SearchSelectionAppearance(@ColorInt val backgroundColor: Int, @ColorInt val textColor: Int) : Serializable {
    val list get() = List(
        titleColor = textColor, titleStyle = Typeface.NORMAL, titleSize = 15f,
        selectedBackgroundColor = (textColor and 0x00FFFFFF) or 0x22000000, selectedTitleColor = textColor,
        selectedTitleStyle = Typeface.BOLD, selectedTitleSize = 15f,
    )
    val back get() = ColorAppearance(textColor)
    val loading: ColorAppearance? get() = ColorAppearance(textColor)

    /** A row: its title unselected and selected (size in sp, style a [Typeface] style). */
    data class List(
        @ColorInt val titleColor: Int, val titleStyle: Int, val titleSize: Float,
        @ColorInt val selectedBackgroundColor: Int, @ColorInt val selectedTitleColor: Int, val selectedTitleStyle: Int, val selectedTitleSize: Float,
    ) : Serializable
}

data class FreeWordSearchViewAppearance(@ColorInt val backgroundColor: Int, @ColorInt val textColor: Int, val placeholder: String) : Serializable {
    val background get() = ColorAppearance(backgroundColor)
    val history get() = History(textColor)

    /** A row of the search history. */
    data class History(@ColorInt val textColor: Int) : Serializable
}

data class ColorAppearance(@ColorInt val color: Int) : Serializable
