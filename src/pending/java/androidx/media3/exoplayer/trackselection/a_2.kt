/*
 * Serves two unrelated roles through the same three fields: building audio track info for a track
 * group, and emitting a bio feed while keeping a cached JSON. The constructor used decides what e,
 * f and d hold. Because each method casts the fields back, only the interface method that matches
 * the constructor can be called; the other fails its casts.
 */
package androidx.media3.exoplayer.trackselection

import androidx.media3.common.Format
import androidx.media3.common.TrackGroup
import com.google.common.base.Predicate
import com.google.common.collect.ImmutableList
import io.reactivex.MaybeEmitter
import io.reactivex.MaybeOnSubscribe
import li.yapp.sdk.features.freelayout.YLBioRemoteDataSource
import li.yapp.sdk.model.gson.fragmented.YLBioJSON

class a_2 : DefaultTrackSelector.TrackInfo.Factory<DefaultTrackSelector.AudioTrackInfo>, MaybeOnSubscribe<Any> {
    @JvmField val e: Any
    @JvmField val f: Any
    @JvmField val d: Boolean

    constructor(defaultTrackSelector: DefaultTrackSelector, parameters: DefaultTrackSelector.Parameters, z: Boolean) {
        this.e = defaultTrackSelector
        this.f = parameters
        this.d = z
    }

    constructor(source: YLBioRemoteDataSource, withCache: Boolean, json: YLBioJSON) {
        this.e = source
        this.d = withCache
        this.f = json
    }

    /**
     * Produces one AudioTrackInfo per track in the group, pairing index i3 with
     * formatSupports[i3]. Every entry shares the same parameters, flag and predicate, which is c
     * in mode 0 bound to this selector.
     */
    override fun create(rendererIndex: Int, trackGroup: TrackGroup, formatSupports: IntArray): List<DefaultTrackSelector.AudioTrackInfo> {
        val defaultTrackSelector = this.e as DefaultTrackSelector
        val parameters = this.f as DefaultTrackSelector.Parameters
        val z = this.d
        val predicate = c(defaultTrackSelector, 0)
        val builder = ImmutableList.Builder<DefaultTrackSelector.AudioTrackInfo>()
        for (i3 in 0 until trackGroup.length) {
            @Suppress("UNCHECKED_CAST")
            builder.add(DefaultTrackSelector.AudioTrackInfo(rendererIndex, trackGroup, i3, parameters, formatSupports[i3], z, predicate as Predicate<Format>))
        }
        return builder.build()
    }

    /**
     * Stores the new JSON as the cache and emits its feed. The one exception is when a cache
     * exists, d is false and the signatures match; then it completes without a value. For example,
     * with no cache the JSON is always cached and emitted, whatever d is.
     */
    override fun subscribe(maybeEmitter: MaybeEmitter<Any>) {
        val dataSource = this.e as YLBioRemoteDataSource
        val json = this.f as YLBioJSON
        val z = this.d
        val cachedJson = dataSource.cachedJson
        if (cachedJson != null) {
            // Unless forced, an unchanged signature completes without emitting
            if (!z) {
                val sign = cachedJson.signature()
                val sign2 = json.signature()
                if (sign == sign2) {
                    maybeEmitter.onComplete()
                    return
                }
            }
            // Replacing the cache before emitting means the next subscription compares against
            // this JSON.
            dataSource.cachedJson = json
            maybeEmitter.onSuccess(json.feed)
            return
        }
        dataSource.cachedJson = json
        maybeEmitter.onSuccess(json.feed)
    }
}
