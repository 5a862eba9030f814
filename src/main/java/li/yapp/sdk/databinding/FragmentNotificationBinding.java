/*
 * Holds the list and empty-message views, looked up once from the inflated notification layout. It
 * also holds a view model and a lifecycle owner that callers store and read back through plain
 * accessors. As a view binding it has no rebinding step. Nothing here pushes view model data into
 * the views, so the owning code must fill the list and toggle the message itself.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import li.yapp.sdk.R;
import li.yapp.sdk.features.notification.presentaion.viewmodel.YLNotificationViewModel;

/**
 * Binding of fragment_notification.xml: the list and the message shown when it is empty.
 */
public class FragmentNotificationBinding implements ViewBinding {

    private final View root;
    public final RecyclerView list;
    public final TextView emptyMessage;
    private YLNotificationViewModel viewModel;
    private LifecycleOwner lifecycleOwner;

    private FragmentNotificationBinding(View root) {
        this.root = root;
        // findViewById returns null when the layout lacks the id, so these fields end up null
        // rather than failing here.
        list = root.findViewById(R.id.list);
        emptyMessage = root.findViewById(R.id.empty_message);
    }

    public static FragmentNotificationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentNotificationBinding(inflater.inflate(R.layout.fragment_notification, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return root;
    }

    public YLNotificationViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(YLNotificationViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }
}
