/*
 * Builds a ReviewSetting from the dialog type and trigger type held in the local data store, and
 * fetches the CMS-provided setting from the remote source. All other methods pass flag reads and
 * writes straight to the local store. Only cmsReviewSetting uses the remote source.
 */
package li.yapp.sdk.core.data

import li.yapp.sdk.core.data.api.ReviewRemoteDataSource
import li.yapp.sdk.core.data.datastore.ReviewDataStoreDataSource
import li.yapp.sdk.core.domain.entity.ReviewDialogType
import li.yapp.sdk.core.domain.entity.ReviewSetting
import li.yapp.sdk.core.domain.entity.ReviewTriggerType

class ReviewRepository(
    private val localDatasource: ReviewDataStoreDataSource,
    private val remoteDataSource: ReviewRemoteDataSource
) {

    suspend fun setting(): ReviewSetting = ReviewSetting(
        dialogType = dialogType(),
        triggerType = triggerType()
    )

    suspend fun cmsReviewSetting(): ReviewSetting = remoteDataSource.cmsReviewSetting()

    /**
     * Deletes the stored setting first, then writes the dialog type and trigger type in turn, so
     * the stored values come only from the passed setting.
     */
    suspend fun updateSetting(setting: ReviewSetting) {
        localDatasource.deleteReviewSetting()
        updateDialogType(setting.dialogType)
        updateTriggerType(setting.triggerType)
    }

    suspend fun dialogType(): ReviewDialogType = localDatasource.dialogType()

    suspend fun triggerType(): ReviewTriggerType = localDatasource.triggerType()

    /* レビュー依頼フラグ */
    suspend fun isReviewRequested(): Boolean = localDatasource.requestReview()

    suspend fun updateRequestReview(request: Boolean) {
        localDatasource.updateRequestReview(value = request)
    }

    /* デバック用フラグ */
    suspend fun isShownTestModeDialog(): Boolean = localDatasource.shownTestModeDialog()

    suspend fun updateShownTestModeDialog(isShown: Boolean) {
        localDatasource.updateShownTestModeDialog(isShown)
    }

    suspend fun updateDialogType(type: ReviewDialogType) {
        localDatasource.updateDialogType(type)
    }

    suspend fun updateTriggerType(type: ReviewTriggerType) {
        localDatasource.updateTriggerType(type)
    }

    /* 最後に送ったレビューの点数と、高評価(4以上)を付けたこと */
    suspend fun updateYappliReviewFinalScore(score: Int) {
        localDatasource.updateYappliReviewFinalScore(score)
    }

    /**
     * Always stores true; this class has no method that writes false back.
     */
    suspend fun updateDeclareRating() {
        localDatasource.updateDeclareRating(true)
    }

}
