/*
 * One row of a league table. Setters store the position, played, wins, draws, losses, goal
 * difference and points as text, and setID looks the team up in the local database. Binding loads
 * the team's logo with Picasso, writes the figures into the row and paints the background when a
 * colour is set. In mini mode it hides the win, draw, loss and image columns. Call setContext
 * before setID, and setID before the row is bound, because the team loads only when a context is
 * present and binding reads it.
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
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.objects.Team;
import com.squareup.picasso.Picasso;

public class LeaguePoints implements Item {
    private String position;
    private String ID;
    private String league;
    private String played;
    private String wins;
    private String draws;
    private String loses;
    private String GD;
    private String points;
    private Context context;
    /**
     * Background colour; 0 means the layout's own background is left alone.
     */
    private int color;
    private Team team;
    /**
     * When true the row shows only the position, name, played, goal difference and points.
     */
    boolean mini = false;

    /**
     * Caches the row's views so a recycled row is filled without lookups.
     */
    private class CardViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public ImageView imgView;
        public TextView nameView;
        public TextView PView;
        public TextView WView;
        public TextView DView;
        public TextView LView;
        public TextView GDView;
        public TextView PTSView;
        public TextView numberView;

        public CardViewHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.container);
            this.numberView = (TextView) view.findViewById(R.id.number);
            this.imgView = (ImageView) view.findViewById(R.id.team_image);
            this.nameView = (TextView) view.findViewById(R.id.team_name);
            this.PView = (TextView) view.findViewById(R.id.P);
            this.WView = (TextView) view.findViewById(R.id.W);
            this.DView = (TextView) view.findViewById(R.id.D);
            this.LView = (TextView) view.findViewById(R.id.L);
            this.GDView = (TextView) view.findViewById(R.id.GD);
            this.PTSView = (TextView) view.findViewById(R.id.PTS);
        }
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
        // Without a context no lookup happens and the team stays as it was, e.g. still null on a
        // fresh row.
        if (this.context != null) {
            DBHelper db = new DBHelper(context);
            this.team = db.getTeam(ID);
            // The helper is closed right after this one read; the item keeps only the Team it
            // returned.
            db.close();
        }
    }

    public void setBackground(int color) {
        this.color = color;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getLeague() {
        return league;
    }

    public void setLeague(String league) {
        this.league = league;
    }

    public String getPlayed() {
        return played;
    }

    public void setPlayed(String played) {
        this.played = played;
    }

    public String getWins() {
        return wins;
    }

    public void setWins(String wins) {
        this.wins = wins;
    }

    public String getDraws() {
        return draws;
    }

    public void setDraws(String draws) {
        this.draws = draws;
    }

    public String getLoses() {
        return loses;
    }

    public void setLoses(String loses) {
        this.loses = loses;
    }

    public String getGD() {
        return GD;
    }

    public void setGD(String GD) {
        this.GD = GD;
    }

    public void setMini(boolean mini) {
        this.mini = mini;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.statistics_row_layout, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new CardViewHolder(view);
    }

    @Override
    public void configureViewHolder(RecyclerView.ViewHolder vh1) {
        if (vh1 instanceof CardViewHolder) {
            CardViewHolder vh = (CardViewHolder) vh1;
            // Set team's image by Picasso
            String url = team.getImageUrl();
            // The logo is loaded only for a non-empty address; otherwise the default logo is set
            // directly.
            if (url != null && !url.isEmpty()){
                Picasso.with(context)
                        .load(team.getImageUrl())
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.default_logo)
                        .into(vh.imgView);
            }
            else {
                // Cancelling first stops an earlier pending load into this recycled view from
                // later replacing the default logo.
                Picasso.with(context).cancelRequest(vh.imgView);
                vh.imgView.setImageResource(R.drawable.default_logo);
            }

            // The position gets a trailing dot, e.g. "3" shows as "3.".
            vh.numberView.setText(position + ".");
            vh.nameView.setText(team.getShortName());
            vh.PView.setText(played);
            vh.GDView.setText(GD);
            vh.PTSView.setText(points);
            if (color != 0) {
                vh.container.setBackgroundColor(color);
            }

            // Mini mode hides these columns without filling them; full mode writes wins, draws and
            // losses into them.
            if (mini) {
                vh.WView.setVisibility(View.GONE);
                vh.DView.setVisibility(View.GONE);
                vh.LView.setVisibility(View.GONE);
                vh.imgView.setVisibility(View.GONE);
            }
            else {
                vh.WView.setText(wins);
                vh.DView.setText(draws);
                vh.LView.setText(loses);
            }
        }
    }
}
