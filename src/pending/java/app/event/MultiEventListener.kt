/*
 * Switches on kind, with owner and payload holding untyped inputs, so one object can serve as
 * whichever callback it is handed to: media listener events, a track-info factory, a transport
 * critical section, RxJava source bodies or a map camera listener. Each method casts owner and
 * payload back to the types it needs. The caller must therefore match kind and argument types to
 * the interface the object is used through. The Rx sources report a value, a completion or an
 * error to their emitter.
 */
package app.event

import androidx.media3.common.FlagSet
import androidx.media3.common.Player
import androidx.media3.common.TrackGroup
import androidx.media3.common.VideoSize
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.maps.GoogleMap
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.MaybeEmitter
import io.reactivex.MaybeOnSubscribe
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import li.yapp.sdk.core.data.datastore.YLBigBangLocalDataSource
import li.yapp.sdk.core.rx.request.RequestCacheObservable
import li.yapp.sdk.features.coupon.data.YLCouponDetailRepository
import li.yapp.sdk.features.coupon.data.api.YLCouponDetailJSON
import li.yapp.sdk.features.shop.data.YLShopRemoteDataSource
import li.yapp.sdk.features.shop.data.api.YLShopJSON
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.model.gson.fragmented.YLBootstrapJSON
import li.yapp.sdk.model.gson.fragmented.YLFederation
import okhttp3.Request

class MultiEventListener(
    private val kind: Int,
    private val owner: Any?,
    private val payload: Any?
) : ListenerSet.Event<Any>,
    ListenerSet.IterationFinishedEvent<Any>,
    DefaultTrackSelector.TrackInfo.Factory,
    SynchronizationGuard.CriticalSection<Any?>,
    CompletableOnSubscribe,
    ObservableOnSubscribe<Any>,
    SingleOnSubscribe<Any>,
    MaybeOnSubscribe<Any>,
    GoogleMap.OnCameraMoveListener
{
    // Only kinds outside 0–3 and 5–9 forward to the listener, with payload treated as the new
    // video size.
    override fun invoke(listener: Any) {
        when (kind) {
            0, 1, 2, 3, 5, 6, 7, 8, 9 -> {
                // No analytics callback has any effect for these kinds
            }
            else -> {
                (listener as AnalyticsListener).onVideoSizeChanged(payload as VideoSize)
            }
        }
    }
    override fun create(
        rendererIndex : Int,
        group: TrackGroup,
        isDisabledDueToExceededAllowedSeparateAudioBuffers: IntArray
    ): List<DefaultTrackSelector.TrackInfo> {

        // Kind 11 passes the parameters and an int array; every other kind passes the parameters
        // and an optional string, in a different argument order.
        when (kind) {
            11 -> {
                //DefaultTrackSelector
                return DefaultTrackSelector.g(
                    owner as DefaultTrackSelector.Parameters,
                    payload as IntArray,
                    rendererIndex,
                    group,
                    isDisabledDueToExceededAllowedSeparateAudioBuffers
                )
            }
            else -> {
                return DefaultTrackSelector.h(
                    rendererIndex,
                    group,
                    owner as DefaultTrackSelector.Parameters,
                    payload as String?,
                    isDisabledDueToExceededAllowedSeparateAudioBuffers
                )
            }
        }
    }
    // Runs inside the transport synchronization guard, and payload must be the transport context.
    override fun execute(): Any? {
        //Uploader
        return (owner as Uploader)
            .c.G(payload as TransportContext)
    }
    override fun subscribe(emitter: CompletableEmitter) {
        // Kind 14 stores an id taken from bootstrap data; any other kind passes the big-bang
        // JSON's adid to setADID for the current SKU.
        when (kind) {
            14 -> {
                val bootstrapJSON = owner as YLBootstrapJSON
                val src = payload as YLBigBangLocalDataSource
                try {
                    val tmpList = ArrayList<YLFederation>()
                    // Collects every federation whose name equals the constant's value, but only
                    // the first match is used. If none match, nothing is stored and the source
                    // still completes.
                    for (federation in bootstrapJSON.federations as Iterable<YLFederation>) {
                        if (federation.name == YLFederation.Name.KARTE.value) {
                            tmpList.add(federation)
                        }
                    }
                    if (tmpList.isNotEmpty()) {
                        src.defaultManager.setKarteId(tmpList[0].id)
                    }
                    emitter.onComplete()
                } catch (throwable: Throwable) {
                    emitter.onError(throwable)
                }
            }
            else -> {
                //YLBigBangLocalDataSource
                val bigBangJSON = payload as YLBigBangJSON
                val manager = (owner as YLBigBangLocalDataSource)
                    .defaultManager
                try {
                    val sku = manager.sku
                    // A null or empty SKU is reported as a NullPointerException, and the ad id is
                    // not stored.
                    if (sku == null || sku.isEmpty()) {
                        emitter.onError(
                            NullPointerException("SKUがnullまたは空文字列")
                        )
                    } else {
                        manager.setADID(sku, bigBangJSON.adid)
                        emitter.onComplete()
                    }
                } catch (throwable: Throwable) {
                    emitter.onError(throwable)
                }
            }
        }
    }
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        //RequestCacheObservable
        val builder = owner as Request.Builder
        val observable = payload as RequestCacheObservable
        // A disposed emitter skips the network call, so nothing is emitted.
        if (!emitter.isDisposed) {
            val request = OkHttp3Instrumentation.build(builder)

            try {
                val response = OkHttp3Instrumentation.newCall(
                    observable.client, request
                ).execute()

                // A successful response is emitted still open for the subscriber to read. A failed
                // one is closed here before the error, so its connection is released.
                if (response.isSuccessful) {
                    emitter.onNext(response)
                    emitter.onComplete()
                } else {
                    response.close()
                    emitter.onError(Throwable("Cant connect"))
                }
            } catch (e: Exception) {
                // Exceptions from executing the call reach the subscriber as errors instead of
                // being thrown.
                emitter.onError(e)
            }
        }
    }
    override fun subscribe(emitter: SingleEmitter<Any>) {
        //YLCouponDetailRepository
        val feed = owner as YLCouponDetailJSON.Feed
        val repository = payload as YLCouponDetailRepository
        val couponId = feed.id
        val updated = feed.updated
        // The coupon is built only when the id is not empty and the updated time is present;
        // otherwise the single fails.
        if (couponId.isNotEmpty() && updated != null) {
            emitter.onSuccess(repository.couponBuilder.buildCoupon(feed, updated))
        } else {
            emitter.onError(NullPointerException("feed.id または feed.updated が null"))
        }
    }
    override fun subscribe(emitter: MaybeEmitter<Any>) {
        //YLShopRemoteDataSource
        val payloadJSON = payload as YLShopJSON
        val src = owner as YLShopRemoteDataSource
        // Emits and caches the new JSON only when no shop JSON is cached or the signatures differ.
        // An equal signature completes empty, so subscribers never see a repeat.
        if (src.shopJson != null) {
            if (src.shopJson!!.signature() != payloadJSON.signature()) {
                src.shopJson = payloadJSON
                emitter.onSuccess(payloadJSON)
            } else {
                emitter.onComplete()
            }
        } else {
            src.shopJson = payloadJSON
            emitter.onSuccess(payloadJSON)
        }
    }
    // Wraps the flags together with the collector's h field into an Events object for onEvents.
    override fun invoke(listener: Any, flags: FlagSet) {
        //DefaultAnalyticsCollector
        (listener as AnalyticsListener).onEvents(
            payload as Player,
            AnalyticsListener.Events(
                flags,
                (owner as DefaultAnalyticsCollector).h
            )
        )
    }
    override fun onCameraMove() {
    }
}
