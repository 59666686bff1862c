/*
 * Shows the teams whose words match a search query as a scrolling list. newInstance stores the
 * query in the arguments bundle, and refresh reads it back, asks the database for matching teams
 * and wraps each one in a basic-list team view. When there are no results, the empty-state
 * container is shown instead.
 */
package com.taltevia.soccer24.app;

import android.os.Bundle;
import android.view.View;

import com.taltevia.soccer24.app.basefragments.BaseListFragment;
import com.taltevia.soccer24.app.basefragments.RVAdapter;
import com.taltevia.soccer24.app.items.Item;
import com.taltevia.soccer24.app.items.TeamView;
import com.taltevia.soccer24.app.objects.Team;

import java.util.ArrayList;

public class SearchableFragment extends BaseListFragment {
    String query;
    ArrayList<Team> teams;
    ArrayList<Item> views;

    static SearchableFragment newInstance(String query) {
        SearchableFragment f = new SearchableFragment();
        Bundle args = new Bundle();
        args.putString("query", query);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reruns the search on every resume, on top of the refresh the base class already runs
        // when the activity is created.
        refresh();
    }

    @Override
    public void refresh(){
        super.refresh();
        this.query = getArguments().getString("query");
        views = new ArrayList<>();
        teams = db.getWordMatches(query, null);
        if (teams != null) {
            for(Team team : teams) {
                TeamView teamView = new TeamView(getActivity(), team, TeamView.BASIC_LIST);
                views.add(teamView);
            }
            if(views.size() >0) {
                recyclerView.setAdapter(new RVAdapter(views));
            }
        }
        if(views.size() >0) {
            recyclerView.setAdapter(new RVAdapter(views));
        }else{
            noTextContainer.setVisibility(View.VISIBLE);
        }
    }
}
