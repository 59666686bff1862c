/*
 * Lists both teams' line-ups for one match. refresh reads the match id from the arguments set by
 * newInstance. For team 1 and then team 2, it looks up the team id, adds a header with the team
 * name, and appends that team's players from getMatchLineUp in LINEUP_DISPLAY mode. The combined
 * list goes to a new RVAdapter on the inherited recyclerView, and the DBHelper is closed after the
 * last query.
 */
package com.taltevia.soccer24.app.singlematch;

import android.os.Bundle;
import android.util.Log;

import com.taltevia.soccer24.app.basefragments.BaseListFragment;
import com.taltevia.soccer24.app.basefragments.RVAdapter;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.items.Item;
import com.taltevia.soccer24.app.items.PlayerView;
import com.taltevia.soccer24.app.items.PlayerViewHeader;
import com.taltevia.soccer24.app.objects.MatchTeam;
import com.taltevia.soccer24.app.objects.Player;

import java.util.ArrayList;

public class SingleMatchLineUpsFragment extends BaseListFragment {
    private String matchId;

    @Override
    public void refresh() {
        super.refresh();
        Bundle bundle = this.getArguments();
        matchId = bundle.getString("matchId");
        // Without an id, nothing is loaded, and any earlier adapter stays.
        if (matchId != null) {
            Log.v("MatchId", matchId);
            DBHelper db = new DBHelper(getActivity().getBaseContext());
            Log.v("Single Match Page", matchId);
            ArrayList<Item> items =  new ArrayList<Item>();

            // The numbers 1 and 2 pick the match's two teams. Team 1's header and players come
            // before team 2's in the list.
            String team_1Id = db.getTeamIdInMatch(matchId, 1);
            PlayerViewHeader heading_1 = new PlayerViewHeader(db.getTeamName(team_1Id), getActivity().getApplicationContext(), PlayerViewHeader.HIDE_GOALS);
            MatchTeam matchTeam1 = db.getTeamInMatch(matchId, team_1Id, true);
            // The MatchTeam found for the team id determines which players getMatchLineUp returns.
            ArrayList<Player> players_1 = db.getMatchLineUp(matchId, matchTeam1);
            Log.v("Single Match Line Size", Integer.toString(players_1.size()));

            items.add(heading_1);
            items = PlayerView.fillArrayView(items, players_1, getActivity(), PlayerView.LINEUP_DISPLAY);

            String team_2Id = db.getTeamIdInMatch(matchId, 2);
            PlayerViewHeader heading_2 = new PlayerViewHeader(db.getTeamName(team_2Id), getActivity().getApplicationContext(), PlayerViewHeader.HIDE_GOALS);
            MatchTeam matchTeam2 = db.getTeamInMatch(matchId, team_2Id, true);
            ArrayList<Player> players_2 = db.getMatchLineUp(matchId, matchTeam2);
            items.add(heading_2);
            items = PlayerView.fillArrayView(items, players_2, getActivity(), PlayerView.LINEUP_DISPLAY);

            RVAdapter adapter = new RVAdapter(items);
            recyclerView.setAdapter(adapter);
            // The database closes only after every query, once the adapter already holds the built
            // rows.
            db.close();
        }

    }

    /**
     * The id is stored under "matchId", the same key refresh reads.
     */
    static SingleMatchLineUpsFragment newInstance(String matchId) {
        SingleMatchLineUpsFragment f = new SingleMatchLineUpsFragment();

        Bundle args = new Bundle();
        args.putString("matchId", matchId);
        f.setArguments(args);

        return f;
    }

}
