package li.yapp.sdk.core.domain.usecase

/**
 * Sends a review analytics event with the score as its contents text.
 */
internal suspend fun ReviewUseCase.sendReview(action: String, score: Int) {
    yappliAnalytics.sendEventTracking(
        screen = "ストアレビュー",
        action = action,
        contents = "$score"
    )
}
