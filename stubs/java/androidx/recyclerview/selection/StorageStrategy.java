// Stand-in for androidx.recyclerview.selection.StorageStrategy: keeps a selection's keys in a Bundle across recreation.
package androidx.recyclerview.selection;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Only parcelable keys are offered in this stub, unlike the library, which also has
 * createStringStorage and createLongStorage.
 */
public final class StorageStrategy<K> {

    private final Class<K> type;

    private StorageStrategy(Class<K> type) {
        this.type = type;
    }

    @NonNull
    public static <K extends Parcelable> StorageStrategy<K> createParcelableStorage(@NonNull Class<K> type) {
        return new StorageStrategy<>(type);
    }

    void save(@NonNull Collection<K> keys, @NonNull Bundle state, @NonNull String name) {
        ArrayList<Parcelable> list = new ArrayList<>();
        for (K key : keys) {
            list.add((Parcelable) key);
        }
        state.putParcelableArrayList(name, list);
    }

    @NonNull
    @SuppressWarnings("deprecation")
    List<K> restore(@NonNull Bundle state, @NonNull String name) {
        List<K> keys = new ArrayList<>();
        state.setClassLoader(type.getClassLoader());
        ArrayList<Parcelable> list = state.getParcelableArrayList(name);
        if (list != null) {
            for (Parcelable parcelable : list) {
                keys.add(type.cast(parcelable));
            }
        }
        return keys;
    }
}
