/*
 * A variable-free data binding that only finds the free-layout list under its root; every binding
 * hook does nothing and no binding is ever pending.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import li.yapp.sdk.R;

/** Binding of fragment_bio.xml: the list of free-layout cells. */
public class FragmentBioBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;

    public FragmentBioBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        recyclerView = root.findViewById(R.id.recycler_view);
        // Tagging the root lets a later DataBindingUtil lookup on this view find this binding
        // rather than build another.
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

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
