/*
 * Records that a review dialog was shown: for YappliDataHub it saves the test-mode dialog as
 * shown, then it clears the review request flag.
 */
package li.yapp.sdk.core.domain.usecase

import li.yapp.sdk.core.domain.entity.ReviewDialogType

internal suspend fun ReviewUseCase.shownReviewDialog(type: ReviewDialogType) {
    try {
        if (type == ReviewDialogType.YappliDataHub) {
            repository.updateShownTestModeDialog(true)
        }
    } catch (_: Exception) {
         // If saving the shown state fails, the request flag is not inactivated.
         return
    }

    try {
        inactivateReviewRequestFlag()
    } catch (_: Exception) {
        // noop
    }
}
