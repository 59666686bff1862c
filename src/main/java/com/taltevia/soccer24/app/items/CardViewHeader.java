/*
 * Shows a heading row above a card list. The name given to the constructor goes into the left
 * heading, and the right heading reads "Goals scored" unless the state is HIDE_GOALS.
 */
package com.taltevia.soccer24.app.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevia.soccer24.app.R;

/**
 * The Heading to be displayed on top of a card events list
 *
 */
public class CardViewHeader extends GeneralItem {
    /**
     * State values for the right heading; only HIDE_GOALS hides it, so SHOW_GOALS or any other
     * number keeps it visible.
     */
    public static int SHOW_GOALS = 1;
    public static int HIDE_GOALS = 2;
    private String name;
    private int state;

    public CardViewHeader(String name, Context context, int state) {
        super(context);
        this.state = state;
        this.name = name;
    }

    @Override
    public int getViewType() {
        // Type 0, the same value GeneralItem returns by default.
        return 0;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.row_player_heading, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new CardViewHeaderHolder(view);
    }

    @Override
    public void configureViewHolder(RecyclerView.ViewHolder vh1) {
        if(vh1 instanceof CardViewHeaderHolder) {
            CardViewHeaderHolder vh = (CardViewHeaderHolder) vh1;
            // A null name leaves whatever text the layout or an earlier bind put in the heading.
            if (vh.headingView != null && this.name != null) {
                vh.headingView.setText(this.name);
            }
            vh.rightHeadingView.setText("Goals scored");

            // Visibility is set in both branches because a recycled row may still carry the other
            // state from a previous bind.
            if (this.state == CardViewHeader.HIDE_GOALS) {
                vh.rightHeadingView.setVisibility(View.GONE);
            }
            else {
                vh.rightHeadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    private class CardViewHeaderHolder extends RecyclerView.ViewHolder {
        TextView headingView;
        TextView rightHeadingView;
        ImageView imageView;

        public CardViewHeaderHolder(View itemView) {
            super(itemView);
            this.headingView = (TextView) itemView.findViewById(R.id.heading);
            this.rightHeadingView = (TextView) itemView.findViewById(R.id.right_heading);
            this.imageView = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
