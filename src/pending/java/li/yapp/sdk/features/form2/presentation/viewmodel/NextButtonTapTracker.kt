/*
 * Sends the next button analytics event with the tracking category and label of the page at the
 * stored index. That index must be a valid page index.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import android.app.Application

import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo

internal class NextButtonTapTracker(private val info: FormLayoutInfo, private val index: Int, private val model: Form2ViewModel) : () -> Unit {
    override fun invoke() {
        val page = info.pages[index]
        YLAnalytics.sendEventForForm2NextButtonTapped(
            model.getApplication<Application>(),
            page.eventTrackingSettings.category,
            page.eventTrackingSettings.label
        )
    }
}
