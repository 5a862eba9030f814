package li.yapp.sdk.features.freelayout.data

import io.reactivex.disposables.Disposable
import li.yapp.sdk.R
import li.yapp.sdk.features.freelayout.view.YLBioCarouselAdapter
import li.yapp.sdk.model.gson.YLLink

/** Text over an image (or a video), leading to [link] when tapped. */
data class YLBioNormalCell(
    val title: String,
    val subTitle: String,
    val titleColor: String,
    val subTitleColor: String,
    override val imageUrl: String,
    val backgroundImageUrl: String,
    val backgroundImageHeightFitContent: Boolean,
    val videoUrl: String,
    val videoType: String,
    val isVideoLoop: Boolean,
    val link: YLLink,
    override val cellAppearance: YLBioCellAppearance,
    override val widthFraction: Float
) : YLBioCell() {
    override val itemViewType: Int get() = R.layout.cell_bio_normal
    var callback: YLBioCallback? = null

    fun onClick() {
        callback?.redirect(link)
    }

    interface YLBioNormalViewModelCallback : YLBioCallback
}

/** An image (or a video) beside its text, leading to [link] when tapped. */
class YLBioDividedCell(
    val title: String,
    val subTitle: String,
    override val imageUrl: String,
    val videoUrl: String,
    val videoType: String,
    val isVideoLoop: Boolean,
    val link: YLLink,
    override val cellAppearance: YLBioCellAppearance,
    override val widthFraction: Float
) : YLBioCell() {
    override val itemViewType: Int get() = R.layout.cell_bio_divided
    var callback: YLBioCallback? = null

    fun onClick() {
        callback?.redirect(link)
    }

    interface YLBioDividedViewModelCallback : YLBioCallback
}

/** A PR (news) row: its image beside its title and summary, leading to [link] when tapped. */
class YLBioPrDividedCell(
    val title: String,
    val subTitle: String,
    override val imageUrl: String,
    val videoUrl: String,
    val videoType: String,
    val isVideoLoop: Boolean,
    val link: YLLink,
    override val cellAppearance: YLBioCellAppearance,
    override val widthFraction: Float
) : YLBioCell() {
    override val itemViewType: Int get() = R.layout.cell_bio_pr_divided
    var callback: YLBioCallback? = null

    fun onClick() {
        callback?.redirect(link)
    }

    interface YLBioDividedViewModelCallback : YLBioCallback
}

/** A search field: Done opens [link] with the keyword appended; [histories] are the words searched before. */
class YLBioSearchBarCell(
    val placeholder: String,
    val link: YLLink,
    val histories: List<String>,
    override val cellAppearance: YLBioCellAppearance,
    override val widthFraction: Float
) : YLBioCell() {
    override val itemViewType: Int get() = R.layout.cell_bio_search_bar
    override val imageUrl: String get() = ""
    var callback: YLBioCallback? = null

    /** The text in the field. */
    var searchText: String = ""
    val keyword: String get() = searchText

    interface YLBioSearchBarViewModelCallback : YLBioCallback
}

/** Cells side by side that scroll sideways, in a loop and on their own when so set. */
class YLBioCarouselCell(
    val cells: List<YLBioCell>,
    val isLoop: Boolean,
    val isAutoScroll: Boolean,
    val autoScrollTimeInterval: Long,
    val verticalAlignment: Int,
    override val cellAppearance: YLBioCellAppearance,
    override val widthFraction: Float
) : YLBioCell() {
    override val itemViewType: Int get() = R.layout.cell_bio_carousel
    override val imageUrl: String get() = ""
    var adapter: YLBioCarouselAdapter? = null
    var autoScrollDisposable: Disposable? = null

    /** Taps on the inner cells go where taps on this one go. */
    var callback: YLBioCallback? = null
        set(value) {
            field = value
            cells.forEach { YLBioEntityParser.setCallback(it, value) }
        }

    /** Stops the automatic scrolling. */
    fun dispose() {
        autoScrollDisposable?.dispose()
        autoScrollDisposable = null
    }

    interface YLBioCarouselViewModelCallback : YLBioCallback
}
