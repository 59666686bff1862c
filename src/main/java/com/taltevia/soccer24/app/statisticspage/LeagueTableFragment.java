/*
 * Shows one league's table for a single team or for a match, highlighting the rows of the teams
 * involved. refresh reads the arguments set by one of the newInstance factories: a match id is
 * looked up through DBHelper to get both teams and the league, otherwise the parcelled team
 * supplies the league. The heading and every points row are set to mini before being handed to a
 * new RVAdapter, and the DBHelper is opened and closed within each refresh.
 */
package com.taltevia.soccer24.app.statisticspage;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.taltevia.soccer24.app.basefragments.BaseListFragment;
import com.taltevia.soccer24.app.basefragments.RVAdapter;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.items.Item;
import com.taltevia.soccer24.app.items.LeaguePoints;
import com.taltevia.soccer24.app.objects.League;
import com.taltevia.soccer24.app.objects.Match;
import com.taltevia.soccer24.app.objects.Team;

import java.util.ArrayList;

public class LeagueTableFragment extends BaseListFragment {

    private Team team1;
    private Team team2;
    private League league;
    private Match match;
    public static final String MATCHID = "matchID";

    @Override
    public void refresh() {
        super.refresh();
        DBHelper db = new DBHelper(getActivity());
        // Read first but overwritten by the match's first team when a match id is present, so a
        // match id takes precedence over a team.
        team1 = getArguments().getParcelable("TEAM");
        String matchID = getArguments().getString(MATCHID);
        if (matchID != null) {
            match = db.getMatch(matchID);
            team1 = match.getTeam1();
            team2 = match.getTeam2();
            league = match.getLeague();
        } else if (team1 != null) {
            league = team1.getLeague();
        }

        if (league != null) {
            ArrayList<Item> items = new ArrayList<>();
            Header header = new Header(league.getName());
            header.setMini(true);
            items.add(header);
            ArrayList<LeaguePoints> leaguePoints = db.getLeaguePoints(league.getID());


            // Each row whose ID equals either team's ID gets the same background value; the null
            // checks keep an absent second team, as in the team-only case, out of the comparison.
            for (LeaguePoints lg : leaguePoints) {
                if (team1 != null && TextUtils.equals(lg.getID(), team1.getID())) {
                    lg.setBackground(0xFFFFBBAA);
                }
                if (team2 != null && TextUtils.equals(lg.getID(), team2.getID())) {
                    lg.setBackground(0xFFFFBBAA);
                }
                lg.setMini(true);
                items.add(lg);
            }

            recyclerView.setAdapter(new RVAdapter(items));
        } else {
            // With no league found, no adapter is set and only a verbose log entry is written.
            Log.v("Team League", "Null");
        }

        db.close();
    }

    /**
     * The team travels as a Parcelable under the TEAM key that refresh reads.
     */
    static LeagueTableFragment newInstance(Team team) {
        LeagueTableFragment f = new LeagueTableFragment();

        // Supply the team as an argument.
        Bundle args = new Bundle();
        args.putParcelable("TEAM", team);
        f.setArguments(args);

        return f;
    }

    public static LeagueTableFragment newInstance(String matchID) {
        LeagueTableFragment f = new LeagueTableFragment();

        // Supply the match id as an argument.
        Bundle args = new Bundle();
        args.putString(MATCHID, matchID);
        f.setArguments(args);

        return f;
    }

}
