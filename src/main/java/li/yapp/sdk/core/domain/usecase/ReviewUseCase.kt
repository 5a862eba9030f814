/*
 * Decides when the app should ask the user for a review, using a review setting fetched from the
 * CMS and kept locally through ReviewRepository. Two trigger types can set a stored request flag.
 * An Active trigger counts distinct days of use inside a seven-day window, and a Coupon trigger
 * fires a set number of hours after the first recorded coupon use. checkAndUpdateSetting syncs the
 * setting, updateActiveTriggerStatus and usedCoupon record events, isReviewRequest reads the flag,
 * and inactivateReviewRequestFlag clears it. For YappliDataHub dialogs, a rating or non-answer is
 * sent together with an action string built from the trigger.
 */
package li.yapp.sdk.core.domain.usecase

import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

import li.yapp.sdk.analytics.YLYappliAnalytics
import li.yapp.sdk.core.data.ReviewRepository
import li.yapp.sdk.core.domain.entity.DateTime
import li.yapp.sdk.core.domain.entity.ReviewDialogType
import li.yapp.sdk.core.domain.entity.ReviewSetting
import li.yapp.sdk.core.domain.entity.ReviewTriggerType
import li.yapp.sdk.di.DefaultDispatcher
import li.yapp.sdk.di.IoDispatcher

/**
 * The repository holds the setting, the trigger state and the request flag. dateTime.getDate()
 * supplies "now" for every time comparison here.
 */
class ReviewUseCase(
    internal val repository: ReviewRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher,
    internal val dateTime: DateTime,
    internal val yappliAnalytics: YLYappliAnalytics,
) {

    /**
     * Turns any exception from the CMS fetch into a failed Result, so checkAndUpdateSetting can
     * treat both a failure and a missing setting as null.
     */
    private suspend fun cmsReviewSetting(): Result<ReviewSetting?> {
        return try {
            val result = repository.cmsReviewSetting()
            Result.success(result)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Counts distinct days of use. Example with days = 3, beginning Monday: Monday gives a count
     * of 1, Tuesday gives 2, and Wednesday reaches 3, which sets the flag and resets the count to
     * 0.
     */
    private suspend fun updateActiveDayCounter(activeTrigger: ReviewTriggerType.Active) {
        val currentDate = dateTime.getDate()
        val calendarCurrent = Calendar.getInstance()
        calendarCurrent.time = currentDate

        val dayCounter = activeTrigger.dayCounter
        var beginTime = activeTrigger.beginTime
        val lastActiveTime = activeTrigger.lastActiveTime
        var newDayCounter = dayCounter
        // Without both stored times, this is treated as the first visit and a new window starts at
        // today's midnight.
        if (beginTime != null && lastActiveTime != null) {
            val calendarBeginTime = Calendar.getInstance()
            calendarBeginTime.time = beginTime

            val calendarCurrentTime = Calendar.getInstance()
            calendarCurrentTime.time = currentDate

            val calendarLastActiveTime = Calendar.getInstance()
            calendarLastActiveTime.time = lastActiveTime

            val calendarOneWeek = Calendar.getInstance().apply {
                time = beginTime
                add(Calendar.DAY_OF_YEAR, 7)
            }
            // The window covers the seven days after beginTime.
            if (calendarOneWeek.time > currentDate) {
                val isSameDay = calendarCurrentTime.get(Calendar.YEAR) == calendarLastActiveTime.get(
                    Calendar.YEAR
                ) &&
                        calendarCurrentTime.get(Calendar.DAY_OF_YEAR) == calendarLastActiveTime.get(
                            Calendar.DAY_OF_YEAR
                        )
                // A second visit on the same calendar day returns before anything is written, so
                // the stored lastActiveTime stays unchanged.
                if (isSameDay) {
                    return
                }
                newDayCounter = newDayCounter + 1
            } else {
                // Window expired: this visit counts as day one, and beginTime keeps its weekday
                // and time but moves forward by whole weeks to its latest occurrence before now,
                // e.g. a Friday begin seen again on a later Thursday maps to the previous Friday.
                newDayCounter = 1
                // Integer division keeps only whole weeks. For example, a begin ten days ago gives
                // elapsedWeeks = 1, and the begin moves forward seven days to three days ago.
                val elapsedWeeks = (currentDate.time - calendarBeginTime.timeInMillis) /
                    (7L * 24 * 60 * 60 * 1000)
                calendarBeginTime.add(Calendar.DAY_OF_YEAR, (elapsedWeeks * 7).toInt())
                // If the moved beginTime lies after now, step back seven days so the window
                // always starts at or before now.
                if (calendarBeginTime.time > currentDate) {
                    calendarBeginTime.add(Calendar.DAY_OF_YEAR, -7)
                }
            }
            beginTime = calendarBeginTime.time
        } else {
            newDayCounter = 1
            calendarCurrent.set(Calendar.HOUR_OF_DAY, 0)
            calendarCurrent.set(Calendar.MINUTE, 0)
            calendarCurrent.set(Calendar.SECOND, 0)
            calendarCurrent.set(Calendar.MILLISECOND, 0)
            beginTime = calendarCurrent.time
        }

        // This can fire on the very first visit when days is 1 or less.
        if (newDayCounter >= activeTrigger.days) {
            activateReviewRequestFlag()

            newDayCounter = 0
        }

        // Every counted visit stores the current instant as lastActiveTime, which is what the
        // same-day check compares against next time.
        val newTriggerType = ReviewTriggerType.Active(
            days = activeTrigger.days,
            beginTime = beginTime,
            lastActiveTime = currentDate,
            dayCounter = newDayCounter
        )
        repository.updateTriggerType(newTriggerType)
    }

    private suspend fun checkCouponLimit(coupon: ReviewTriggerType.Coupon): Boolean =
        withContext(ioDispatcher) {
            // No coupon has been used yet, so no deadline has started.
            val usedTime = coupon.usedTime ?: return@withContext false
            // Example: hours = 24 and first use at 10:00 gives a deadline of 10:00 the next day.
            // From that moment on, the flag is set and the method returns true.
            val limitTime = Date(usedTime.time + coupon.hours * 3600 * 1000L)
            if (dateTime.getDate() < limitTime) {
                return@withContext false
            }
            activateReviewRequestFlag()
            true
        }

    private suspend fun activateReviewRequestFlag() {
        withContext(ioDispatcher) {
            repository.updateRequestReview(true)
        }
    }

    /**
     * Yappli埋め込みアクションのdialog_action、またはdialog_action_no_answer用のパラメーターを返却する
     * @return nullの場合、YappliDataHubのレビュー依頼ダイアログの表示設定が無効
     */
    suspend fun getReviewDialogAction() : String? {
        // Exceptions from repository.setting() are not caught here and pass to the caller.
        withContext(ioDispatcher) {
            repository.setting()
        }.let { reviewSetting ->
            return if (reviewSetting.dialogType == ReviewDialogType.YappliDataHub) {
                // Example: an Active trigger with days = 5 yields "アクティブ:5".
                when (val it = reviewSetting.triggerType) {
                    is ReviewTriggerType.Active -> "アクティブ:${it.days}"
                    is ReviewTriggerType.Coupon -> "クーポン:${it.hours}"
                    else -> null
                }
            } else {
                null
            }
        }
    }

    suspend fun checkAndUpdateSetting(): Boolean =
        withContext(ioDispatcher) {
            try {
                // A failed or empty CMS fetch falls through to false, and the local setting is
                // left unchanged.
                cmsReviewSetting().getOrNull()?.let { cmsSetting ->
                    val cmsDialogType = cmsSetting.dialogType
                    val cmsTriggerType = cmsSetting.triggerType

                    val localSetting = repository.setting()

                    when {
                        // The method returns true whenever the settings differ. A dialog-type
                        // change replaces the whole setting. Otherwise, only the trigger is
                        // replaced. If neither field differs but the settings are still unequal,
                        // nothing is written.
                        cmsSetting == localSetting -> {
                            return@withContext false
                        }
                        cmsDialogType != localSetting.dialogType -> {
                            repository.updateSetting(cmsSetting)
                        }
                        cmsTriggerType != localSetting.triggerType -> {
                            repository.updateTriggerType(cmsTriggerType)
                        }
                    }
                    return@withContext true
                }
            } catch (_: Exception) {
            }
            return@withContext false
        }

    suspend fun inactivateReviewRequestFlag() {
        withContext(ioDispatcher) {
            try {
                // A failure here is swallowed, so the stored flag may stay set.
                repository.updateRequestReview(false)
            } catch (_: Exception) {
            }
        }
    }


    /**
     * The test-mode check comes first. Next comes the stored flag. Only the Coupon trigger is
     * checked further, and that check can set the flag itself. Active triggers set the flag
     * through updateActiveTriggerStatus instead.
     */
    suspend fun isReviewRequest(): Boolean = withContext(ioDispatcher) {
        try {
            val setting = repository.setting()
            // When a test-mode dialog has been shown for a YappliDataHub setting, false is
            // returned even if the flag is set.
            if (setting.dialogType == ReviewDialogType.YappliDataHub && repository.isShownTestModeDialog()) {
                return@withContext false
            }
            if (repository.isReviewRequested()) {
                return@withContext true
            }
            val setting2 = repository.setting()
            val triggerType = setting2.triggerType
            if (setting2.dialogType == ReviewDialogType.Unknown) {
                return@withContext false
            }
            when(triggerType) {
                is ReviewTriggerType.Coupon -> {
                    checkCouponLimit(triggerType)
                }
                is ReviewTriggerType.Active -> false
                else -> false
            }
        } catch (_: Exception) {
            false
        }
    }



    /**
     * 現在のReviewSettingを返却する
     */
    suspend fun reviewSetting(): ReviewSetting {
        return withContext(ioDispatcher) {
            repository.setting()
        }
    }


    /**
     * Does nothing once a review is already requested, when the dialog type is Unknown, or when
     * the trigger is not Active. Errors are swallowed.
     */
    suspend fun updateActiveTriggerStatus() {
        withContext(ioDispatcher) {
            try {
                if (repository.isReviewRequested()) {
                    return@withContext
                }
                val setting = repository.setting()
                val reviewTriggerType = setting.triggerType
                if (setting.dialogType == ReviewDialogType.Unknown) {
                    return@withContext
                }
                if (reviewTriggerType !is ReviewTriggerType.Active) {
                    return@withContext
                }
                updateActiveDayCounter(reviewTriggerType)
            } catch (_: Exception) {
            }
        }
    }

    suspend fun usedCoupon() {
        withContext(ioDispatcher) {
            try {
                if (repository.isReviewRequested()) {
                    return@withContext
                }
                val setting = repository.setting()
                val reviewTriggerType = setting.triggerType
                if (setting.dialogType == ReviewDialogType.Unknown) {
                    return@withContext
                }
                if (reviewTriggerType !is ReviewTriggerType.Coupon) {
                    return@withContext
                }
                // Only the first coupon use is recorded, so the hours window counts from that use,
                // and later uses are ignored.
                val newTriggerType = if (reviewTriggerType.usedTime == null) {
                    ReviewTriggerType.Coupon(reviewTriggerType.hours, dateTime.getDate())
                } else {
                    return@withContext
                }
                repository.updateTriggerType(newTriggerType)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Stores the score as the final score after sending it. A score of 4 or more also records a
     * declared rating.
     */
    private suspend fun sendReviewBlock(reviewDialogAction: String, star: Int) {
        sendReview(reviewDialogAction, star)
        repository.updateYappliReviewFinalScore(star)
        if (star >= 4) {
            repository.updateDeclareRating()
        }
    }

    /**
     * YappliDataHubのみで実行すること
     * @param star 評価の点数。0以下の場合は何もしない
     */
    suspend fun sendReview(star: Int) {
        if (star <= 0) return
        // The action is null unless the dialog type is YappliDataHub and the trigger is Active or
        // Coupon, so otherwise nothing is sent.
        val action = getReviewDialogAction() ?: return
        // getReviewDialogAction has already run on the IO dispatcher before the send switches to
        // the default dispatcher.
        withContext(defaultDispatcher) {
            sendReviewBlock(action, star)
        }
    }

    private suspend fun sendReviewWithNonAnswerBlock(reviewDialogAction: String) {
        sendReviewWithNonAnswer(reviewDialogAction)
    }

    suspend fun sendReviewWithNonAnswer() {
        // As in sendReview, no action string means nothing is sent.
        val action = getReviewDialogAction() ?: return
        withContext(defaultDispatcher) {
            sendReviewWithNonAnswerBlock(action)
        }
    }

    companion object
}
