package li.yapp.sdk.features.valvilia.domain.entity.components

import li.yapp.sdk.features.valvilia.domain.entity.SearchParam
import li.yapp.sdk.features.valvilia.domain.entity.appearance.FreeWordSearchViewAppearance

/** What the free-word search screen opens with. */
data class FreeWordSearchInfo(val searchParam: SearchParam, val appearance: FreeWordSearchViewAppearance)
