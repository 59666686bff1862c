package com.taltevia.soccer24.app.basefragments;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevia.soccer24.app.items.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over the caller's own list of rows; each row builds and binds itself.
 */
public class RVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's list, changed in place by add, addTop, remove and empty. Changing it
     * from outside needs a matching notify call.
     */
    private List<Item> items;
    private List<Item> given = new ArrayList<>();

    public RVAdapter(List<Item> items) {
        this.items = items;
    }

    public void add(Item item) {
        items.add(item);
        // The new item is last, so its position is size - 1.
        notifyItemInserted(items.size() - 1);
    }

    public void addTop(Item item) {
        items.add(0, item);
        notifyItemInserted(0);
    }

    public void remove(Item item) {
        // indexOf matches by equals. An item not in the list is ignored without a notify.
        int position = items.indexOf(item);
        if (position != -1) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void empty() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Items of one class and view type may still pick different layouts (an event on team 1's or
     * team 2's side), and rows keep listeners of the item that built them, so each row's view type
     * is its item's index among the items this adapter has been given, and that item builds it.
     */
    @Override
    public int getItemViewType(int position) {
        Item item = items.get(position);
        for (int i = 0; i < given.size(); i++) {
            // Matching is by identity, so two equal but distinct items get separate view types.
            if (given.get(i) == item) {
                return i;
            }
        }
        // given is only appended to, so a view type number always maps to the same item.
        given.add(item);
        return given.size() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is an index into given, as assigned by getItemViewType.
        Item item = given.get(viewType);
        View view = item.getView(LayoutInflater.from(parent.getContext()), parent);
        return item.getViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are only reused within one view type, so the item bound here is the one that
        // built this holder.
        items.get(position).configureViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
