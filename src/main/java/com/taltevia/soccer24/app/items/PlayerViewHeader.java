/*
 * Heading row for a players list. It inflates row_player_heading, finds the heading and right-hand
 * heading, and binds the given name to the first. The second always gets the goals label, but it
 * is shown only when the state is SHOW_GOALS.
 */
package com.taltevia.soccer24.app.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevia.soccer24.app.R;

/**
 * The heading on top of a players list; with SHOW_GOALS it also labels the goals column.
 */
public class PlayerViewHeader extends GeneralItem {
    /**
     * Only SHOW_GOALS is tested, so HIDE_GOALS or any other state hides the goals label.
     */
    public static int SHOW_GOALS = 1;
    public static int HIDE_GOALS = 2;
    private String name;
    private int state;

    /**
     * context is handed to GeneralItem; this class itself keeps only name and state.
     */
    public PlayerViewHeader(String name, Context context, int state) {
        super(context);
        this.name = name;
        this.state = state;
    }

    @Override
    public int getViewType() {
        return PLAYER_HEADING;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.row_player_heading, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new PlayerViewHeaderHolder(view);
    }

    @Override
    public void configureViewHolder(RecyclerView.ViewHolder vh1) {
        if (vh1 instanceof PlayerViewHeaderHolder) {
            PlayerViewHeaderHolder vh = (PlayerViewHeaderHolder) vh1;
            vh.headingView.setText(name);
            vh.rightHeadingView.setText(R.string.goals_scored);
            // GONE rather than INVISIBLE, so a hidden goals label takes no space in the row.
            vh.rightHeadingView.setVisibility(state == SHOW_GOALS ? View.VISIBLE : View.GONE);
        }
    }

    private class PlayerViewHeaderHolder extends RecyclerView.ViewHolder {
        TextView headingView;
        TextView rightHeadingView;

        public PlayerViewHeaderHolder(View itemView) {
            super(itemView);
            this.headingView = (TextView) itemView.findViewById(R.id.heading);
            this.rightHeadingView = (TextView) itemView.findViewById(R.id.right_heading);
        }
    }
}
