// Stand-in for androidx.recyclerview.selection.SelectionTracker: tracks selected keys of a RecyclerView; a tap on a row toggles it.
package androidx.recyclerview.selection;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SelectionTracker<K> {

    @NonNull
    public abstract Selection<K> getSelection();

    public abstract boolean isSelected(@Nullable K key);

    public abstract boolean setItemsSelected(@NonNull Iterable<K> keys, boolean selected);

    public abstract boolean clearSelection();

    public abstract void addObserver(@NonNull SelectionObserver<K> observer);

    public abstract void onSaveInstanceState(@NonNull Bundle state);

    public abstract void onRestoreInstanceState(@Nullable Bundle state);

    /** Told of every key whose selected state changes. */
    public abstract static class SelectionObserver<K> {
        /**
         * Only per-key changes are reported here; the library's observer also gets
         * onSelectionChanged, onSelectionRefresh and onSelectionRestored.
         */
        public void onItemStateChanged(@NonNull K key, boolean selected) {
        }
    }

    /** Decides which keys and positions may change state, and whether more than one may be selected. */
    public abstract static class SelectionPredicate<K> {
        public abstract boolean canSetStateForKey(@NonNull K key, boolean nextState);

        public abstract boolean canSetStateAtPosition(int position, boolean nextState);

        public abstract boolean canSelectMultiple();
    }

    public static final class Builder<K> {
        private final RecyclerView recyclerView;
        private final ItemKeyProvider<K> keyProvider;
        private final ItemDetailsLookup<K> detailsLookup;
        private final StorageStrategy<K> storage;
        private SelectionPredicate<K> predicate = new SelectionPredicate<K>() {
            @Override
            public boolean canSetStateForKey(@NonNull K key, boolean nextState) {
                return true;
            }

            @Override
            public boolean canSetStateAtPosition(int position, boolean nextState) {
                return true;
            }

            @Override
            public boolean canSelectMultiple() {
                return true;
            }
        };

        /**
         * The library's Builder also takes a selection id first, which keys its saved state; this
         * one has none.
         */
        public Builder(@NonNull RecyclerView recyclerView, @NonNull ItemKeyProvider<K> keyProvider,
                @NonNull ItemDetailsLookup<K> detailsLookup, @NonNull StorageStrategy<K> storage) {
            this.recyclerView = recyclerView;
            this.keyProvider = keyProvider;
            this.detailsLookup = detailsLookup;
            this.storage = storage;
        }

        @NonNull
        public Builder<K> withSelectionPredicate(@NonNull SelectionPredicate<K> predicate) {
            this.predicate = predicate;
            return this;
        }

        /** Builds the tracker, redraws the rows whose state changes and lets a tap on a row toggle it. */
        @NonNull
        public DefaultSelectionTracker<K> build() {
            final DefaultSelectionTracker<K> tracker = new DefaultSelectionTracker<>(storage, predicate);
            tracker.addObserver(new SelectionObserver<K>() {
                @Override
                public void onItemStateChanged(@NonNull K key, boolean selected) {
                    int position = keyProvider.getPosition(key);
                    RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
                    if (position >= 0 && adapter != null) {
                        adapter.notifyItemChanged(position);
                    }
                }
            });
            final GestureDetector taps = new GestureDetector(recyclerView.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(@NonNull MotionEvent e) {
                            // Any single tap on a row with a key toggles it here; in the library,
                            // while nothing is selected, a tap outside the row's selection hotspot
                            // goes to the item-activated listener instead.
                            ItemDetailsLookup.ItemDetails<K> details = detailsLookup.getItemDetails(e);
                            K key = details == null ? null : details.getSelectionKey();
                            if (key == null || details.getPosition() == RecyclerView.NO_POSITION) {
                                return false;
                            }
                            return tracker.toggle(key, details.getPosition());
                        }
                    });
            recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
                    taps.onTouchEvent(e);
                    return false;
                }
            });
            return tracker;
        }
    }
}
