/*
 * Puts a fixed ad box row into a list by inflating row_box_ad. Its holder keeps no views and
 * binding changes nothing, so the layout alone decides what the row shows.
 */
package com.taltevia.soccer24.app.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevia.soccer24.app.R;

/**
 * An ad box row to be displayed in a list
 *
 */
public class GoogleBoxAdd extends GeneralItem {

    /**
     * Carries only the row view; there are no child views to cache.
     */
    private class CardViewHolder extends RecyclerView.ViewHolder {

        public CardViewHolder(View panelRow) {
            super(panelRow);

        }

    }

    private Context context;

    public GoogleBoxAdd(Context context) {
        super(context);
        this.context = context;

    }

    @Override
    public int getViewType() {

        return 0;
    }


    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {

        return inflater.inflate(R.layout.row_box_ad, parent, false);

    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new CardViewHolder(view);
    }

    @Override
    public void configureViewHolder(RecyclerView.ViewHolder vh1) {
        // Accepts the matching holder but sets nothing on it.
        if (vh1 instanceof CardViewHolder) {
            CardViewHolder vh = (CardViewHolder) vh1;



        }
    }


}
