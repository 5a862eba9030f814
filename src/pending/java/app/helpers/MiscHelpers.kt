/*
 * Groups small adapters with no state of their own. The class implements several media3, Guava and
 * RxJava callback interfaces, and each override forwards to one library call or gives a fixed
 * result. The companion offers static helpers: string builders, map and provider fillers, a
 * property-reference factory, and hash-combine steps of the form (hash + seed) * prime. Since
 * nothing is stored between calls, members can be called in any order.
 */
package app.helpers

import android.media.UnsupportedSchemeException
import android.os.Bundle

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.RememberManager
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.SlotWriter
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.fragment.app.FragmentViewModelLazyKt
import androidx.lifecycle.ViewModelStore
import androidx.media3.common.Bundleable
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Clock
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Log
import androidx.media3.exoplayer.analytics.AnalyticsCollector
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.drm.DummyExoMediaDrm
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.exoplayer.drm.UnsupportedDrmException
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

import com.google.common.base.Function

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.util.HashMap
import java.util.Objects
import java.util.UUID

import kotlin.Lazy
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KMutableProperty1

import li.yapp.sdk.core.domain.util.Dp
import li.yapp.sdk.core.domain.util.RectDp
import li.yapp.sdk.features.atom.domain.entity.action.Action
import li.yapp.sdk.features.atom.domain.entity.analytics.EventAnalytics
import li.yapp.sdk.features.atom.domain.entity.appearance.Border
import li.yapp.sdk.features.atom.domain.entity.appearance.Text

import org.conscrypt.OpenSSLProvider

/**
 * The secondary constructor discards its arguments and delegates to the empty primary one, so
 * every instance behaves the same.
 */
class MiscHelpers() : Function<Clock, AnalyticsCollector>, ListenerSet.Event<AnalyticsListener>,
    ExoMediaDrm.Provider, ObservableOnSubscribe<Any>, MediaCodecSelector, Bundleable.Creator<Bundleable> {

    // The event time and value are accepted but not kept
    constructor(eventTime: AnalyticsListener.EventTime, value: Long) : this()

    companion object {
        @JvmStatic
        fun obtainViewModelStore(lazy: Lazy<*>, name: String): ViewModelStore {
            val viewModelStore = FragmentViewModelLazyKt.a(lazy).getViewModelStore()
            return viewModelStore
        }
        // For example, ("a", 3, "b") gives "a3b"; concatWithInts adds value2 at the end the same
        // way.
        @JvmStatic
        fun concatWithInt(first: String, value: Int, second: String): String {
            return StringBuilder(
                first
            ).append(value).append(
                second
            ).toString()
        }
        @JvmStatic
        fun concatWithInts(first: String, value: Int, second: String, value2: Int): String {
            return StringBuilder(
                first
            ).append(value).append(
                second
            ).append(value2).toString()
        }
        @JvmStatic
        fun concatStrings(first: String, second: String): String {
            return first + second
        }
        // The caller's builder is changed in place, and the returned String is a snapshot. For
        // example, builder "x" with "y" and ',' returns "xy,".
        @JvmStatic
        fun appendStringAndChar(builder: StringBuilder, text: String, separator: Char): String {
            builder.append(text)
            builder.append(separator)
            return builder.toString()
        }
        // The list is appended through its toString form, so [1, 2] with ';' appends "[1, 2];".
        @JvmStatic
        fun appendListAndChar(builder: StringBuilder, list: List<*>, separator: Char): String {
            builder.append(list)
            builder.append(separator)
            return builder.toString()
        }
        @JvmStatic
        fun appendAnalyticsAndChar(builder: StringBuilder, analytics: EventAnalytics, separator: Char): String {
            builder.append(analytics)
            builder.append(separator)
            return builder.toString()
        }
        // Returns the builder itself rather than a String, so the caller can keep appending.
        @JvmStatic
        fun buildStringBuilder(first: String, value: Int, second: String): StringBuilder {
            return StringBuilder(
                first
            ).append(value).append(
                second
            )
        }
        @JvmStatic
        fun buildStringBuilderWithInts(first: String, value: Int, second: String, value2: Int, third: String): StringBuilder {
            return StringBuilder(
                first
            ).append(value).append(
                second
            ).append(value2).append(
                third
            )
        }
        // Puts for a key that is already present replace its value. The returned StringBuilder is
        // new and empty and holds nothing from the entries.
        @JvmStatic
        fun putProviderEntries(provider: OpenSSLProvider, key1: String, value1: String, key2: String, value2: String): StringBuilder {
            provider.put(key1, value1)
            provider.put(key2, value2)
            return StringBuilder()
        }
        @JvmStatic
        fun createMutableProperty(owner: Class<*>, name: String, signature: String, flags: Int): KMutableProperty1<*, *> {
            return Reflection.mutableProperty1(
                MutablePropertyReference1Impl(
                    owner, name, signature, flags
                )
            )
        }
        // Invokes the lambda with updater, composer and value first, then hands changed and then
        // changed2 to the composer.
        @JvmStatic
        fun invokeComposableLambda(value: Int, lambda: ComposableLambdaImpl, updater: SkippableUpdater<*>, composer: Composer, changed: Int, changed2: Int) {
            lambda.invoke(
                updater,
                composer, value
            )
            composer.e(changed)
            composer.e(changed2)
        }
        // The pairs are (key, value), (key1, value1), (key2, value2), (key3, value3), put in that
        // order, so a repeated key ends with the later value.
        @JvmStatic
        fun putFourEntries(value: Int, map: HashMap<String, Int>, key: String, value1: Int, key1: String, value2: Int, key2: String, value3: Int, key3: String) {
            map.put(key, value)
            map.put(key1, value1)
            map.put(key2, value2)
            map.put(key3, value3)
        }
        @JvmStatic
        fun checkComposeArguments(applier: Applier<*>, applierName: String, writer: SlotWriter, writerName: String, manager: RememberManager, managerName: String) {
            // The null checks on the parameters are generated by the compiler
        }
        // The stored value is the builder's whole content after both appends. For example, builder
        // "a" with "b" and "c" stores "abc".
        @JvmStatic
        fun appendAndPutEntry(builder: StringBuilder, first: String, second: String, provider: OpenSSLProvider, key: String) {
            builder.append(first)
            builder.append(second)
            provider.put(
                key,
                builder.toString()
            )
        }
        // Int arithmetic wraps on overflow. Feeding one result in as the next seed chains hashes:
        // with prime 31 and seed 0, hashes 5 then 7 give 155 and then (7 + 155) * 31 = 5022.
        @JvmStatic
        fun hashDp(value: Float, seed: Int, prime: Int): Int {
            return (Dp.hashCode_impl(
                value
            ) + seed) * prime
        }
        // Long.hashCode XORs the high and low 32 bits, so 1L hashes to 1 and seed 0 with prime 31
        // gives 31.
        @JvmStatic
        fun hashLong(value: Long, seed: Int, prime: Int): Int {
            return (value.hashCode() + seed) * prime
        }
        // A List hash depends on element order. An empty list hashes to 1, giving (1 + seed) *
        // prime.
        @JvmStatic
        fun hashList(list: List<*>, seed: Int, prime: Int): Int {
            return (list.hashCode() + seed) * prime
        }
        @JvmStatic
        fun hashRectDp(rect: RectDp, seed: Int, prime: Int): Int {
            return (rect.hashCode() + seed) * prime
        }
        @JvmStatic
        fun hashAction(action: Action, seed: Int, prime: Int): Int {
            return (action.hashCode() + seed) * prime
        }
        @JvmStatic
        fun hashBorder(border: Border, seed: Int, prime: Int): Int {
            return (border.hashCode() + seed) * prime
        }
        @JvmStatic
        fun hashText(text: Text, seed: Int, prime: Int): Int {
            return (text.hashCode() + seed) * prime
        }
    }

    /**
     * Decoders come straight from MediaCodecUtil without filtering, and a failed query surfaces as
     * DecoderQueryException.
     */
    @Throws(MediaCodecUtil.DecoderQueryException::class)
    override fun getDecoderInfos(mimeType: String, secure: Boolean, tunneling: Boolean): List<MediaCodecInfo> {
        return MediaCodecUtil.getDecoderInfos(mimeType, secure, tunneling)
    }

    override fun apply(input: Clock): AnalyticsCollector {
        return DefaultAnalyticsCollector(input)
    }

    /**
     * If an int key is missing it reads as -1, which makes the condition passed to Assertions.b
     * false. A missing int array makes tracks!! throw NullPointerException.
     */
    override fun fromBundle(bundle: Bundle): Bundleable {
        val groupIndex = bundle.getInt(DefaultTrackSelector.SelectionOverride.a(0), -1)
        val tracks = bundle.getIntArray(DefaultTrackSelector.SelectionOverride.a(1))
        val trackType = bundle.getInt(DefaultTrackSelector.SelectionOverride.a(2), -1)
        Assertions.b(groupIndex >= 0 && trackType >= 0)
        return DefaultTrackSelector.SelectionOverride(tracks!!, groupIndex, trackType)
    }

    /**
     * Any Exception from FrameworkMediaDrm is wrapped as UnsupportedDrmException and caught by the
     * outer block, so a DummyExoMediaDrm is returned instead. Errors are not caught.
     */
    override fun acquireExoMediaDrm(uuid: UUID): ExoMediaDrm {
        try {
            try {
                return FrameworkMediaDrm(uuid)
            } catch (e: UnsupportedSchemeException) {
                throw UnsupportedDrmException(e)
            } catch (e: Exception) {
                throw UnsupportedDrmException(e)
            }
        } catch (e: UnsupportedDrmException) {
            // Falls back to a DRM that supports no scheme
            Objects.toString(uuid)
            Log.b()
            return DummyExoMediaDrm()
        }
    }

    /**
     * Each subscriber receives only this error, never an item or a completion.
     */
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        emitter.onError(Throwable("No argument"))
    }

    override fun invoke(listener: AnalyticsListener) {
        // Nothing is dispatched to the listener
    }
}
