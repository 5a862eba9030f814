// Stand-in for Groupie's GroupieViewHolder (com.xwray.groupie): a view holder that remembers the item bound to it.
package com.xwray.groupie;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class GroupieViewHolder extends RecyclerView.ViewHolder {

    @Nullable
    Item boundItem;

    public GroupieViewHolder(@NonNull View rootView) {
        super(rootView);
    }

    @Nullable
    public Item getItem() {
        return boundItem;
    }
}
