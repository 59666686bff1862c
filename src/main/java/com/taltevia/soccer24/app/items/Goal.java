/*
 * Holds one goal event and the list row that shows it. Goal carries the scorer, time, team logo,
 * ids and match, and can be passed through a Parcel. GoalView wraps a goal and picks a left or
 * right row by which side scored. On binding it looks the team and player up in the local database
 * to fill the name, time, a "Goal" label and optionally an image. The static fillArrayView helpers
 * turn goal lists into list items.
 */
package com.taltevia.soccer24.app.items;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.objects.Match;
import com.taltevia.soccer24.app.objects.Player;
import com.taltevia.soccer24.app.objects.Team;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The goal event which contain the goal scorer player name and the goal time
 *
 */
public class Goal implements Parcelable {
    private String time;
    private String playerName;
    private String teamLogo;
    private String id;
    private String matchID;
    private Match match;
    private String playerID;
    private String teamID;
    /**
     * Chooses the right-hand row layout in GoalView; stays false until setMatch or setByTeam2
     * changes it.
     */
    private boolean byTeam2 = false;

    public Goal() {
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setTeamLogo(String teamLogo) {
        this.teamLogo = teamLogo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMatchID() {
        return matchID;
    }

    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    public Match getMatch() {
        return match;
    }

    /**
     * Call setTeamID first: the side is worked out once here from the current team id, and a later
     * setTeamID does not update it.
     */
    public void setMatch(Match match) {
        this.match = match;

        // TextUtils.equals treats two nulls as equal, so a null team id checked against a null
        // second-team id also marks the goal as by team 2.
        if (TextUtils.equals(match.getTeam2().getID(), this.teamID))
            byTeam2 = true;
        else
            byTeam2 = false;
    }

    public String getTeamID() {
        return teamID;
    }

    public void setTeamID(String teamID) {
        this.teamID = teamID;
    }

    public String getPlayerID() {
        return playerID;
    }

    public void setPlayerID(String playerID) {
        this.playerID = playerID;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Goal(String playerName, String time, String teamLogo) {
        this.playerName = playerName;
        this.time = time;
        this.teamLogo = teamLogo;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getTime() {
        return time;
    }

    public String getTeamLogo() {
        return teamLogo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isByTeam2() {
        return byTeam2;
    }

    public void setByTeam2(boolean byTeam2) {
        this.byTeam2 = byTeam2;
    }

    /**
     * Only the player name, time and team logo go into the parcel, in this order. Ids, match and
     * byTeam2 are not carried, so a goal read back has null ids and byTeam2 false.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(playerName);
        out.writeString(time);
        out.writeString(teamLogo);
    }

    public static final Parcelable.Creator<Goal> CREATOR
            = new Parcelable.Creator<Goal>() {
        public Goal createFromParcel(Parcel in) {
            return new Goal(in);
        }

        public Goal[] newArray(int size) {
            return new Goal[size];
        }
    };

    /**
     * The read order must match writeToParcel exactly, since the parcel's strings carry no field
     * names.
     */
    private Goal(Parcel in) {
        playerName = in.readString();
        time = in.readString();
        teamLogo = in.readString();
    }

    /**
     * The row for one goal; binding mirrors CardView but always labels the event "Goal" and has no
     * card-colour image.
     */
    public static class GoalView extends GeneralItem {
        /**
         * Only SHOW_IMAGES is checked when binding; other values, SHOW_TIME included, leave the
         * image hidden.
         */
        public static int SHOW_TIME = 1;
        public static int SHOW_IMAGES = 2;

        private Context context;
        private Goal goal;
        private int displayState = 0;
        DBHelper db;

        GoalView(Goal goal, Context context) {
            super(context);
            this.goal = goal;
            this.context = context;
            this.db = new DBHelper (context);
        }

        /**
         * Used by fillArrayView so every row in a batch shares one display state.
         */
        GoalView(Goal goal, Context context, int displayState) {
            super(context);
            this.goal = goal;
            this.context = context;
            this.displayState = displayState;
            this.db = new DBHelper(context);
        }

        public void setDisplayState(int state) {
            this.displayState = state;
        }

        @Override
        public int getViewType() {
            return PLAYER_VIEW;
        }

        @Override
        public View getView(LayoutInflater inflater, ViewGroup parent) {
            // Goals by the second team use the right-aligned layout, all others the left one.
            if (goal.isByTeam2())
                return inflater.inflate(R.layout.row_match_event_right, parent, false);
            else
                return inflater.inflate(R.layout.row_match_event_left, parent, false);
        }

        @Override
        public RecyclerView.ViewHolder getViewHolder(View view) {
            return new CardViewHolder(view);
        }

        @Override
        public void configureViewHolder(RecyclerView.ViewHolder vh1) {
            // Binds only holders created by this row's getViewHolder; others are left as they are.
            if (vh1 instanceof CardViewHolder) {
                CardViewHolder vh = (CardViewHolder) vh1;
                DBHelper db = new DBHelper(context);
                Log.v("goal teamID", "" + goal.getTeamID());
                Team team = db.getTeam(goal.getTeamID());
                Player player = db.getPlayer(goal.getPlayerID());
                if (team != null) {
                    team.setContext(this.context);
                }
                // The name counts as missing when it is null, empty or "null" in any case; then
                // the team's short name is used, or empty text when the team is not found.
                if (goal.getPlayerName() != null && !goal.getPlayerName().isEmpty() && !goal.getPlayerName().equalsIgnoreCase("null")) {
                    vh.playerName.setText(goal.getPlayerName());
                } else {
                    if (team != null) {
                        vh.playerName.setText(team.getShortName());
                    }
                    else {
                        vh.playerName.setText("");
                    }
                }
                vh.time.setText(goal.getTime());
                // Reset on every bind so a recycled holder does not keep the image from its
                // previous row.
                vh.imageView.setVisibility(View.GONE);
                vh.event.setText("Goal");
                if (this.displayState == GoalView.SHOW_IMAGES) {
                    vh.imageView.setVisibility(View.VISIBLE);

                    // The player's image takes priority; the team logo is asked for only when the
                    // player is not found or has no image address.
                    String playerUrl = player != null ? player.getImageUrl() : null;
                    if (playerUrl != null && !playerUrl.isEmpty()) {
                        Picasso.with(this.context)
                                .load(playerUrl)
                                .placeholder(R.drawable.placeholder)
                                .error(R.drawable.default_logo)
                                .into(vh.imageView);
                    }
                    else if (team != null) {
                        // The team logo stands in only when the player has no image address.
                        String url = team.getImageUrl();
                        if (url != null && !url.isEmpty()){
                            Picasso.with(this.context)
                                    .load(url)
                                    .placeholder(R.drawable.placeholder)
                                    .error(R.drawable.default_logo)
                                    .into(vh.imageView);
                        }
                    }
                }
            }
        }

        /**
         * Caches the row's four views; unlike CardView's holder it has no card-colour view.
         */
        private class CardViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView playerName;
            TextView event;
            TextView time;

            public CardViewHolder(View panelRow) {
                super(panelRow);
                this.imageView = (ImageView) panelRow.findViewById(R.id.image);
                this.playerName = (TextView) panelRow.findViewById(R.id.player_name);
                this.event = (TextView) panelRow.findViewById(R.id.event);
                this.time = (TextView) panelRow.findViewById(R.id.time);
            }
        }

        /**
         * Returns a new list; an empty goal list gives an empty one.
         */
        public static ArrayList<Item> fillArrayView(ArrayList<Goal> goals, Context context, int displayState) {
            ArrayList<Item> goalViews = new ArrayList<>();
            GoalView goalView;
            for (Goal goal: goals) {
                goalView = new GoalView(goal, context, displayState);
                goalViews.add(goalView);
            }
            return goalViews;
        }

        /**
         * Adds to the passed list and returns that same list, keeping existing items first.
         */
        public static ArrayList<Item> fillArrayView(ArrayList<Item> goalViews, ArrayList<Goal> goals, Context context, int displayState) {
            GoalView goalView;
            for (Goal goal: goals) {
                goalView = new GoalView(goal, context, displayState);
                goalViews.add(goalView);
            }
            return goalViews;
        }
    }

}
