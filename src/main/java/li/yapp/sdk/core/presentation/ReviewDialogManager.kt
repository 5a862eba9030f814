/*
 * Decides when to show an app review prompt and which kind to show, on two triggers: the app
 * coming to the foreground and CMS settings being updated. Each trigger runs in the main
 * activity's lifecycle scope once it is resumed and updates the trigger state through the use
 * case. It then asks whether a review is requested, shows either the in-app dialog fragment or the
 * Play Store review flow, and records that a dialog was shown.
 */
package li.yapp.sdk.core.presentation

import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.review.ReviewManagerFactory
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.core.domain.entity.ReviewDialogType
import li.yapp.sdk.core.domain.usecase.ReviewUseCase
import li.yapp.sdk.core.domain.usecase.shownReviewDialog
import li.yapp.sdk.core.presentation.view.YLMainActivity
import li.yapp.sdk.core.presentation.view.YappliReviewDialogFragment

class ReviewDialogManager(
  private val useCase: ReviewUseCase,
) {
  private val tag = ReviewDialogManager::class.java.name

  fun onApplicationEnterForeground(application: BaseApplication) {
    application.runOnMainActivity(object : BaseApplication.MainActivityRunnable {
      override fun run(activity: YLMainActivity) {
        activity.lifecycleScope.launchWhenResumed {
          useCase.updateActiveTriggerStatus()
          showReviewDialogIfNeed(activity)
        }
      }
    })
  }

  fun onCmsSettingsUpdated(activity: YLMainActivity) {
    activity.lifecycleScope.launchWhenResumed {
      // Trigger status is refreshed only when the settings check reports a change, but the dialog
      // check runs either way.
      if (useCase.checkAndUpdateSetting()) {
        useCase.updateActiveTriggerStatus()
      }
      showReviewDialogIfNeed(activity)
    }
  }

  private suspend fun showReviewDialogIfNeed(
    activity: YLMainActivity,
  ) {
    if (useCase.isReviewRequest().not()) {
      return
    }
    val setting = useCase.reviewSetting()
    when (setting.dialogType) {
      ReviewDialogType.YappliDataHub -> {
        val fragmentManger = activity.supportFragmentManager
        // A dialog already under the same tag is removed first, so at most one copy is shown.
        val dialog = fragmentManger.findFragmentByTag(tag)
        if (dialog != null) {
          fragmentManger.beginTransaction().run {
            remove(dialog)
            commit()
          }
        }
        YappliReviewDialogFragment.newInstance().show(fragmentManger, tag)
      }

      ReviewDialogType.PlayStore -> {
        val manager = ReviewManagerFactory.create(activity.applicationContext ?: activity)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
          if (task.isSuccessful) {
            // The flow starts only if the request succeeds, and the listener runs later, so the
            // dialog is recorded as shown whatever the outcome.
            manager.launchReviewFlow(activity, task.result)
          }
        }
      }

      // These types return early, so they are never recorded as shown.
      ReviewDialogType.Custom, ReviewDialogType.Unknown -> {
        return
      }
    }
    useCase.shownReviewDialog(setting.dialogType)
  }
}
