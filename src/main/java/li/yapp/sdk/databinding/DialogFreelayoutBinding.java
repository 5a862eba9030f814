/*
 * A data binding with no variables and no observed fields that only finds the list and close
 * button under its root. Every binding hook is a no-op: setVariable refuses each id and nothing is
 * ever pending.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import li.yapp.sdk.R;

/** Binding of dialog_freelayout.xml: the pop-up's cells and its close button. */
public class DialogFreelayoutBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;
    public final View closeButton;

    public DialogFreelayoutBinding(Object bindingComponent, View root) {
        // Zero local fields, matching onFieldChange, which never handles a change.
        super(bindingComponent, root, 0);
        recyclerView = root.findViewById(R.id.recycler_view);
        closeButton = root.findViewById(R.id.close_button);
        setRootTag(root);
    }

    public static DialogFreelayoutBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and unattached, and DataBindingUtil returns the binding built
        // for this layout; the caller attaches getRoot() itself.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_freelayout, null, false);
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
