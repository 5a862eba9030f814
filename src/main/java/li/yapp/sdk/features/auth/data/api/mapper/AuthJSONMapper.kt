/*
 * Reads the sign-in screen's settings from the app's string and colour resources into a new
 * AuthData: the design, the screen's analytics names, and the suffix added to ids.
 */
package li.yapp.sdk.features.auth.data.api.mapper

import android.content.Context
import androidx.core.content.ContextCompat
import li.yapp.sdk.R
import li.yapp.sdk.features.auth.domain.entity.AuthData

/** The sign-in screen's settings, from the app's auth values. */
class AuthJSONMapper(private val context: Context) {
    /**
     * Nothing is kept between calls; YLAuthRepository calls this again on each sign-in to read the
     * id suffix.
     */
    fun map(): AuthData = with(context) {
        AuthData(
            AuthData.Design(
                getString(R.string.auth_logo_url), getString(R.string.auth_logo_text),
                getString(R.string.auth_background_video_url), getString(R.string.auth_background_image_url),
                ContextCompat.getColor(this, R.color.auth_button), getString(R.string.auth_forget_password_option_text)
            ),
            AuthData.Analytics(getString(R.string.auth_screen_name_id), getString(R.string.auth_screen_name), getString(R.string.auth_category)),
            AuthData.IdAuth(getString(R.string.auth_id_suffix))
        )
    }
}
