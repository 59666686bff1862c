/*
 * Builds and binds one league row for the adapters. getView inflates the big or normal layout
 * according to the view mode, getViewHolder looks up the logo and name views, and
 * configureViewHolder writes the league into them, loading the logo through Picasso when there is
 * a URL.
 */
package com.taltevia.soccer24.app.items;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.objects.League;
import com.squareup.picasso.Picasso;

/**
 * A league header row: logo and name. BIG_VIEW is a larger variant. The row sets no click
 * listener, so ListView screens get the tap through onListItemClick.
 */
public class LeagueItem implements Item {
    /**
     * Compared with the mode given to the two-argument constructor. Any other value, including the
     * default 0, picks the normal layout.
     */
    public static int BIG_VIEW = 1;

    private League league;
    /**
     * Also returned by getViewType, so big and normal rows report different types.
     */
    private int view = 0;

    public LeagueItem(League league) {
        this.league = league;
    }

    public LeagueItem(League league, int view) {
        this.league = league;
        this.view = view;
    }

    @Override
    public int getViewType() {
        return view;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        if (view == BIG_VIEW)
            return inflater.inflate(R.layout.row_league_item_big, parent, false);
        return inflater.inflate(R.layout.row_league_item, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new LeagueViewHolder(view);
    }

    @Override
    public void configureViewHolder(RecyclerView.ViewHolder vh) {
        // A holder of any other class is left untouched.
        if (vh instanceof LeagueViewHolder) {
            LeagueViewHolder vh1 = (LeagueViewHolder) vh;
            vh1.nameView.setText(league.getName());
            String url = league.getImageUrl();
            // A null or empty URL skips the network load and shows the default logo at once. With
            // a URL, the placeholder shows while loading, and a failed load ends on the same
            // default logo.
            if (url != null && !url.isEmpty()) {
                Picasso.with(vh1.logoView.getContext())
                        .load(url)
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.default_logo)
                        .into(vh1.logoView);
            } else {
                vh1.logoView.setImageResource(R.drawable.default_logo);
            }
        }
    }

    private class LeagueViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView nameView;

        public LeagueViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.league_logo);
            nameView = (TextView) itemView.findViewById(R.id.league_name);
        }
    }
}
