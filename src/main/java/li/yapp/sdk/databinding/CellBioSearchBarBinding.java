/*
 * Keeps a search field and a YLBioSearchBarCell in step in both directions. Every edit is written
 * back to the cell through a text watcher set once in the constructor, while bindCell copies the
 * cell's text, hint and Done handler onto the field. Picking a past word from the drop-down stores
 * it in the cell and then tells the cell's callback, if there is one.
 */
package li.yapp.sdk.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.search.SearchEditorActionListener;
import li.yapp.sdk.R;
import li.yapp.sdk.features.freelayout.data.YLBioSearchBarCell;
import li.yapp.sdk.view.YLAutoCompleteTextView;

/**
 * Binding of cell_bio_search_bar.xml: the field keeps the cell's search text; Done searches, a
 * past word from the drop-down is searched at once.
 */
public class CellBioSearchBarBinding extends CellBioBinding<YLBioSearchBarCell> {

    public final YLAutoCompleteTextView search;

    public CellBioSearchBarBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        search = root.findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher exists before any cell is set, so edits made before then are
                // dropped.
                if (getCell() != null) {
                    getCell().setSearchText(s.toString());
                }
            }
        });
        search.setOnItemClickListener((parent, view, position, id) -> {
            Object item = parent.getItemAtPosition(position);
            YLBioSearchBarCell cell = getCell();
            if (cell != null && item instanceof String) {
                cell.setSearchText((String) item);
                if (cell.getCallback() != null) {
                    cell.getCallback().historyItemClick();
                }
            }
        });
    }

    @Override
    protected void bindCell(YLBioSearchBarCell cell) {
        search.setHint(cell.getPlaceholder());
        // Setting the text only when it differs keeps the watcher from firing again and leaves the
        // text being typed untouched.
        if (!search.getText().toString().equals(cell.getSearchText())) {
            search.setText(cell.getSearchText());
        }
        // A new listener on each bind, so Done acts on the cell bound now.
        search.setOnEditorActionListener(new SearchEditorActionListener(cell));
    }
}
