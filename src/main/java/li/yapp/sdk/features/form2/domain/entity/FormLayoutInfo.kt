/*
 * The immutable form model FromLayoutInfoMapper builds: pages of rows of components. The complete
 * page uses the same Page shape as the input pages.
 */
package li.yapp.sdk.features.form2.domain.entity

import li.yapp.sdk.features.form2.domain.entity.appearance.CompleteScreenAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.InputScreenAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance
import li.yapp.sdk.features.form2.domain.entity.components.ComponentInfo

/** A Form2 form: its input pages, the page shown after sending, and how each screen looks. */
data class FormLayoutInfo(
    val title: String,
    val pages: List<Page>,
    val appearance: Appearance,
    val trackingScreenName: String,
    val listPageEventTrackingSettings: EventTrackingSettings,
    val completePage: Page
) {
    /**
     * title is null when the JSON gives none, not empty.
     */
    data class Page(val title: String?, val rows: List<Row>, val eventTrackingSettings: EventTrackingSettings)

    data class Row(val components: List<ComponentInfo>)

    /**
     * Both strings are empty when the JSON gives no settings object.
     */
    data class EventTrackingSettings(val category: String, val label: String)

    /**
     * backgroundImageUrl is null rather than empty when no image is set.
     */
    data class Appearance(
        val showList: Boolean,
        val showConfirm: Boolean,
        val list: ListScreenAppearance,
        val input: InputScreenAppearance,
        val complete: CompleteScreenAppearance,
        val progressBarColor: Int,
        val backgroundImageUrl: String?
    )
}
