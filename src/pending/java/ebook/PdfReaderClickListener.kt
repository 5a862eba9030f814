package ebook

import android.view.View
import li.yapp.sdk.features.ebook.presentation.view.YLPdfReaderActivity

/**
 * One listener serves two buttons, chosen by kind: 0 reloads the document, any other value closes
 * the reader.
 */
class PdfReaderClickListener
public constructor(val activity: YLPdfReaderActivity, val kind: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        val kind = this.kind
        if (kind != 0) {
            // any other kind closes the reader
            activity.finish()
            return
        }
        // reload data from the api url
        activity.viewModel.loadData(activity.apiUrl)
    }
}
