/*
 * Base class for list rows: it keeps a context and by default returns type 0, no view and no
 * holder, so subclasses override what they need.
 */
package com.taltevia.soccer24.app.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base list item with empty default behaviour.
 *
 */
public class GeneralItem implements Item {
    /**
     * View type numbers that subclasses may return from getViewType; the base default stays 0.
     */
    public static int GOAL_VIEW = 1;
    public static int PLAYER_HEADING = 2;
    public static int MATCH_VIEW = 3;
    public static int CARD_VIEW = 4;
    public static int PLAYER_VIEW = 5;

    public GeneralItem(Context context)
    {
        this.context = context;
    }

    private Context context;
    @Override
    public int getViewType()
    {
        return 0;
    }
    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent)
    {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    @Override
    public void configureViewHolder(RecyclerView.ViewHolder vh)
    {

    }
}
