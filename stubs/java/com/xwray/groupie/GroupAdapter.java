// Stand-in for Groupie's GroupAdapter (com.xwray.groupie): a RecyclerView adapter over groups that inflates each item's layout and binds it.
package com.xwray.groupie;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GroupAdapter<VH extends GroupieViewHolder> extends RecyclerView.Adapter<VH> implements Group.Observer {

    private final List<Group> groups = new ArrayList<>();
    @Nullable
    private Item lastItemForViewType;

    public void add(@NonNull Group group) {
        int start = getItemCount();
        groups.add(group);
        group.registerGroupDataObserver(this);
        notifyItemRangeInserted(start, group.getItemCount());
    }

    /** Replaces every top-level group with the given ones. */
    public void update(@NonNull Collection<? extends Group> newGroups) {
        for (Group group : groups) {
            group.unregisterGroupDataObserver(this);
        }
        groups.clear();
        groups.addAll(newGroups);
        for (Group group : groups) {
            group.registerGroupDataObserver(this);
        }
        // Redraws the whole list here, whereas Groupie's update diffs old and new items with
        // DiffUtil and notifies only the changes.
        notifyDataSetChanged();
    }

    @NonNull
    public Group getTopLevelGroup(int position) {
        return groups.get(position);
    }

    @NonNull
    public Item getItem(int position) {
        int offset = position;
        for (Group group : groups) {
            if (offset < group.getItemCount()) {
                return group.getItem(offset);
            }
            offset -= group.getItemCount();
        }
        throw new IndexOutOfBoundsException("Adapter has " + getItemCount() + " items, asked for " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Group group : groups) {
            count += group.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        lastItemForViewType = getItem(position);
        return lastItemForViewType.getViewType();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Item item = lastItemForViewType;
        if (item == null || item.getViewType() != viewType) {
            item = null;
            for (int i = 0; i < getItemCount() && item == null; i++) {
                if (getItem(i).getViewType() == viewType) {
                    item = getItem(i);
                }
            }
            if (item == null) {
                throw new IllegalStateException("No item has view type " + viewType);
            }
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(item.getLayout(), parent, false);
        return (VH) item.createViewHolder(itemView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        Item item = getItem(position);
        if (holder.boundItem != null && holder.boundItem != item) {
            holder.boundItem.unbind(holder);
        }
        holder.boundItem = item;
        item.bind(holder, position);
        holder.setIsRecyclable(item.isRecyclable());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(@NonNull VH holder) {
        if (holder.boundItem != null) {
            holder.boundItem.unbind(holder);
            holder.boundItem = null;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        if (holder.boundItem != null) {
            holder.boundItem.onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(@NonNull VH holder) {
        if (holder.boundItem != null) {
            holder.boundItem.onViewDetachedFromWindow(holder);
        }
    }

    /**
     * Any change redraws everything in this stub; Groupie's adapter gets ranged notices (insert,
     * remove, move) from its groups and passes them on as such.
     */
    @Override
    public void onGroupChanged(@NonNull Group group) {
        notifyDataSetChanged();
    }
}
