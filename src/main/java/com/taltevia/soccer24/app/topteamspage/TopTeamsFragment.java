/*
 * Builds a list of leagues and their top teams from the database each time the fragment resumes.
 * When nothing qualifies, it shows a placeholder instead. refresh adds a header item for each
 * league that has top teams, followed by one basic row per team. It also logs which teams have
 * info, players or news, then passes the mixed list to the recycler view. newInstance stores a
 * string argument under "num".
 */
package com.taltevia.soccer24.app.topteamspage;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.taltevia.soccer24.app.basefragments.BaseListFragment;
import com.taltevia.soccer24.app.basefragments.RVAdapter;
import com.taltevia.soccer24.app.items.Item;
import com.taltevia.soccer24.app.items.LeagueItem;
import com.taltevia.soccer24.app.items.TeamView;
import com.taltevia.soccer24.app.objects.League;
import com.taltevia.soccer24.app.objects.Team;

import java.util.ArrayList;

public class TopTeamsFragment extends BaseListFragment {

    ArrayList<Item> views;
    ArrayList<Team> teams;

    @Override
    public void onResume(){
        super.onResume();
            // Rebuilding on every resume makes the list reflect database changes made while the
            // fragment was paused.
            refresh();
    }

    @Override
    public void refresh(){
        super.refresh();

        ArrayList<League> leagues = db.getLeagues();

        views = new ArrayList<>();
        for (League league : leagues){
            // Skipping leagues without top teams keeps headers from appearing with no rows beneath
            // them.
            if (db.leagueHasTopTeams(league.getID())){
                Item item = new LeagueItem(league);
                views.add(item);
                ArrayList<Team> leagueTeams = db.getTopTeamsFromLeague(league.getID());
                for(Team team : leagueTeams){
                    TeamView teamView = new TeamView(getActivity(), team, TeamView.BASIC_LIST);
                    views.add(teamView);
                    if (team.hasInfo()){
                        Log.v("Top Teams",team.getName() + " has info");
                    }
                    if(team.hasPlayers()){
                        Log.v("Top Teams",team.getName() + " has players");
                    }
                    if (team.hasNews()){
                        Log.v("Top Teams",team.getName() + " has news");
                    }
                }
            }
        }

        // With zero items, no adapter is set and the placeholder container is made visible.
        if (views.size() > 0)
            recyclerView.setAdapter(new RVAdapter(views));
        else
            noTextContainer.setVisibility(View.VISIBLE);


    }

    static TopTeamsFragment newInstance(String num)
    {
        TopTeamsFragment f = new TopTeamsFragment();
        Bundle args = new Bundle();
        args.putString("num", num);
        f.setArguments(args);

        return f;
    }
}
