package li.yapp.sdk.fragment.webview

import android.net.Uri
import android.webkit.ValueCallback

/**
 * Receives a web page's file-upload callback and the camera picture's Uri while the chooser is
 * open; the screen answers the callback when the chooser returns.
 */
interface YLFileChooserCallbackSetter {
    fun setUploadMessage(uploadMessage: ValueCallback<Array<Uri>>, cameraUri: Uri)
}
