package li.yapp.sdk.databinding;

import android.graphics.Color;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;

/**
 * What the bindings of the free-layout cells (cell_bio_*.xml) share: the one variable "cell",
 * bound again whenever it is set.
 */
public abstract class CellBioBinding<C> extends ViewDataBinding {

    private boolean dirty = true;
    @Nullable private C mCell;

    protected CellBioBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
    }

    /** The video stub of a cell layout, bound to this binding so that it can be inflated. */
    protected ViewStubProxy videoStub(View root) {
        ViewStubProxy proxy = new ViewStubProxy((ViewStub) root.findViewById(R.id.video));
        proxy.setContainingBinding(this);
        return proxy;
    }

    /** Shows [text] in [view], in [color] when one is given. */
    protected static void text(TextView view, String text, String color) {
        view.setText(text);
        view.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
        try {
            if (!color.isEmpty()) {
                view.setTextColor(Color.parseColor(color));
            }
        } catch (IllegalArgumentException e) {
            // a color the cell cannot show keeps the layout's
        }
    }

    @Nullable
    public C getCell() {
        return mCell;
    }

    public void setCell(@Nullable C cell) {
        mCell = cell;
        synchronized (this) {
            dirty = true;
        }
        notifyPropertyChanged(BR.cell);
        requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId != BR.cell) {
            return false;
        }
        setCell((C) variable);
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        if (mCell != null) {
            bindCell(mCell);
        }
    }

    protected abstract void bindCell(C cell);

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }
}
