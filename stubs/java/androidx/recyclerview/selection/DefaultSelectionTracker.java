// Stand-in for androidx.recyclerview.selection.DefaultSelectionTracker: the SelectionTracker that Builder makes.
package androidx.recyclerview.selection;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class DefaultSelectionTracker<K> extends SelectionTracker<K> {

    /**
     * A fixed key here; the library builds it from the tracker's selection id, so trackers with
     * different ids save to different keys.
     */
    private static final String STATE_KEY = "androidx.recyclerview.selection:selection";

    private final Selection<K> selection = new Selection<>();
    private final List<SelectionObserver<K>> observers = new ArrayList<>();
    private final StorageStrategy<K> storage;
    private final SelectionPredicate<K> predicate;

    DefaultSelectionTracker(@NonNull StorageStrategy<K> storage, @NonNull SelectionPredicate<K> predicate) {
        this.storage = storage;
        this.predicate = predicate;
    }

    @NonNull
    @Override
    public Selection<K> getSelection() {
        return selection;
    }

    @Override
    public boolean isSelected(@Nullable K key) {
        return key != null && selection.contains(key);
    }

    @Override
    public boolean setItemsSelected(@NonNull Iterable<K> keys, boolean selected) {
        boolean changed = false;
        for (K key : keys) {
            changed |= setSelected(key, selected);
        }
        return changed;
    }

    @Override
    public boolean clearSelection() {
        if (selection.isEmpty()) {
            return false;
        }
        for (K key : new ArrayList<>(selection.keys)) {
            setSelected(key, false);
        }
        return true;
    }

    @Override
    public void addObserver(@NonNull SelectionObserver<K> observer) {
        observers.add(observer);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle state) {
        storage.save(selection.keys, state, STATE_KEY);
    }

    @Override
    public void onRestoreInstanceState(@Nullable Bundle state) {
        if (state != null && state.containsKey(STATE_KEY)) {
            setItemsSelected(storage.restore(state, STATE_KEY), true);
        }
    }

    /** Flips the key of the tapped row, if the predicate allows it at that position. */
    boolean toggle(@NonNull K key, int position) {
        boolean next = !selection.contains(key);
        return predicate.canSetStateAtPosition(position, next) && setSelected(key, next);
    }

    private boolean setSelected(@NonNull K key, boolean selected) {
        if (selection.contains(key) == selected || !predicate.canSetStateForKey(key, selected)) {
            return false;
        }
        if (selected && !predicate.canSelectMultiple()) {
            clearSelection();
        }
        if (selected) {
            selection.keys.add(key);
        } else {
            selection.keys.remove(key);
        }
        for (SelectionObserver<K> observer : new ArrayList<>(observers)) {
            observer.onItemStateChanged(key, selected);
        }
        return true;
    }
}
