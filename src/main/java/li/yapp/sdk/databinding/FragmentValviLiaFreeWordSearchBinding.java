/*
 * Connects the free-word search screen's views to its view model in both directions.
 * executeBindings reapplies the appearance's hint and text colour on every pass. Once only, it
 * then copies the view model's search text into the field and observes the view model's LiveData
 * for text, delete-icon visibility, end padding and the empty message. It also forwards typing,
 * the editor action and the two clicks back to the view model. The typed setters mark the binding
 * dirty and schedule a rebind.
 */
package li.yapp.sdk.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import li.yapp.sdk.R;
import li.yapp.sdk.features.valvilia.domain.entity.appearance.FreeWordSearchViewAppearance;
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaFreeWordSearchViewModel;

/**
 * Binding of fragment_ec_connect_free_word_search.xml: the search field (two-way with the view
 * model's searchText), its delete icon, Cancel, the empty message and the history list.
 */
public class FragmentValviLiaFreeWordSearchBinding extends ViewDataBinding {

    public final EditText searchText;
    public final TextView deleteIcon;
    public final TextView cancelButton;
    public final TextView emptyMessage;
    public final RecyclerView historyList;

    @Nullable private FreeWordSearchViewAppearance mAppearance;
    @Nullable private YLValviLiaFreeWordSearchViewModel mViewModel;
    /**
     * Set on the first pass that attaches observers and listeners; they are never attached a
     * second time.
     */
    private boolean observing;
    private boolean mDirty = true;

    public FragmentValviLiaFreeWordSearchBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        searchText = root.findViewById(R.id.search_text);
        deleteIcon = root.findViewById(R.id.delete_icon);
        cancelButton = root.findViewById(R.id.cancel_button);
        emptyMessage = root.findViewById(R.id.empty_message);
        historyList = root.findViewById(R.id.history_list);
        // The history list gets a LinearLayoutManager here, so callers only need to set an
        // adapter.
        historyList.setLayoutManager(new LinearLayoutManager(root.getContext()));
        setRootTag(root);
    }

    public static FragmentValviLiaFreeWordSearchBinding bind(View view) {
        return new FragmentValviLiaFreeWordSearchBinding(null, view);
    }

    @Nullable
    public FreeWordSearchViewAppearance getAppearance() {
        return mAppearance;
    }

    @Nullable
    public YLValviLiaFreeWordSearchViewModel getViewModel() {
        return mViewModel;
    }

    public void setAppearance(@Nullable FreeWordSearchViewAppearance appearance) {
        mAppearance = appearance;
        mDirty = true;
        requestRebind();
    }

    public void setViewModel(@Nullable YLValviLiaFreeWordSearchViewModel viewModel) {
        mViewModel = viewModel;
        mDirty = true;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id: the variables can only be set through setAppearance and
        // setViewModel.
        return false;
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
        if (mAppearance != null) {
            searchText.setHint(mAppearance.getPlaceholder());
            searchText.setTextColor(mAppearance.getTextColor());
        }
        final YLValviLiaFreeWordSearchViewModel viewModel = mViewModel;
        // The owner comes from setLifecycleOwner on this binding. Both it and a view model must be
        // present before anything is attached, and a pass without them tries again on the next
        // rebind. The view model present at that pass is the one the listeners keep.
        LifecycleOwner owner = getLifecycleOwner();
        if (viewModel == null || owner == null || observing) {
            return;
        }
        observing = true;
        // Seeds the field with the current value before the observers start.
        searchText.setText(viewModel.getSearchText().getValue());
        viewModel.getSearchText().observe(owner, text -> {
            // Skipping equal text breaks a loop, since setText would fire the TextWatcher below.
            // Example: typing ab sets the LiveData to ab, then this observer sees matching text
            // and does nothing, so the cursor stays put.
            if (!searchText.getText().toString().equals(text)) {
                searchText.setText(text);
            }
        });
        viewModel.getDeleteIconVisibility().observe(owner, deleteIcon::setVisibility);
        viewModel.getSearchTextEditPaddingEnd().observe(owner, padding -> searchText.setPaddingRelative(
                searchText.getPaddingStart(), searchText.getPaddingTop(), padding, searchText.getPaddingBottom()));
        viewModel.getEmptyMessageVisible().observe(owner, visible -> emptyMessage.setVisibility(visible ? View.VISIBLE : View.GONE));
        searchText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                // Writes only real changes, the other half of the loop guard above.
                if (!s.toString().equals(viewModel.getSearchText().getValue())) {
                    viewModel.getSearchText().setValue(s.toString());
                }
            }
        });
        // The view model's return value decides whether the editor action counts as handled.
        searchText.setOnEditorActionListener((view, actionId, event) -> viewModel.onEditorAction(actionId));
        deleteIcon.setOnClickListener(view -> viewModel.onTextDeleteClick());
        cancelButton.setOnClickListener(view -> viewModel.onCancelClick());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        mDirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return mDirty;
    }
}
