package li.yapp.sdk.analytics

import android.content.Context
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.gson.Gson
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.core.util.YLAPIUtil
import li.yapp.sdk.core.util.YLNetworkUtil
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The app's own analytics (the server's event input): each event is posted as JSON by a
 * [Worker], so it is sent once a network is there.
 */
class YLYappliAnalytics(
    private val context: Context,
    private val gson: Gson,
    private val orma: OrmaDatabase
) {
    /** An event of [screen]: what was done ([action]) with what ([contents]). */
    fun sendEventTracking(screen: String, action: String, contents: String) {
        val event = mapOf(
            "screen" to screen,
            "action" to action,
            "contents" to contents,
            "udid" to YLDefaultManager.getInstance(context).udid,
            "time" to System.currentTimeMillis()
        )
        val request = OneTimeWorkRequestBuilder<Worker>()
            .setInputData(workDataOf(KEY_EVENT to gson.toJson(event)))
            .build()
        WorkManager.getInstance(context).enqueue(request)
    }

    /** Posts one event; retried later when the server does not take it. */
    class Worker(context: Context, params: WorkerParameters) : androidx.work.Worker(context, params) {
        override fun doWork(): Result {
            val event = inputData.getString(KEY_EVENT) ?: return Result.failure()
            val request = Request.Builder()
                .url(YLAPIUtil.getYappliAnalyticsUrl(applicationContext) + "events")
                .post(event.toRequestBody("application/json".toMediaType()))
                .build()
            return try {
                YLNetworkUtil.noCacheClient(applicationContext).newCall(request).execute().use {
                    if (it.isSuccessful) Result.success() else Result.retry()
                }
            } catch (e: java.io.IOException) {
                Result.retry()
            }
        }
    }

    companion object {
        private const val KEY_EVENT = "event"
    }
}
