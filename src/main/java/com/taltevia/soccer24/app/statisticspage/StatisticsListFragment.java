/*
 * Shows the points table of one league, picked by index among the leagues that have tables.
 * refresh asks the inherited db for those leagues, puts a full-size heading with the chosen
 * league's name ahead of its LeaguePoints rows and hands the list to a new RVAdapter; with no
 * leagues it shows a toast instead. The index comes from the num argument that newInstance(int)
 * stores.
 */
package com.taltevia.soccer24.app.statisticspage;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.taltevia.soccer24.app.basefragments.BaseListFragment;
import com.taltevia.soccer24.app.basefragments.RVAdapter;
import com.taltevia.soccer24.app.items.Item;
import com.taltevia.soccer24.app.items.LeaguePoints;
import com.taltevia.soccer24.app.objects.League;

import java.util.ArrayList;

public class StatisticsListFragment extends BaseListFragment {

    private ArrayList<League> leagues;
    public static final String MATCHID = "matchID";
    public static final String TEAM1ID = "team1ID";
    public static final String TEAM2ID = "team2ID";


    @Override
    public void refresh() {
        super.refresh();
        // Bundle.getInt yields 0 when num is absent, as with the match-id factory, so that path
        // shows the first league.
        int instance = getArguments().getInt("num");
        leagues = db.getLeaguesWithTables();
        ArrayList<Item> items = new ArrayList<>();
        if (leagues.size() > 0) {
            // Names are gathered in league order, so league_names[instance] and
            // leagues.get(instance) describe the same league; instance 1, for example, picks the
            // second league's name and points.
            String[] league_names = new String[leagues.size()];
            int i = 0;
            for (League league : leagues) {
                league_names[i++] = league.getName();
            }
            items.add(new Header(league_names[instance]));
            ArrayList<LeaguePoints> leaguePoints = db.getLeaguePoints(leagues.get(instance).getID());

            Log.v("Current League", leagues.get(instance).getID());
            for (LeaguePoints lg : leaguePoints) {
                Log.v("LeaguePoints", lg.getID());
                items.add(lg);
            }

            recyclerView.setAdapter(new RVAdapter(items));
        } else {
            Toast.makeText(getActivity(), "No stats to show yet", Toast.LENGTH_LONG).show();
        }

    }
    

    public static StatisticsListFragment newInstance(int num) {
        StatisticsListFragment f = new StatisticsListFragment();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);

        return f;
    }


    public static StatisticsListFragment newInstance(String matchID) {
        StatisticsListFragment f = new StatisticsListFragment();

        // Supply the match id as an argument.
        Bundle args = new Bundle();
        args.putString(MATCHID, matchID);
        f.setArguments(args);

        return f;
    }

}
