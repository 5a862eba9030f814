/*
 * Holds direct references to the views of the view_player layout: a ConstraintLayout root, a play
 * button, an overlay view and a media3 PlayerView. inflate builds the layout and hands it to bind.
 * bind passes each child id with the root to ViewBindings.a in a fixed order, and it builds the
 * binding only when all three results are non-null. Otherwise it throws a NullPointerException
 * that names the first id whose result was null.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBindings;

import li.yapp.sdk.R;

/**
 * Container View Playerレイアウト
 * @see `view_player.xml`
 */
public final class ViewPlayerBinding {

    public final ConstraintLayout rootLayout;

    public final ImageView playButton;

    public final View playerOverlay;

    public final PlayerView playerView;

    public ViewPlayerBinding(
            ConstraintLayout rootLayout,
            ImageView playButton,
            View playerOverlay,
            PlayerView playerView) {

        this.rootLayout = rootLayout;
        this.playButton = playButton;
        this.playerOverlay = playerOverlay;
        this.playerView = playerView;
    }

    /**
     * Returns the same root view that was bound, as a plain View.
     */
    public View getRoot() {
        return getRootLayout();
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    public static ViewPlayerBinding inflate(LayoutInflater inflater) {
        // With no parent the view is inflated on its own and is not attached to any container.
        return inflate(inflater, /* parent = */ null, /* enableMerge = */ false);
    }

    public static ViewPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean enableMerge) {
        // The view is always inflated with attachToRoot false. When enableMerge is true it is
        // added to parent afterwards, so parent must not be null then, or addView throws.
        View root = inflater.inflate(R.layout.view_player, parent, false);
        if (enableMerge) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewPlayerBinding bind(View root) {
        // idx always holds the id being checked, so after a failed check it still names that view
        // for the error below. For example, if play_button is found but player_overlay is not, idx
        // ends as R.id.player_overlay.
        int idx;

        idx = R.id.play_button;
        ImageView playButton = ViewBindings.a(
                idx,
                root
        );
        if (playButton != null) {
            idx = R.id.player_overlay;
            View playerOverlay = ViewBindings.a(
                    idx,
                    root
            );
            if (playerOverlay != null) {
                idx = R.id.player_view;
                PlayerView playerView = ViewBindings.a(
                        idx,
                        root
                );
                if (playerView != null) {
                    // The cast requires the layout's root to be a ConstraintLayout; any other root
                    // type throws ClassCastException here.
                    return new ViewPlayerBinding(
                            (ConstraintLayout) root,
                            playButton,
                            playerOverlay,
                            playerView);
                }
            }
        }

        // getResourceName gives the full package:type/entry name, so the message points at the
        // exact id in the layout.
        String missingId = root
                .getResources()
                .getResourceName(idx);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
