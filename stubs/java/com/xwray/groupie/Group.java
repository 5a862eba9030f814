// Stand-in for Groupie's Group (com.xwray.groupie): a run of adapter items that tells its observers when it changes.
package com.xwray.groupie;

import androidx.annotation.NonNull;

public interface Group {

    /** Told when the items of a group change, so an adapter or an enclosing group can refresh. */
    interface Observer {
        void onGroupChanged(@NonNull Group group);
    }

    int getItemCount();

    @NonNull
    Item getItem(int position);

    void registerGroupDataObserver(@NonNull Observer observer);

    void unregisterGroupDataObserver(@NonNull Observer observer);
}
