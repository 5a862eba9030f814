package li.yapp.sdk.features.music.presentation.view

import androidx.core.os.bundleOf
import li.yapp.sdk.core.presentation.view.YLBaseFragment

/**
 * The main screen's music mini-player, in the shape the main screen drives it (shown for a
 * playlist address, reloaded, faded out, its playback service stopped); the player itself comes
 * with the music area.
 */
class YLMusicFragment : YLBaseFragment() {
    companion object {
        private const val ARGS_REQUEST_URL = "requestUrl"

        fun newInstance(requestUrl: String) = YLMusicFragment().apply {
            arguments = bundleOf(ARGS_REQUEST_URL to requestUrl)
        }
    }

    fun fadeoutStop() {}

    fun stopMusicService() {}
}
