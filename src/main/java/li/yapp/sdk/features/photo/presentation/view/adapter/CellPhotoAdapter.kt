package li.yapp.sdk.features.photo.presentation.view.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.features.photo.domain.entity.YLPhotoCell

/** The photo list: a tapped cell goes to [ViewHolder.onItemClick]. */
class CellPhotoAdapter {
    class ViewHolder(
        view: View,
        val onItemClick: (YLPhotoCell) -> Unit
    ) : RecyclerView.ViewHolder(view)
}
