package li.yapp.sdk.features.atom.domain.entity.space

import li.yapp.sdk.features.atom.domain.entity.AtomObject
import li.yapp.sdk.features.atom.domain.entity.appearance.Appearance
import li.yapp.sdk.features.atom.domain.entity.group.Group

interface Space : AtomObject {
    val id: String
    val appearance: Appearance
    val groups: List<Group>

    /** The screen name and id sent as the page's screen view. */
    data class ScreenAnalytics(val screenName: String, val screenNameId: String)
}
