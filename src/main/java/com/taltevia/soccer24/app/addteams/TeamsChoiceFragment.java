/*
 * Shows the teams of one league as a choice list, with teams already saved as favorites built in
 * the checked state. The league ID travels in the arguments bundle from newInstance to refresh.
 * Each time refresh runs, it builds a team view per team from the database and installs them in a
 * new adapter.
 */
package com.taltevia.soccer24.app.addteams;

import android.os.Bundle;
import android.util.Log;

import com.taltevia.soccer24.app.basefragments.BaseListFragment;
import com.taltevia.soccer24.app.basefragments.RVAdapter;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.items.Item;
import com.taltevia.soccer24.app.items.TeamView;
import com.taltevia.soccer24.app.objects.Team;

import java.util.ArrayList;

public class TeamsChoiceFragment extends BaseListFragment {
    ArrayList<Team> teams;
    ArrayList<Item> views;

        /**
         * The league ID is read back by refresh under the "num" key.
         */
        static TeamsChoiceFragment newInstance(String leagueId) {
        TeamsChoiceFragment f = new TeamsChoiceFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putString("num", leagueId);
        f.setArguments(args);

        return f;
    }

    @Override
        public void refresh(){
            super.refresh();
            String league_id = getArguments().getString("num");
            Log.v("Teams Fragment", league_id);

            // Opens its own DBHelper instead of using the inherited db field, and both are built
            // from the hosting activity.
            DBHelper db = new DBHelper(getActivity().getBaseContext());
            teams = db.getTeamsFromLeague(league_id);
            views = new ArrayList<>();
            for (Team team : teams) {
                Item item;
                // Favorites are built with the extra CHECKED flag, and the other teams are built
                // without it.
                if (team.isFavorite()) {
                    item = new TeamView(getActivity(), team, TeamView.CHOICE_LIST, TeamView.CHECKED);
                    Log.v("TEAM",team.getName()+" is favorite");
                } else {
                    item = new TeamView(getActivity(), team, TeamView.CHOICE_LIST);
                }
                views.add(item);
            }
            recyclerView.setAdapter(new RVAdapter(views));
        }
}
