package li.yapp.sdk.features.shop.domain.entity

/** A shop as a row of the list, in the section ([sectionType]) it is shown under. */
class YLShopListCell(val shop: YLShopCell, val sectionType: SectionType) {
    val name: String get() = shop.title
    val summary: String get() = shop.subTitle
    val address: String get() = shop.area
    val prefecture: String get() = shop.prefecture

    enum class SectionType { Favorite, Nearest, Pref }
}
