/*
 * Binds a normal free-layout cell: title and subtitle get the cell's texts and colors, empty texts
 * hide their view, and a tap on the root calls the cell's onClick. The image view and the video
 * stub are only exposed.
 */
package li.yapp.sdk.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewStubProxy;

import com.joooonho.SelectableRoundedImageView;

import li.yapp.sdk.R;
import li.yapp.sdk.features.freelayout.data.YLBioNormalCell;

/** Binding of cell_bio_normal.xml: the cell's image (or video stub), title and text; a tap goes to the cell. */
public class CellBioNormalBinding extends CellBioBinding<YLBioNormalCell> {

    public final SelectableRoundedImageView backgroundImageOnce;
    public final ViewStubProxy video;
    public final TextView title;
    public final TextView subTitle;

    public CellBioNormalBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        backgroundImageOnce = root.findViewById(R.id.background_image_once);
        video = videoStub(root);
        title = root.findViewById(R.id.title);
        subTitle = root.findViewById(R.id.sub_title);
    }

    @Override
    protected void bindCell(YLBioNormalCell cell) {
        // An empty color keeps the layout's color, and one that Color.parseColor rejects is
        // ignored, so "#FF0000" turns the title red but "red-ish" leaves it unchanged.
        text(title, cell.getTitle(), cell.getTitleColor());
        text(subTitle, cell.getSubTitle(), cell.getSubTitleColor());
        getRoot().setOnClickListener(v -> cell.onClick());
    }
}
