/*
 * Sends the review analytics event with a fixed non-answer contents value.
 */
package li.yapp.sdk.core.domain.usecase

internal suspend fun ReviewUseCase.sendReviewWithNonAnswer(action: String){
    yappliAnalytics.sendEventTracking("ストアレビュー", action, "非回答")
}
