/*
 * Shows one coupon row from a YLCouponCell whose fields are LiveData. Both setCell and
 * setLifecycleOwner call observe, which first removes every observer this binding added and then,
 * once both a cell and an owner are present, observes each field of the cell and of its design
 * config and writes it into a view. Either may therefore be set first, and nothing is shown until
 * both are. The card and heart click listeners are set once and read the cell at click time.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import li.yapp.sdk.R;
import li.yapp.sdk.core.presentation.view.customview.YLLottieSwitchView;
import li.yapp.sdk.features.coupon.domain.YLCouponCell;

/**
 * Binding of cell_coupon_list.xml: shows one YLCouponCell (its LiveData, observed for the
 * lifecycle owner) and hands the card and heart clicks to the cell.
 */
public class CellCouponListBinding implements ViewBinding {

    private final View root;
    public final CardView card;
    public final ImageView image;
    public final View imageTitleContainer;
    public final ImageView imageTitleBackground;
    public final TextView imageTitle;
    public final TextView title;
    public final TextView expirationDateLabel;
    public final TextView expirationDate;
    public final TextView usedLabel;
    public final TextView usedDate;
    public final View mask;
    public final YLLottieSwitchView favorite;
    private YLCouponCell cell;
    private LifecycleOwner lifecycleOwner;
    /**
     * One entry per bind call, each removing the observers of one LiveData for the owner it was
     * observed with.
     */
    private final List<Runnable> removals = new ArrayList<>();

    private CellCouponListBinding(View root) {
        this.root = root;
        card = root.findViewById(R.id.card);
        image = root.findViewById(R.id.image);
        imageTitleContainer = root.findViewById(R.id.image_title_container);
        imageTitleBackground = root.findViewById(R.id.image_title_background);
        imageTitle = root.findViewById(R.id.image_title);
        title = root.findViewById(R.id.title);
        expirationDateLabel = root.findViewById(R.id.expiration_date_label);
        expirationDate = root.findViewById(R.id.expiration_date);
        usedLabel = root.findViewById(R.id.used_label);
        usedDate = root.findViewById(R.id.used_date);
        mask = root.findViewById(R.id.mask);
        favorite = root.findViewById(R.id.favorite);
        // A click before any cell is set does nothing.
        card.setOnClickListener(v -> {
            if (cell != null) {
                cell.onCouponClick(v);
            }
        });
        favorite.setOnClickListener(v -> {
            if (cell != null) {
                cell.onFavoriteClick();
            }
        });
    }

    public static CellCouponListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new CellCouponListBinding(inflater.inflate(R.layout.cell_coupon_list, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return root;
    }

    public YLCouponCell getCell() {
        return cell;
    }

    /**
     * Setting a new cell, or null, detaches the old cell's LiveData before anything else.
     */
    public void setCell(YLCouponCell cell) {
        this.cell = cell;
        observe();
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        observe();
    }

    private <T> void bind(LiveData<T> data, Observer<T> observer) {
        LifecycleOwner owner = lifecycleOwner;
        // Null values are skipped, so the view keeps what it showed before; the owner is captured
        // so the removal later targets this same owner even if lifecycleOwner has changed since.
        data.observe(owner, value -> {
            if (value != null) {
                observer.onChanged(value);
            }
        });
        removals.add(() -> data.removeObservers(owner));
    }

    /** A recycled row first drops the observers of the cell it showed before. */
    private void observe() {
        for (Runnable removal : removals) {
            removal.run();
        }
        removals.clear();
        // Returning after the clear still leaves the row detached, so setCell(null) stops every
        // update from the previous cell.
        if (cell == null || lifecycleOwner == null) {
            return;
        }
        // The design config is read once per observe call, so a cell that swaps its config object
        // is only seen again on the next setCell or setLifecycleOwner.
        YLCouponCell.DesignConfig design = cell.getDesignConfig();
        bind(cell.getImageUrl(), url -> Glide.with(image).load(url).into(image));
        bind(cell.getImageVisibility(), image::setVisibility);
        bind(cell.getTextOnlyImageUrl(), url -> Glide.with(imageTitleBackground).load(url).into(imageTitleBackground));
        bind(cell.getTextOnlyImageVisibility(), imageTitleContainer::setVisibility);
        // One title value feeds both the text over the image and the plain title; the visibility
        // LiveData decide which of the two is seen.
        bind(cell.getTitle(), text -> {
            imageTitle.setText(text);
            title.setText(text);
        });
        bind(cell.getTitleVisibility(), title::setVisibility);
        bind(cell.getFavoriteVisibility(), favorite::setVisibility);
        bind(cell.getExpirationDateLabel(), expirationDateLabel::setText);
        bind(cell.getExpirationDate(), expirationDate::setText);
        bind(cell.getUsedLabelText(), usedLabel::setText);
        bind(cell.getUsedDate(), usedDate::setText);
        // The label and the date always share one visibility.
        bind(cell.getUsedVisibility(), visibility -> {
            usedLabel.setVisibility(visibility);
            usedDate.setVisibility(visibility);
        });
        bind(cell.getMaskVisibility(), mask::setVisibility);
        bind(design.getMaskColor(), mask::setBackgroundColor);
        bind(design.getTitleBackgroundColor(), title::setBackgroundColor);
        bind(design.getTitleColor(), title::setTextColor);
        bind(design.getTitleNoImageColor(), imageTitle::setTextColor);
        bind(design.getExpirationLabelColor(), expirationDateLabel::setTextColor);
        bind(design.getExpirationDateColor(), expirationDate::setTextColor);
        bind(design.getUsedLabelColor(), usedLabel::setTextColor);
        bind(design.getUsedDateColor(), usedDate::setTextColor);
    }
}
