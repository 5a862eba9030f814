package li.yapp.sdk.support

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.Surface
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/** Plays a video from a URL into a surface, over and over. */
object YLExoPlayer {
    /** A player that plays [url] (of MIME [type], when given) into [surfaceTexture] in a loop, starting at once. */
    fun loadVideo(context: Context, surfaceTexture: SurfaceTexture?, url: String?, type: String?): ExoPlayer =
        ExoPlayer.Builder(context).build().apply {
            surfaceTexture?.let { setVideoSurface(Surface(it)) }
            if (!url.isNullOrEmpty()) {
                setMediaItem(MediaItem.Builder().setUri(url).setMimeType(type?.takeIf { it.startsWith("video/") }).build())
                repeatMode = Player.REPEAT_MODE_ONE
                prepare()
            }
            playWhenReady = true
        }
}
