/*
 * Produces the heading row of a statistics table: the row inflated from the heading layout shows a
 * league name and, in mini mode, hides its W, D and L column labels. The Item methods supply the
 * view type, inflate the row, wrap it in a holder and fill it. The mini flag is read only when the
 * holder is configured, so setMini has to come before that to take effect.
 */
package com.taltevia.soccer24.app.statisticspage;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.items.Item;

public class Header implements Item {
    private final String name;
    /**
     * False unless setMini is called; when true, configureViewHolder hides the W, D and L views
     * while P, GD and PTS stay visible.
     */
    private boolean mini;


    public Header(String name) {
        this.name = name;
    }

    @Override
    public int getViewType() {
        // The HEADER_ITEM ordinal differs from the LIST_ITEM ordinal used by TeamStatsItem, so
        // heading and team rows get distinct view types.
        return RowType.HEADER_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent only supplies
        // the layout params.
        return inflater.inflate(R.layout.statistics_heading_row_layout, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new CardViewHolder(view);
    }

    @Override
    public void configureViewHolder(RecyclerView.ViewHolder vh) {
        // A holder of any other class is left untouched.
        if (vh instanceof CardViewHolder) {
            CardViewHolder cardHolder = (CardViewHolder) vh;
            cardHolder.nameView.setText(name);
            if(mini){
                cardHolder.WView.setVisibility(View.GONE);
                cardHolder.DView.setVisibility(View.GONE);
                cardHolder.LView.setVisibility(View.GONE);
            }
        }
    }

    private class CardViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView PView;
        public TextView WView;
        public TextView DView;
        public TextView LView;
        public TextView GDView;
        public TextView PTSView;

        public CardViewHolder(View convertView) {
            super(convertView);
            nameView = (TextView) convertView.findViewById(R.id.team_name);
            PView = (TextView) convertView.findViewById(R.id.p);
            WView = (TextView) convertView.findViewById(R.id.w);
            DView = (TextView) convertView.findViewById(R.id.d);
            LView = (TextView) convertView.findViewById(R.id.l);
            GDView = (TextView) convertView.findViewById(R.id.gd);
            PTSView = (TextView) convertView.findViewById(R.id.pts);
        }
    }

    public void setMini(boolean mini) {
        this.mini = mini;
    }
}
