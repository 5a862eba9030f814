// Stand-in for androidx.recyclerview.selection.ItemKeyProvider: maps adapter positions to selection keys and back.
package androidx.recyclerview.selection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ItemKeyProvider<K> {

    @Nullable
    public abstract K getKey(int position);

    /** The adapter position of the key, or RecyclerView.NO_POSITION when it has none. */
    public abstract int getPosition(@NonNull K key);
}
