/*
 * Dialog button handler that opens the phone dialer for a cleaned-up phone URI.
 */
package li.yapp.sdk.features.catalog.presentation.view

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

class DialClickListener(private val uri: Uri, private val fragment: YLProductDetailFragment) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        val phoneUri = Uri.parse(this.uri.toString().replace("//", "").replace("-", ""))
        val it = Intent(Intent.ACTION_DIAL).apply {
            data = phoneUri
        }
        fragment.startActivity(it)
    }
}
