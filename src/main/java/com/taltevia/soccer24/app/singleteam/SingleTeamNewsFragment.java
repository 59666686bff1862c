/*
 * Lists news for a team. refresh loads the team's news items from DBHelper by team ID, flags the
 * first one, and sets them on the inherited recyclerView. The Team lives in a field set by
 * newInstance rather than in the arguments.
 */
package com.taltevia.soccer24.app.singleteam;

import com.taltevia.soccer24.app.basefragments.BaseListFragment;
import com.taltevia.soccer24.app.basefragments.RVAdapter;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.items.Item;
import com.taltevia.soccer24.app.items.NewsItem;
import com.taltevia.soccer24.app.objects.Team;

import java.util.ArrayList;

public class SingleTeamNewsFragment extends BaseListFragment {

    ArrayList<Item> news;
    private Team team;

    @Override
    public void refresh() {
        super.refresh();
        DBHelper db = new DBHelper(getActivity());

        if(team != null) {

            news = db.getTeamNews(team.getID());
            // Only the first item is flagged, and the cast expects getTeamNews to return NewsItem
            // elements; an empty list skips the flag but still sets an adapter.
            if (!news.isEmpty())
                ((NewsItem)news.get(0)).setFirst(true);
            recyclerView.setAdapter(new RVAdapter(news));
        }
        db.close();
    }



    /**
     * The team goes straight into the field instead of a Bundle, so it is present only on the
     * instance this method returns.
     */
    static SingleTeamNewsFragment newInstance(Team team) {
        SingleTeamNewsFragment f = new SingleTeamNewsFragment();
        f.team = team;
        return f;
    }
}
