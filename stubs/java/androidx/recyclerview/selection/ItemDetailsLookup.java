// Stand-in for androidx.recyclerview.selection.ItemDetailsLookup: finds the row (position and key) under a touch.
package androidx.recyclerview.selection;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ItemDetailsLookup<K> {

    public abstract static class ItemDetails<K> {

        public abstract int getPosition();

        @Nullable
        public abstract K getSelectionKey();
    }

    @Nullable
    public abstract ItemDetails<K> getItemDetails(@NonNull MotionEvent e);
}
