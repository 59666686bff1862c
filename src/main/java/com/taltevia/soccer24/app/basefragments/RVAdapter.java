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
    private List<Item> items;

    /**
     * Item.getViewType() values repeat across item classes, so each class and view type pair gets
     * its own adapter view type: its index here. The first item seen with a pair builds the rows
     * for it.
     */
    private ArrayList<String> typeKeys = new ArrayList<>();
    private ArrayList<Item> typeItems = new ArrayList<>();

    public RVAdapter(List<Item> items) {
        this.items = items;
    }

    public void add(Item item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void addTop(Item item) {
        items.add(0, item);
        notifyItemInserted(0);
    }

    public void remove(Item item) {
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

    @Override
    public int getItemViewType(int position) {
        Item item = items.get(position);
        String key = item.getClass().getName() + ":" + item.getViewType();
        int type = typeKeys.indexOf(key);
        if (type == -1) {
            typeKeys.add(key);
            typeItems.add(item);
            type = typeKeys.size() - 1;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Item item = typeItems.get(viewType);
        View view = item.getView(LayoutInflater.from(parent.getContext()), parent);
        return item.getViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        items.get(position).configureViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
