package li.yapp.sdk.features.photo.presentation.view.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.features.photo.domain.entity.YLPhotoDetailCell

/** The photo grid's list: a tapped cell goes to [ViewHolder.onItemClick] with its position. */
class GridPhotoAdapter {
    class ViewHolder(
        view: View,
        val onItemClick: (YLPhotoDetailCell, Int) -> Unit
    ) : RecyclerView.ViewHolder(view)
}
