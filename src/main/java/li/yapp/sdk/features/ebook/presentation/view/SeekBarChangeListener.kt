package li.yapp.sdk.features.ebook.presentation.view

import android.widget.SeekBar
import li.yapp.sdk.features.ebook.presentation.viewmodel.PagerPosition

/** The reader's seek bar: dragging it enters seek mode and moves the pager to the bar's item. */
class SeekBarChangeListener(val activity: YLBookReaderActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) activity.viewModel.pagerPosition.value = PagerPosition(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        activity.viewModel.inSeekMode.value = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        activity.viewModel.inSeekMode.value = false
    }
}
