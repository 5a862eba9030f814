/*
 * Click listener holding an activity and an index: index 0 closes the activity, and any other
 * index opens the system settings page for this app.
 */
package clicks

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity

class FragmentClickListener(
    val activity: FragmentActivity,
    val index: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (this.index == 0) {
            this.activity.finish()
        } else {
            // Open this app's details page in the system settings
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            // The package: scheme URI selects this app's own package as the settings target.
            intent.setData(Uri.parse("package:" + this.activity.getPackageName()))
            this.activity.startActivity(intent)
        }
    }
}
