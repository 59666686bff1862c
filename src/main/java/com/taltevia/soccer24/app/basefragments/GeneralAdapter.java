package com.taltevia.soccer24.app.basefragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.taltevia.soccer24.app.items.Item;

import java.util.ArrayList;

/**
 * ListView adapter over rows that build and bind themselves, like RVAdapter. Each call builds a
 * fresh row from its own item, so rows of different items never share a view.
 */
public class GeneralAdapter extends ArrayAdapter<Item> {
    private LayoutInflater inflater;

    /**
     * Resource 0 is never inflated, because getView is overridden and each item inflates its own
     * row.
     */
    public GeneralAdapter(Context context, ArrayList<Item> items) {
        super(context, 0, items);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = getItem(position);
        View view = item.getView(inflater, parent);
        // The holder is made and bound in one step and is not stored on the view.
        item.configureViewHolder(item.getViewHolder(view));
        return view;
    }
}
