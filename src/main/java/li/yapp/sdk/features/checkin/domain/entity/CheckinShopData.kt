package li.yapp.sdk.features.checkin.domain.entity

import li.yapp.sdk.model.gson.YLCommonEntry

/** A shop offered after a check-in; its link opens the shop's page. */
class CheckinShopData : YLCommonEntry()
