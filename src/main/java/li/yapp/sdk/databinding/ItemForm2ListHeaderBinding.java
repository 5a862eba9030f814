/*
 * Looks up the header's title text and close button by id once and exposes them as public fields.
 * It binds no variables, so callers set the title and the close listener themselves.
 */
package li.yapp.sdk.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;

/** Binding of item_form2_list_header.xml: the form's title and its close button. */
public class ItemForm2ListHeaderBinding extends ViewDataBinding {

    public final TextView title;
    public final Button btnClose;

    public ItemForm2ListHeaderBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        title = root.findViewById(R.id.title);
        btnClose = root.findViewById(R.id.btn_close);
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist here, so every id is refused.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is ever bound, so no binding is ever pending.
        return false;
    }
}
