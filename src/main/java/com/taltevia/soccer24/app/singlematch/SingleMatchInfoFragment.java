/*
 * Builds the event list for one match. refresh reads the match id from the arguments that
 * newInstance sets and loads the match from DBHelper. It then adds goal, yellow card, red card and
 * venue-and-league sections in that fixed order, each as a header followed by its rows. An ad item
 * goes last, and the list is handed to a new RVAdapter on the inherited recyclerView. If the id
 * matches no stored match, refresh opens MatchActivity instead.
 */
package com.taltevia.soccer24.app.singlematch;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.taltevia.soccer24.app.basefragments.BaseListFragment;
import com.taltevia.soccer24.app.basefragments.RVAdapter;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.items.CardView;
import com.taltevia.soccer24.app.items.CardViewHeader;
import com.taltevia.soccer24.app.items.Goal;
import com.taltevia.soccer24.app.items.GoogleBoxAdd;
import com.taltevia.soccer24.app.items.Item;
import com.taltevia.soccer24.app.items.SimpleCardView;
import com.taltevia.soccer24.app.objects.Card;
import com.taltevia.soccer24.app.objects.Match;
import com.taltevia.soccer24.app.oldmainpage.MatchActivity;

import java.util.ArrayList;

public class SingleMatchInfoFragment extends BaseListFragment {
    Match match;
    String match_id;

    @Override
    public void refresh() {
        super.refresh();
        Bundle bundle = this.getArguments();
        match_id = bundle.getString("matchId");
        // Without an id, nothing is loaded, and the list keeps any adapter set earlier.
        if (match_id != null){
            Log.v("MatchId", match_id);
            DBHelper db = new DBHelper(getActivity().getBaseContext());
            Log.v("Single Match Page", match_id);
            match = db.getMatch(match_id);
            // A new list is built on every refresh, so the new adapter replaces the old rows
            // rather than adding to them.
            ArrayList<Item> items =  new ArrayList<Item>();
            if(match!=null) {
                // Each section appears only when the match reports it has that kind of event. Its
                // header always comes before its rows.
                if (match.hasGoals()) {
                    CardViewHeader heading = new CardViewHeader("Goals", getActivity().getApplicationContext(), CardViewHeader.HIDE_GOALS);
                    items.add(heading);
                    ArrayList<Goal> goalArrayList = db.getGoals(match);
                    // From here on the list returned by fillArrayView is the one that gets
                    // extended.
                    items = Goal.GoalView.fillArrayView(items, goalArrayList, getActivity(), Goal.GoalView.SHOW_IMAGES);
                }
                if (match.hasYellows()) {
                    CardViewHeader heading = new CardViewHeader("Yellow cards", getActivity().getApplicationContext(), CardViewHeader.HIDE_GOALS);
                    items.add(heading);
                    ArrayList<Card> yellowArrayList = db.getYellows(match);
                    items = CardView.fillArrayView(items, yellowArrayList, getActivity(), CardView.SHOW_IMAGES);
                }
                if (match.hasReds()) {
                    CardViewHeader heading = new CardViewHeader("Red cards", getActivity().getApplicationContext(), CardViewHeader.HIDE_GOALS);
                    items.add(heading);
                    ArrayList<Card> redArrayList = db.getReds(match);
                    items = CardView.fillArrayView(items, redArrayList, getActivity(), CardView.SHOW_IMAGES);
                }
                if(match.hasInfo()){
                    CardViewHeader heading = new CardViewHeader("Venue and League",getActivity(),CardViewHeader.HIDE_GOALS);
                    items.add(heading);
                    // The location row is skipped when no place is set. The league row is always
                    // added inside this section.
                    if(match.getMatchPlace() != null) {
                        SimpleCardView locationItem = new SimpleCardView(getActivity(), "Location: " + match.getMatchPlace().getName());
                        items.add(locationItem);
                    }
                    SimpleCardView leagueItem = new SimpleCardView(getActivity(), "Tournament: " + match.getLeague().getName());
                    items.add(leagueItem);
                }
                // The ad item is appended even when no section was added, so the list always has
                // at least one row.
                GoogleBoxAdd googleBoxAdd = new GoogleBoxAdd(getActivity());
                items.add(googleBoxAdd);
                RVAdapter adapter = new RVAdapter(items);
                recyclerView.setAdapter(adapter);
            }else{
                // MatchActivity is started on top, and this activity is not finished here.
                Intent intent = new Intent(getActivity(), MatchActivity.class);
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * The id is stored under "matchId", the same key refresh reads.
     */
    static SingleMatchInfoFragment newInstance(String matchId) {
        SingleMatchInfoFragment f = new SingleMatchInfoFragment();

        Bundle args = new Bundle();
        args.putString("matchId", matchId);
        f.setArguments(args);

        return f;
    }


}
