/*
 * Sets the review request flag unless the dialog type is Unknown, or is YappliDataHub and the
 * test-mode dialog was already shown.
 */
package li.yapp.sdk.core.domain.usecase

import li.yapp.sdk.core.domain.entity.ReviewDialogType

internal suspend fun ReviewUseCase.activateReviewRequestFlag() {
    val shouldUpdate = when (reviewSetting().dialogType) {
        ReviewDialogType.Unknown -> false
        ReviewDialogType.YappliDataHub -> !repository.isShownTestModeDialog()
        else -> true
    }
    if (shouldUpdate) {
        repository.updateRequestReview(true)
    }
}
