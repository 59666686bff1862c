/*
 * Lists every league stored in the database and, on a tap, swaps in the team list for that league.
 * Leagues are loaded when the activity is created, and each one is wrapped as a big-view league
 * item for the general adapter. The leagues field keeps the same order as the rows, so a clicked
 * position maps straight back to its league ID.
 */
package com.taltevia.soccer24.app.addteams;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.basefragments.GeneralAdapter;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.items.Item;
import com.taltevia.soccer24.app.items.LeagueItem;
import com.taltevia.soccer24.app.objects.League;

import java.util.ArrayList;

public class LeaguesChoiceFragment extends ListFragment {
    int mNum;
    ArrayList<League> leagues;
    ArrayList<Item> views;
    String title;



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DBHelper db = new DBHelper(getActivity().getBaseContext());
        this.leagues = db.getLeagues();
        this.views = new ArrayList<>();
        for (League league : leagues) {
            Item item = new LeagueItem(league,LeagueItem.BIG_VIEW);
            views.add(item);
        }
        GeneralAdapter generalAdapter = new GeneralAdapter(getActivity().getApplicationContext(),views);
        setListAdapter(generalAdapter);


    }
     @Override
     public void onListItemClick(ListView l, View v, int position, long id) {
         // The position indexes leagues directly because views was built from that list in the
         // same order.
         String league_id = leagues.get(position).getID();
         Log.v("Chosen League", league_id);
         Fragment fragment = TeamsChoiceFragment.newInstance(league_id);
         FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
         // Replacing the content of frame_container removes this fragment, and since the
         // transaction is not added to the back stack, the back key does not return to the league
         // list.
         fragmentManager.beginTransaction().replace(R.id.frame_container,fragment).commit();
        super.onListItemClick(l, v, position, id);
    }


    static LeaguesChoiceFragment newInstance(int num) {
        LeaguesChoiceFragment f = new LeaguesChoiceFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);

        return f;
    }
}
