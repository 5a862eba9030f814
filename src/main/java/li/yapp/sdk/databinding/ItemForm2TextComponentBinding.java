/*
 * Holds the single text view of a form text item. The layout binds no variables, so text reaches
 * the view only through the public text field.
 */
package li.yapp.sdk.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;

/** Binding of item_form2_text_component.xml: a line of text of the form. */
public class ItemForm2TextComponentBinding extends ViewDataBinding {

    public final TextView text;

    public ItemForm2TextComponentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        text = root.findViewById(R.id.text);
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable ids are known here, so every id returns false.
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
        // Always false: executeBindings has nothing to write, so no work is ever pending.
        return false;
    }
}
