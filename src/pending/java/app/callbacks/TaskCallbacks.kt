/*
 * One object serves several callback interfaces. The three untyped values obj, arg1 and arg2 are
 * cast to whatever the running callback expects, so the caller must pass them in that callback's
 * order and types, or a ClassCastException is thrown when it runs. Only the two subscribe methods
 * read id to choose a branch. The Completable subscription sends a form or popup screen view, and
 * the critical section stores an event and schedules work for it. The review listener starts the
 * review flow, the Single subscription builds a coupon or requests a redirect location, and the
 * Firebase listener passes its task on.
 */
package app.callbacks

import android.app.Activity
import android.content.Context
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.zzd
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.util.Date
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.analytics.constants.YLAnalyticsScreen
import li.yapp.sdk.core.presentation.ReviewDialogManager
import li.yapp.sdk.core.rx.request.RequestCacheObservable
import li.yapp.sdk.features.coupon.data.YLCouponRepository
import li.yapp.sdk.features.coupon.data.api.YLCouponJSON
import li.yapp.sdk.features.coupon.domain.YLCouponManager
import li.yapp.sdk.features.redirect.data.YLRedirectRepository
import li.yapp.sdk.features.redirect.data.`YLRedirectRepository$reloadData$1$1`
import li.yapp.sdk.support.YLFirebase

/**
 * Class that provides callback operation.
 *
 * The operation to run is selected by [id].
 */
class TaskCallbacks(
    val id: Int,
    val obj: Any?,
    val arg1: Any?,
    val arg2: Any?
) : SynchronizationGuard.CriticalSection<Any?>, CompletableOnSubscribe,
    OnCompleteListener<ReviewInfo>, SingleOnSubscribe<Any?>,
    com.google.android.gms.tasks.OnCompleteListener<String> {

    /**
     * Id 1 reads obj as the Context, arg1 as the title and arg2 as the form id for a FORM2 screen
     * view. Any other id reads obj as a nullable title, arg1 as an id and arg2 as an Activity for
     * a POPUP_BIO view.
     */
    override fun subscribe(emitter: CompletableEmitter) {
        when (id) {
            1 -> {
                run {
                    val context: Context
                    val title: String
                    val formId: String
                    context = obj as Context
                    title = arg1 as String
                    formId = arg2 as String
                    val yLAnalytics: YLAnalytics = YLAnalytics
                    YLAnalytics.sendScreenView(
                        context, YLAnalyticsScreen.FORM2, title, formId
                    )
                    // Completion is signalled only after the screen view call returns; a throw
                    // from a cast or the call goes to the emitter as an error through
                    // Completable.create.
                    emitter.onComplete()
                }
            }
            else -> {
                run {
                    val title: String?
                    val id: String
                    val activity: Activity
                    // A null title stays null, while the id always gets the suffix; e.g. id "42"
                    // is sent as "42（ポップアップ）".
                    title = obj as String?
                    id = arg1 as String
                    activity = arg2 as Activity
                    val yLAnalytics: YLAnalytics = YLAnalytics
                    YLAnalytics.sendScreenView(
                        activity as Context,
                        YLAnalyticsScreen.POPUP_BIO,
                        if (title != null) title + "（ポップアップ）" else null,
                        id + "（ポップアップ）"
                    )
                    emitter.onComplete()
                }
            }
        }
    }

    /**
     * Runs as the guard's critical section with obj, arg1 and arg2 as the DefaultScheduler,
     * TransportContext and EventInternal, and returns null as its result.
     */
    override fun execute(): Any? {
        val defaultScheduler = obj as DefaultScheduler
        val transportContext = arg1 as TransportContext
        // The event is stored before any work is scheduled for its transport context.
        defaultScheduler.eventStore.persist(transportContext, arg2 as EventInternal)
        defaultScheduler.workScheduler.schedule(transportContext, 1)
        return null
    }

    /**
     * Expects obj, arg1 and arg2 as the ReviewManager, Activity and ReviewDialogManager; the
     * manager is cast to zzd, so any other ReviewManager type fails the cast.
     */
    override fun onComplete(it: Task<ReviewInfo>) {
        val reviewManager = obj as ReviewManager
        val activity = arg1 as Activity
        val reviewDialogManager = arg2 as ReviewDialogManager
        // The flow is launched only when the request task succeeded, and its result supplies the
        // ReviewInfo.
        if (it.isSuccessful) {
            (reviewManager as zzd).launchReviewFlow(activity, it.result as ReviewInfo)
                .a(androidx.core.app.a_2(reviewDialogManager, 11))
        } else {
            it.exception
        }
    }

    /**
     * Id 4 reads obj as the coupon repository, arg1 as the entry and arg2 as the server time. Any
     * other id reads a redirect repository, a source string and a parameter map.
     */
    override fun subscribe(it: SingleEmitter<Any?>) {
        when (id) {
            4 -> {
                run {
                    val cRep: YLCouponRepository = obj as YLCouponRepository
                    val entry: YLCouponJSON.Entry = arg1 as YLCouponJSON.Entry
                    val serverTime = arg2 as Date
                    val couponManager: YLCouponManager = cRep.couponManager
                    // The manager is cleared before the coupon is built, and the built coupon is
                    // the one value emitted.
                    couponManager.clear()
                    it.onSuccess(
                        couponManager.buildCoupon(
                            entry, serverTime
                        )
                    )
                }
            }
            else -> {
                run {
                    val rep: YLRedirectRepository
                    val src: String
                    val params: Map<String, String>
                    rep = obj as YLRedirectRepository
                    src = arg1 as String
                    params = arg2 as Map<String, String>
                    // The emitter is passed to the request's callback object, so nothing is
                    // emitted here.
                    rep.service.requestRedirectLocation(src, params)
                        .x(`YLRedirectRepository$reloadData$1$1`(it))
                }
            }
        }
    }

    /**
     * Ignores id and passes obj, arg1 and arg2 as a String, Context and RequestCacheObservable,
     * with the finished task, to YLFirebase.handleTaskComplete.
     */
    override fun onComplete(task: com.google.android.gms.tasks.Task<String>) {
        YLFirebase.handleTaskComplete(
            obj as String,
            arg1 as Context,
            arg2 as RequestCacheObservable,
            task
        )
    }

}
