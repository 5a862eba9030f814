/*
 * Casts four untyped arguments and performs one of three jobs. Kind 0 calls the listener's u with
 * the dispatcher's a, the period id and the load data. Kind 1 looks up a transport backend for the
 * context, queues its decorated event in a SchedulerEventTask and reports the outcome to a
 * callback. Any other kind asks a WebView for the values of the form inputs named by a
 * contributor, sending each result to a FormAutoFillCallback.
 */
package app.dispatch2

import android.webkit.WebView

import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener

import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler

import java.net.URLDecoder

import org.apache.commons.text.StringEscapeUtils

import app.scheduling.SchedulerEventTask

import li.yapp.sdk.features.webview.presentation.view.FormAutoFillCallback
import li.yapp.sdk.features.webview.presentation.view.YLCustomDetailFragment
import li.yapp.sdk.model.gson.YLContributor

// Runs one of several deferred tasks, selected by kind.
class TaskRunnable(private val first: Any?,
                   private val second: Any?,
                   private val third: Any?,
                   private val fourth: Any?,
                   private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val eventDispatcher = first as MediaSourceEventListener.EventDispatcher
                val listener = second as MediaSourceEventListener
                val mediaPeriodId = third as MediaSource.MediaPeriodId
                val mediaLoadData = fourth as MediaLoadData
                listener.u(eventDispatcher.a, mediaPeriodId, mediaLoadData)
            }
            1 -> {
                val scheduler = first as DefaultScheduler
                val transportContext = second as TransportContext
                val callback = third as TransportScheduleCallback
                val event = fourth as EventInternal
                val logger = DefaultScheduler.f
                // Any failure while looking up the backend or scheduling is logged and handed to
                // the callback, not thrown, so the calling thread keeps running.
                try {
                    // The context's b() is both the lookup key and the name shown in the warning.
                    val backend = scheduler.c.a(transportContext.b())
                    // With no backend registered for the context, a warning is logged, nothing is
                    // scheduled and the callback gets the error.
                    if (backend == null) {
                        // For a context whose b() is "x", the message reads: Transport backend 'x'
                        // is not registered.
                        val message = String.format("Transport backend '%s' is not registered", transportContext.b())
                        logger.warning(message)
                        callback.onSchedule(IllegalArgumentException(message))
                    } else {
                        val decoratedEvent = backend.b(event)
                        // The decorated event, not the original one, is wrapped with kind 0
                        // together with the scheduler and the context.
                        scheduler.e.a(SchedulerEventTask(0, scheduler, transportContext, decoratedEvent))
                        // A null argument reports success. It is sent once e.a has returned, not
                        // after the queued task has run.
                        callback.onSchedule(null)
                    }
                } catch (e: Exception) {
                    // Only the exception's message is logged, and it prints as "null" when the
                    // exception has none.
                    logger.warning("Error scheduling event " + e.message)
                    callback.onSchedule(e)
                }
            }
            else -> {
                val contributor = first as YLContributor
                val view = second as WebView
                val client = third as YLCustomDetailFragment.BaseWebViewClient
                val url = fourth as String
                // Names come from a comma-separated list; e.g. "first%20name,email" gives two
                // entries, decoded to "first name" and "email".
                val names = contributor.name.split(",").toTypedArray()
                // One values list is shared by every callback. Each callback also gets its own
                // index and the undecoded names array.
                val values = ArrayList<String>()
                // URLDecoder throws IllegalArgumentException on a malformed escape such as "%G1".
                // evaluateJavascript is asynchronous, so run returns before any callback fires.
                val decodedNames = names.map { URLDecoder.decode(it, Charsets.UTF_8.name()) }
                // Reads the current value of each named input field from the page.
                decodedNames.forEachIndexed { index, name ->
                    view.evaluateJavascript(
                        "(function(){ var el = document.querySelector('input[name=\"" +
                                StringEscapeUtils.a(name) +
                                "\"]');if(el) { return el.value; } else { return null; }})();",
                        FormAutoFillCallback(values, name, index, names, client, url)
                    )
                }
            }
        }
    }
}
