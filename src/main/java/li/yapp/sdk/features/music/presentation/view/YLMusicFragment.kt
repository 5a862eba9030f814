package li.yapp.sdk.features.music.presentation.view

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.animation.doOnEnd
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.exoplayer.ExoPlayer
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.view.YLMainActivity
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.api.YLRetrofitModule

/**
 * The music player the main screen slides up over its content ([YLMainActivity.showMusicPlayer]):
 * plays, in order, the audio links of the document at its request URL. Opened as a screen (a
 * `music` link, tab or More row), it plays the document of its link as soon as it shows.
 */
@AndroidEntryPoint
class YLMusicFragment : Hilt_YLMusicFragment() {
    private var player: ExoPlayer? = null
    private var fadeOut: ValueAnimator? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_music, container, false).apply {
            findViewById<View>(R.id.music_play_button).setOnClickListener {
                player?.let { it.playWhenReady = !it.playWhenReady }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!requireArguments().containsKey(ARGUMENT_REQUEST_URL)) reloadData()
    }

    /** Loads the document and plays its tracks; without any, the main screen offers a reload. */
    fun reloadData() {
        val url = requireArguments().getString(ARGUMENT_REQUEST_URL)
            ?: YLGsonUtil.gson().fromJson(requireArguments().getString("link"), YLLink::class.java)?.href.orEmpty()
        lifecycleScope.launch {
            val feed = runCatching { YLRetrofitModule.provideYLService(requireActivity().application).getMusicData(url).feed }.getOrNull()
            val tracks = feed?.entry.orEmpty().flatMap { entry ->
                entry.link.filter { it.type.startsWith("audio/") }.map {
                    MediaItem.Builder().setUri(it.href).setMediaMetadata(MediaMetadata.Builder().setTitle(entry.title).build()).build()
                }
            }
            if (feed == null || tracks.isEmpty()) {
                (activity as? YLMainActivity)?.showMusicReloadDataErrorSnackbar()
                return@launch
            }
            view?.findViewById<TextView>(R.id.music_title)?.text = feed.title
            stopMusicService()
            player = ExoPlayer.Builder(requireContext()).build().apply {
                setMediaItems(tracks)
                prepare()
                playWhenReady = true
            }
        }
    }

    /** Fades the sound out over a second, then stops. */
    fun fadeoutStop() {
        val player = player ?: return
        fadeOut?.cancel()
        fadeOut = ValueAnimator.ofFloat(player.volume, 0f).apply {
            duration = 1000
            addUpdateListener { player.volume = it.animatedValue as Float }
            doOnEnd { player.stop() }
            start()
        }
    }

    /** Ends the playback for good (the player is released). */
    fun stopMusicService() {
        fadeOut?.cancel()
        player?.release()
        player = null
    }

    override fun onDestroy() {
        stopMusicService()
        super.onDestroy()
    }

    companion object {
        private const val ARGUMENT_REQUEST_URL = "requestUrl"

        fun newInstance(requestUrl: String): YLMusicFragment =
            YLMusicFragment().apply { arguments = bundleOf(ARGUMENT_REQUEST_URL to requestUrl) }
    }
}
