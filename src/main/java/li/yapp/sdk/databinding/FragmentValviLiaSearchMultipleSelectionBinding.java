/*
 * Looks up the multiple-selection screen's views from an existing view, and setInfo styles them at
 * once, without a rebind pass. setInfo stores the info for getInfo and colours the toolbar's title
 * when the layout has a toolbar. It always paints the root's background from the info's
 * appearance.
 */
package li.yapp.sdk.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import li.yapp.sdk.R;
import li.yapp.sdk.features.valvilia.domain.entity.components.SearchMultipleSelectionInfo;

/**
 * Binding of fragment_ec_connect_search_multiple_selection.xml: toolbar, choice list, Clear, OK
 * and the loading animation.
 */
public class FragmentValviLiaSearchMultipleSelectionBinding implements ViewBinding {

    private final View root;
    /**
     * Nullable because a layout may lack the toolbar id; setInfo then skips the title and its
     * colour.
     */
    @Nullable public final Toolbar toolbar;
    public final RecyclerView list;
    public final Button clear;
    public final Button ok;
    public final LottieAnimationView loading;

    private FragmentValviLiaSearchMultipleSelectionBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        list = root.findViewById(R.id.list);
        clear = root.findViewById(R.id.clear);
        ok = root.findViewById(R.id.ok);
        loading = root.findViewById(R.id.loading);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentValviLiaSearchMultipleSelectionBinding bind(View view) {
        return new FragmentValviLiaSearchMultipleSelectionBinding(view);
    }

    /**
     * Holds the last value passed to setInfo, for getInfo.
     */
    @Nullable private SearchMultipleSelectionInfo mInfo;

    @Nullable
    public SearchMultipleSelectionInfo getInfo() {
        return mInfo;
    }

    /** The toolbar shows the section's id as its title. */
    public void setInfo(SearchMultipleSelectionInfo info) {
        // info must be non-null: its appearance is read unconditionally for the background.
        mInfo = info;
        if (toolbar != null) {
            toolbar.setTitle(info.getSection());
            toolbar.setTitleTextColor(info.getAppearance().getTextColor());
        }
        root.setBackgroundColor(info.getAppearance().getBackgroundColor());
    }
}
