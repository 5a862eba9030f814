package li.yapp.sdk.features.checkin.domain.entity

import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLGPSCheckinJSON

/** A shop the check-in answer gives; its link, the entry's transition, opens the screen the answer names. */
class CheckinShopData(entry: YLGPSCheckinJSON.Entry) : YLCommonEntry() {
    init {
        id = entry.id
        title = entry.title
        link = listOf(YLLink(entry.transition._href, entry.transition._type, "", entry.title))
    }
}
