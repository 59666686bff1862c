/*
 * Lists the matches for one date topic, grouped under league header rows. The topic comes from the
 * arguments that newInstance sets, so the fragment must be made through newInstance. Each refresh
 * queries every league in turn and skips leagues with no matches on that date; with league A
 * having two matches and league B none, the list holds A's header followed by its two matches.
 */
package com.taltevia.soccer24.app.oldmainpage;

import android.os.Bundle;

import com.taltevia.soccer24.app.basefragments.BaseListFragment;
import com.taltevia.soccer24.app.basefragments.RVAdapter;
import com.taltevia.soccer24.app.items.Item;
import com.taltevia.soccer24.app.items.LeagueItem;
import com.taltevia.soccer24.app.items.MatchView;
import com.taltevia.soccer24.app.objects.League;
import com.taltevia.soccer24.app.objects.Match;

import java.util.ArrayList;

public class MatchListingFragment extends BaseListFragment {
    public static String ARG = "dateTopic";
    RVAdapter adapter;
    ArrayList<Item> views;

    public void setViews(ArrayList<Item> views) {
        this.views = views;
    }

    @Override
    public void refresh() {
        super.refresh();
        // The list is rebuilt from the database on each refresh, so a list passed to setViews is
        // replaced here.
        views = new ArrayList<>();

        String dateTopic = getArguments().getString(ARG);
        if (dateTopic != null) {
            ArrayList<League> leagues = db.getLeagues();
            for (League league : leagues) {
                ArrayList<Match> matches = db.getMatchesFromDateTopic(dateTopic, league.getID());

                if (matches.size() > 0) {
                    views.add(new LeagueItem(league));

                    for (Match match : matches)
                        views.add(new MatchView(getActivity(), match));
                }

            }
        }
        // A new, empty adapter is set before the rows are added, so rows from an earlier refresh
        // never remain.
        adapter = new RVAdapter(new ArrayList<Item>());
        recyclerView.setAdapter(adapter);

        for (Item v : views) {
            adapter.add(v);
            adapter.notifyDataSetChanged();
        }
    }

    public static MatchListingFragment newInstance(String dateTopic) {
        MatchListingFragment f = new MatchListingFragment();

        Bundle args = new Bundle();
        args.putString(ARG, dateTopic);

        f.setArguments(args);

        return f;
    }
}
