package ebook

import android.view.View
import li.yapp.sdk.features.ebook.presentation.view.YLBookReaderActivity

/**
 * YLBookReaderActivityの一部をラムダ式からオブジェクト式に置き換えたクラス
 */
class ReaderClickListener(
    val activity: YLBookReaderActivity,
    val kind: Int
) : View.OnClickListener {

    /**
     * Handles clicks in the book reader: kind 0 asks the view model to load the activity's book
     * data, and any other kind finishes the activity.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.viewModel.loadData(activity, activity.bookData)
            else -> activity.finish()
        }
    }
}
