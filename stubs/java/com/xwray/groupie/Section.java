// Stand-in for Groupie's Section (com.xwray.groupie): an optional header followed by child groups, kept up to date in its adapter.
package com.xwray.groupie;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Section implements Group, Group.Observer {

    @Nullable
    private Group header;
    private final List<Group> children = new ArrayList<>();
    private final List<Observer> observers = new ArrayList<>();

    public void setHeader(@NonNull Group header) {
        if (this.header != null) {
            this.header.unregisterGroupDataObserver(this);
        }
        this.header = header;
        header.registerGroupDataObserver(this);
        notifyObservers();
    }

    public void removeHeader() {
        if (header == null) {
            return;
        }
        header.unregisterGroupDataObserver(this);
        header = null;
        notifyObservers();
    }

    /** Replaces the children with the given groups. */
    public void update(@NonNull Collection<? extends Group> groups) {
        // Unlike Groupie, whose update diffs the old and new children with DiffUtil and reports
        // only changed ranges, this stub replaces every child and reports one change.
        replaceAll(groups);
    }

    public void replaceAll(@NonNull Collection<? extends Group> groups) {
        for (Group child : children) {
            child.unregisterGroupDataObserver(this);
        }
        children.clear();
        children.addAll(groups);
        for (Group child : children) {
            child.registerGroupDataObserver(this);
        }
        notifyObservers();
    }

    @Override
    public int getItemCount() {
        int count = header == null ? 0 : header.getItemCount();
        for (Group child : children) {
            count += child.getItemCount();
        }
        return count;
    }

    @NonNull
    @Override
    public Item getItem(int position) {
        int offset = position;
        if (header != null) {
            if (offset < header.getItemCount()) {
                return header.getItem(offset);
            }
            offset -= header.getItemCount();
        }
        for (Group child : children) {
            if (offset < child.getItemCount()) {
                return child.getItem(offset);
            }
            offset -= child.getItemCount();
        }
        throw new IndexOutOfBoundsException("Section has " + getItemCount() + " items, asked for " + position);
    }

    @Override
    public void registerGroupDataObserver(@NonNull Observer observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterGroupDataObserver(@NonNull Observer observer) {
        observers.remove(observer);
    }

    @Override
    public void onGroupChanged(@NonNull Group group) {
        notifyObservers();
    }

    /**
     * This stub reports every change as one change of the whole section, where Groupie reports
     * inserted, removed or changed item ranges.
     */
    private void notifyObservers() {
        for (Observer observer : new ArrayList<>(observers)) {
            observer.onGroupChanged(this);
        }
    }
}
