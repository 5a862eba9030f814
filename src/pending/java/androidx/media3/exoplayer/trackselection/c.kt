/*
 * A Guava predicate whose mode is set by i: nonzero forwards to e as a Kotlin function, and zero
 * treats e as a DefaultTrackSelector and decides whether an audio Format is allowed. The check
 * runs while holding the lock on the selector's field c.
 */
package androidx.media3.exoplayer.trackselection

import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.Util
import com.google.common.base.Predicate

class c(o: Any, i: Int) : Predicate<Any?> {
    @JvmField val d: Int = i
    @JvmField val e: Any = o

    override fun apply(obj: Any?): Boolean {
        if (this.d != 0) {
            @Suppress("UNCHECKED_CAST")
            return (this.e as Function1<Any?, Boolean>).invoke(obj)
        }
        val defaultTrackSelector = this.e as DefaultTrackSelector
        val format = obj as Format
        synchronized(defaultTrackSelector.c) {
            // Only formats with more than two channels are filtered, and only when g.i0 is set and
            // f is false. Everything else passes; a stereo track, for example, always returns
            // true.
            if (defaultTrackSelector.g.i0 && !defaultTrackSelector.f && format.channelCount > 2) {
                val str = format.sampleMimeType
                val dynamicRandomAccess = when (str) {
                    MimeTypes.AUDIO_E_AC3_JOC -> 0
                    MimeTypes.AUDIO_AC3 -> 1
                    MimeTypes.AUDIO_AC4 -> 2
                    MimeTypes.AUDIO_E_AC3 -> 3
                    else -> -1
                }
                val spatializerWrapperV32 = defaultTrackSelector.h
                // Dolby audio passes when spatialization support cannot be used
                if (dynamicRandomAccess != -1 && (Util.SDK_INT < 32 || spatializerWrapperV32 == null || !spatializerWrapperV32.b)) {
                    return true
                }
                // Non-Dolby multichannel formats pass only if h exists, its b flag is set, and
                // c(), d() and a(i, format) all return true.
                if (Util.SDK_INT < 32 || spatializerWrapperV32 == null || !spatializerWrapperV32.b || !spatializerWrapperV32.c() || !spatializerWrapperV32.d() || !spatializerWrapperV32.a(defaultTrackSelector.i, format)) {
                    return false
                }
                return true
            }
            return true
        }
    }
}
