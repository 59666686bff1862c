/*
 * Lists a team's players under a "Players" header. refresh reads the Team from the TEAM argument
 * and asks the inherited db for that team's players. It wraps each player in a PlayerView set to
 * SHOW_GOALS, then puts the header and rows into the inherited recyclerView.
 */
package com.taltevia.soccer24.app.singleteam;

import android.os.Bundle;
import android.util.Log;

import com.taltevia.soccer24.app.basefragments.BaseListFragment;
import com.taltevia.soccer24.app.basefragments.RVAdapter;
import com.taltevia.soccer24.app.items.Item;
import com.taltevia.soccer24.app.items.PlayerView;
import com.taltevia.soccer24.app.items.PlayerViewHeader;
import com.taltevia.soccer24.app.objects.Player;
import com.taltevia.soccer24.app.objects.Team;

import java.util.ArrayList;

public class SingleTeamPlayersFragment extends BaseListFragment {
    PlayerViewHeader playerViewHeader;
    ArrayList<Player> players;
    private Team team;


    @Override
    public void refresh() {
        super.refresh();
        team = getArguments().getParcelable("TEAM");
        if(team != null) {
            ArrayList<Item> playerViews = new ArrayList<>();

            // A new header is built on every refresh and placed first, ahead of all player rows.
            playerViewHeader = new PlayerViewHeader("Players", getActivity().getBaseContext(), PlayerViewHeader.SHOW_GOALS);
            playerViews.add(playerViewHeader);
            Log.v("SingleTeamPlayers", "players of team "+team.getID());
            // This local list hides the players field of the same name; only the local list is
            // used.
            ArrayList<Player> players = db.getPlayersFromTeam(team.getID());
            Log.v("SingleTeamPlayers", "player size" + players.size());
            for (Player player : players) {
                PlayerView playerView = new PlayerView(player, getActivity().getBaseContext(), PlayerView.SHOW_GOALS);
                playerViews.add(playerView);
            }
            recyclerView.setAdapter(new RVAdapter(playerViews));
            // db is closed only when a team was present. With no TEAM argument, refresh sets no
            // adapter.
            db.close();
        }
    }

    /**
     * Stores the Team under TEAM, the key refresh reads.
     */
    static SingleTeamPlayersFragment newInstance(Team team) {
        SingleTeamPlayersFragment f = new SingleTeamPlayersFragment();
        Bundle args = new Bundle();
        args.putParcelable("TEAM", team);
        f.setArguments(args);
        return f;
    }

}
