/*
 * Shows a match's statistics. refresh loads the match by the id in its arguments and closes the
 * database at once. It then converts each team's possession, shots, offsides and corners from
 * strings to ints. If the match has stats, it adds a header plus one MatchStatsPanel for each
 * statistic where either team's value is non-zero. The list goes to the inherited recyclerView
 * through a new RVAdapter, and it is empty when the match has no stats.
 */
package com.taltevia.soccer24.app.singlematch;

import android.os.Bundle;
import android.util.Log;

import com.taltevia.soccer24.app.basefragments.BaseListFragment;
import com.taltevia.soccer24.app.basefragments.RVAdapter;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.items.Item;
import com.taltevia.soccer24.app.items.MatchStatsPanel;
import com.taltevia.soccer24.app.items.PlayerViewHeader;
import com.taltevia.soccer24.app.objects.Match;

import java.util.ArrayList;

public class SingleMatchStatsFragment extends BaseListFragment {

    String match_id;

    @Override
    public void refresh() {
        super.refresh();

        Bundle bundle = this.getArguments();
        match_id = bundle.getString("matchId");
        // Without an id, nothing is loaded, and any earlier adapter stays.
        if (match_id != null) {
            Log.v("MatchId", match_id);
            DBHelper db = new DBHelper(getActivity().getBaseContext());
            Log.v("Single Match Page", match_id);

            Match match = db.getMatch(match_id);
            // The helper is closed straight after the only read. Everything below works on the
            // in-memory Match.
            db.close();

            ArrayList<Item> items = new ArrayList<Item>();

            // Stats arrive as strings. An empty string counts as 0, and anything else goes through
            // Integer.valueOf, which throws NumberFormatException on non-numeric text such as
            // "55%".
            String team1_possession_string = match.getTeam1().getMatchStat().getPossession();
            String team2_possession_string = match.getTeam2().getMatchStat().getPossession();
            int team1_possession = 0;
            if (team1_possession_string.isEmpty()) {
                team1_possession = 0;
            } else {
                team1_possession = Integer.valueOf(team1_possession_string);
            }
            int team2_possession = 0;
            if (team2_possession_string.isEmpty()) {
                team2_possession = 0;
            } else {
                team2_possession = Integer.valueOf(team2_possession_string);
            }

            // Shots, offsides and corners below follow the same empty-means-zero conversion.
            String team1_shots_string = match.getTeam1().getMatchStat().getShots();
            String team2_shots_string = match.getTeam2().getMatchStat().getShots();
            int team1_shots = 0;
            if (team1_shots_string.isEmpty()) {
                team1_shots = 0;
            } else {
                team1_shots = Integer.valueOf(team1_shots_string);
            }
            int team2_shots = 0;
            if (team2_shots_string.isEmpty()) {
                team2_shots = 0;
            } else {
                team2_shots = Integer.valueOf(team2_shots_string);
            }

            String team1_offsides_string = match.getTeam1().getMatchStat().getOffSides();
            String team2_offsides_string = match.getTeam2().getMatchStat().getOffSides();
            int team1_offsides = 0;
            if (team1_offsides_string.isEmpty()) {
                team1_offsides = 0;
            } else {
                team1_offsides = Integer.valueOf(team1_offsides_string);
            }
            int team2_offsides = 0;
            if (team2_offsides_string.isEmpty()) {
                team2_offsides = 0;
            } else {
                team2_offsides = Integer.valueOf(team2_offsides_string);
            }

            String team1_corners_string = match.getTeam1().getMatchStat().getCorners();
            String team2_corners_string = match.getTeam2().getMatchStat().getCorners();
            int team1_corners = 0;
            if (team1_corners_string.isEmpty()) {
                team1_corners = 0;
            } else {
                team1_corners = Integer.valueOf(team1_corners_string);
            }
            int team2_corners = 0;
            if (team2_corners_string.isEmpty()) {
                team2_corners = 0;
            } else {
                team2_corners = Integer.valueOf(team2_corners_string);
            }

            // This check gates only the panels. The parsing above runs whether or not the match
            // has stats.
            if (match.hasMatchStats()) {
                PlayerViewHeader heading = new PlayerViewHeader("Match Stats", getActivity().getApplicationContext(), PlayerViewHeader.HIDE_GOALS);
                items.add(heading);

                // A panel appears when at least one side is non-zero: 0 and 3 still shows, while 0
                // and 0 is left out. Each panel gets the ints for its comparison and the raw
                // strings as labels.
                if (team1_possession != 0 || team2_possession != 0) {
                    MatchStatsPanel possessionPanel = new MatchStatsPanel("Possession",
                            team1_possession, team2_possession,
                            team1_possession_string + "%", team2_possession_string + "%",
                                    getActivity().getBaseContext());
                    items.add(possessionPanel);
                }

                // Shots, offsides and corners use the same either-side-non-zero rule, with their
                // strings shown unchanged.
                if (team1_shots != 0 || team2_shots != 0) {
                    MatchStatsPanel shotsPanel = new MatchStatsPanel("Shots",
                            team1_shots, team2_shots,
                            team1_shots_string, team2_shots_string,
                            getActivity().getBaseContext());
                    items.add(shotsPanel);
                }

                if (team1_offsides != 0 || team2_offsides != 0) {
                    MatchStatsPanel offsidesPanel = new MatchStatsPanel("Off-Sides",
                            team1_offsides, team2_offsides,
                            team1_offsides_string, team2_offsides_string,
                            getActivity().getBaseContext());
                    items.add(offsidesPanel);
                }

                if (team1_corners != 0 || team2_corners != 0) {
                    MatchStatsPanel cornersPanel = new MatchStatsPanel("Corner Kicks",
                            team1_corners, team2_corners,
                            team1_corners_string, team2_corners_string,
                            getActivity().getBaseContext());
                    items.add(cornersPanel);
                }

            }

            // The adapter is set even when the list is empty, which replaces rows from an earlier
            // refresh.
            RVAdapter adapter = new RVAdapter(items);
            recyclerView.setAdapter(adapter);
        }//end if

    }//end refresh

    /**
     * The id is stored under "matchId", the same key refresh reads.
     */
    static SingleMatchStatsFragment newInstance(String matchId) {
        SingleMatchStatsFragment f = new SingleMatchStatsFragment();
        Bundle args = new Bundle();
        args.putString("matchId", matchId);
        f.setArguments(args);
        return f;
    }

}
