package li.yapp.sdk.features.checkin.presentation.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.view.YLBaseFragment
import li.yapp.sdk.features.checkin.presentation.YLGPSCheckin

/**
 * The GPS check-in tab: its button starts the check-in of the tab's id (the last segment of the
 * tab's link), and a second button opens the device's location settings.
 */
class GPSCheckinFragment : YLBaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_gps_checkin, container, false).apply {
            findViewById<Button>(R.id.checkin_button).setOnClickListener {
                val id = tabbarLink?.href?.let { Uri.parse(it).lastPathSegment }.orEmpty()
                YLGPSCheckin(requireActivity(), id).startCheckin()
            }
            findViewById<Button>(R.id.location_settings_button).setOnClickListener {
                requireActivity().startActivity(Intent("android.settings.LOCATION_SOURCE_SETTINGS"))
            }
        }
}
