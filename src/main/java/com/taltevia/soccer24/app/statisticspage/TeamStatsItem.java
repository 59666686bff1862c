/*
 * Represents one team row of a statistics table: list position, team image resource, name and the
 * P, W, D, L, GD and PTS numbers. Values come from the constructor and can be changed through the
 * setters. configureViewHolder reads them at bind time, so a setter's change appears only after
 * the row is bound again. Its view type is the LIST_ITEM ordinal, which separates it from Header
 * rows in the same list.
 */
package com.taltevia.soccer24.app.statisticspage;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.items.Item;

class TeamStatsItem implements Item {
    private int position;
    /**
     * Boxed, but passed to setImageResource, which takes an int, so it is unboxed when the row is
     * bound.
     */
    private Integer imgId;
    private String name;
    private int P;
    private int W;
    private int D;
    private int L;
    private int GD;
    private int PTS;

    TeamStatsItem(int position, Integer imgId, String name, int p, int w, int d, int l, int GD, int PTS) {
        this.position = position;
        this.imgId = imgId;
        this.P = p;
        this.W = w;
        this.D = d;
        this.L = l;
        this.GD = GD;
        this.PTS = PTS;
        this.name = name;
    }

    @Override
    public int getViewType() {
        return RowType.LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        // Inflated without attaching, leaving the RecyclerView to add the row.
        return inflater.inflate(R.layout.statistics_row_layout, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new CardViewHolder(view);
    }

    @Override
    public void configureViewHolder(RecyclerView.ViewHolder vh) {
        if (vh instanceof CardViewHolder) {
            CardViewHolder cardHolder = (CardViewHolder) vh;
            // Position gets a trailing dot, so 3 gives "3."; the other numbers go through
            // Integer.toString, so a goal difference of -2 shows as "-2".
            cardHolder.numberView.setText(Integer.toString(position) + ".");
            cardHolder.imgView.setImageResource(imgId);
            cardHolder.nameView.setText(name);
            cardHolder.PView.setText(Integer.toString(P));
            cardHolder.WView.setText(Integer.toString(W));
            cardHolder.DView.setText(Integer.toString(D));
            cardHolder.LView.setText(Integer.toString(L));
            cardHolder.GDView.setText(Integer.toString(GD));
            cardHolder.PTSView.setText(Integer.toString(PTS));
        }
    }

    /**
     * Each column view is looked up once, when the holder is created, so binding only sets values;
     * the ids are upper-case letters, unlike Header's lower-case ones, since the two rows use
     * different layouts.
     */
    private class CardViewHolder extends RecyclerView.ViewHolder {
        TextView numberView;
        ImageView imgView;
        TextView nameView;
        TextView PView;
        TextView WView;
        TextView DView;
        TextView LView;
        TextView GDView;
        TextView PTSView;

        public CardViewHolder(View view) {
            super(view);
            numberView = (TextView) view.findViewById(R.id.number);
            imgView = (ImageView) view.findViewById(R.id.team_image);
            nameView = (TextView) view.findViewById(R.id.team_name);
            PView = (TextView) view.findViewById(R.id.P);
            WView = (TextView) view.findViewById(R.id.W);
            DView = (TextView) view.findViewById(R.id.D);
            LView = (TextView) view.findViewById(R.id.L);
            GDView = (TextView) view.findViewById(R.id.GD);
            PTSView = (TextView) view.findViewById(R.id.PTS);
        }
    }

    public void setPTS(int PTS) {
        this.PTS = PTS;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImgId(Integer imgId) {
        this.imgId = imgId;
    }

    public void setP(int p) {
        P = p;
    }

    public void setW(int w) {
        W = w;
    }

    public void setD(int d) {
        D = d;
    }

    public void setL(int l) {
        L = l;
    }

    public void setGD(int GD) {
        this.GD = GD;
    }
}
