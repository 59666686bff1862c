/*
 * Contract that list rows follow: report a view type, inflate a view, wrap it in a holder, then
 * fill that holder.
 */
package com.taltevia.soccer24.app.items;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface Item {
    int getViewType();
    View getView(LayoutInflater inflater, ViewGroup parent);
    RecyclerView.ViewHolder getViewHolder(View view);
    void configureViewHolder(RecyclerView.ViewHolder vh);
}
