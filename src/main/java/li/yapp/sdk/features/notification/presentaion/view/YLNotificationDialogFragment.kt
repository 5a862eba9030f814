/*
 * Builds an alert dialog from a notification entry that newInstance stores as JSON in the
 * fragment's arguments, so a recreated fragment can rebuild the dialog from its bundle. The
 * entry's title and summary become the dialog's title and message, and OK only closes it. A
 * non-empty link adds a neutral button that hands the whole entry to YLRouter. A non-empty image
 * url starts a download on the IO dispatcher with the injected OkHttpClient, and the decoded
 * bitmap is set on the dialog's ImageView when it arrives.
 */
package li.yapp.sdk.features.notification.presentaion.view

import android.app.Dialog
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.notification.data.api.YLNotificationJSON
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * A notification shown over the screen: its title and text, its picture (fetched with the app's
 * client) and, when it has a link, a button that opens it.
 */
@AndroidEntryPoint
class YLNotificationDialogFragment : Hilt_YLNotificationDialogFragment() {
    @Inject
    lateinit var client: OkHttpClient

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val entry = YLGsonUtil.gson().fromJson(requireArguments().getString(ARGUMENT_ENTRY), YLNotificationJSON.Entry::class.java)
        val image = ImageView(requireContext()).apply { adjustViewBounds = true }
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(entry.title)
            .setMessage(entry.summary)
            .setView(image)
            .setPositiveButton(android.R.string.ok, null)
        if (entry.link.isNotEmpty()) {
            builder.setNeutralButton(R.string.notification_dialog_open) { _, _ -> YLRouter.redirectToActivity(requireContext(), entry) }
        }
        val imageUrl = entry.content?.src.orEmpty()
        if (imageUrl.isNotEmpty()) {
            // Launched in lifecycleScope, so the download is cancelled if the fragment is
            // destroyed first.
            lifecycleScope.launch {
                val bitmap = withContext(Dispatchers.IO) {
                    runCatching {
                        // A network error, a missing body or undecodable bytes all yield a null
                        // bitmap, which leaves the image empty. use closes the response in every
                        // case.
                        client.newCall(Request.Builder().url(imageUrl).build()).execute().use { response ->
                            response.body?.bytes()?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                        }
                    }.getOrNull()
                }
                image.setImageBitmap(bitmap)
            }
        }
        return builder.create()
    }

    companion object {
        private const val ARGUMENT_ENTRY = "entry"

        fun newInstance(entry: YLNotificationJSON.Entry) = YLNotificationDialogFragment().apply {
            arguments = bundleOf(ARGUMENT_ENTRY to YLGsonUtil.gson().toJson(entry))
        }
    }
}
