package li.yapp.sdk.features.shop.domain.entity

/** A section header of the shop list. */
class YLShopSectionCell(val title: String, val designConfig: DesignConfig) {
    class DesignConfig(val backgroundColor: Int = 0, val textColor: Int = 0)
}
