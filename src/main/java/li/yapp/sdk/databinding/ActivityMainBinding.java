/*
 * Holds the views of the main screen: the root constraint layout, the frames named for content,
 * navigation bar and music player, the Compose tab bar and a progress bar. The included navigation
 * bar view gets its own NavigationBarBinding, built with the same binding component. No variables
 * are declared, so the binding only gives typed access to these views.
 */
package li.yapp.sdk.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;

/**
 * Binding of activity_main.xml; the navigation bar include gets its own binding.
 */
public class ActivityMainBinding extends ViewDataBinding {

    public final ConstraintLayout main;
    public final FrameLayout navigationBarLayout;
    public final NavigationBarBinding mainNavigationBarLayout;
    public final FrameLayout navigationBarContentContainer;
    public final FrameLayout content;
    public final FrameLayout contentNavigationBarContainer;
    public final FrameLayout musicPlayerContainer;
    public final ComposeView tabbar;
    public final FrameLayout tangerineIconLayout;
    public final ProgressBar progressBar;

    public ActivityMainBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
        // ClassCastException here.
        main = (ConstraintLayout) root;
        navigationBarLayout = root.findViewById(R.id.navigation_bar_layout);
        // The include's root view is found by the include id and wrapped, so its inner views are
        // reached through this nested binding.
        mainNavigationBarLayout = new NavigationBarBinding(bindingComponent, root.findViewById(R.id.main_navigation_bar_layout));
        navigationBarContentContainer = root.findViewById(R.id.navigation_bar_content_container);
        content = root.findViewById(R.id.content);
        contentNavigationBarContainer = root.findViewById(R.id.content_navigation_bar_container);
        musicPlayerContainer = root.findViewById(R.id.music_player_container);
        tabbar = root.findViewById(R.id.tabbar);
        tangerineIconLayout = root.findViewById(R.id.tangerine_icon_layout);
        progressBar = root.findViewById(R.id.progress_bar);
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * No variables exist, so every id is rejected and executeBindings has nothing to apply.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
