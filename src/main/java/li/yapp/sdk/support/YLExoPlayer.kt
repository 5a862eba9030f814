package li.yapp.sdk.support

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.Surface
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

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

    /** Plays [url] in [playerView] (looping when [isLoop]); [onPlay] runs when it starts playing, [onEnd] when it ends. */
    fun loadVideo(playerView: PlayerView, url: String, type: String, isLoop: Boolean, onPlay: () -> Unit, onEnd: () -> Unit) {
        playerView.player?.release()
        playerView.player = loadVideo(playerView.context, null, url, type).apply {
            repeatMode = if (isLoop) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
            addListener(object : Player.Listener {
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    if (isPlaying) onPlay()
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_ENDED) onEnd()
                }
            })
        }
    }
}
