/*
 * Lists the league table of a team's league, with the team's own row highlighted. refresh reads
 * the Team from the TEAM argument and reloads it by ID through DBHelper. If the team has a league,
 * it builds a Header with the league name followed by that league's LeaguePoints rows, then sets
 * them on the inherited recyclerView.
 */
package com.taltevia.soccer24.app.singleteam;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.taltevia.soccer24.app.basefragments.BaseListFragment;
import com.taltevia.soccer24.app.basefragments.RVAdapter;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.items.Item;
import com.taltevia.soccer24.app.items.LeaguePoints;
import com.taltevia.soccer24.app.objects.Team;
import com.taltevia.soccer24.app.statisticspage.Header;

import java.util.ArrayList;

public class SingleTeamInfoFragment extends BaseListFragment {

    private Team team;


    @Override
    public void refresh() {
        super.refresh();
        DBHelper db = new DBHelper(getActivity());

        team = getArguments().getParcelable("TEAM");
        if(team != null) {
            // The argument Team supplies only the ID; league data comes from the stored copy.
            Team storedTeam = db.getTeam(team.getID());


            if (storedTeam.getLeague() != null) {
                ArrayList<Item> items = new ArrayList<>();
                items.add(new Header(storedTeam.getLeague().getName()));

                ArrayList<LeaguePoints> leaguePoints = db.getLeaguePoints(storedTeam.getLeague().getID());
                for (LeaguePoints lg : leaguePoints) {
                    // Highlight this team's row in the league table
                    if (TextUtils.equals(lg.getID(), storedTeam.getID()))
                        lg.setBackground(0xffffbbaa);
                    items.add(lg);
                }

                recyclerView.setAdapter(new RVAdapter(items));
            } else {
                // Without a league no adapter is set, so the list keeps whatever it showed before.
                Log.v("Team League", "Null");
            }
        }
        // Closed on every path, including when there is no TEAM argument.
        db.close();
    }

    static SingleTeamInfoFragment newInstance(Team team) {
        SingleTeamInfoFragment f = new SingleTeamInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("TEAM", team);
        f.setArguments(args);
        return f;
    }
}
