package com.taltevia.soccer24.app.oldmainpage;

import android.os.Bundle;

import com.taltevia.soccer24.app.basefragments.BaseListFragment;
import com.taltevia.soccer24.app.basefragments.RVAdapter;
import com.taltevia.soccer24.app.items.Item;
import com.taltevia.soccer24.app.items.NewsItem;

import java.util.ArrayList;

public class NewsListingFragment extends BaseListFragment {
    RVAdapter adapter;
    ArrayList<NewsItem> views;
    public void setViews(ArrayList<NewsItem> views) {
        this.views = views;
    }

    @Override
    public void refresh() {
        super.refresh();
        adapter = new RVAdapter(new ArrayList<Item>());
        recyclerView.setAdapter(adapter);
        // A fragment the system recreates reads its articles again by the ids newInstance kept;
        // one deleted since is left out.
        if (views == null) {
            views = new ArrayList<>();
            for (String id : getArguments().getStringArrayList("NEWS")) {
                NewsItem item = db.getNewsItem(id);
                if (item != null)
                    views.add(item);
            }
        }
        for (Item v : views) {
            adapter.add(v);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The list is held in a field, and its ids in the arguments Bundle, so a fragment the system
     * recreates can read it again.
     */
    public static NewsListingFragment newInstance(ArrayList<NewsItem> views) {
        NewsListingFragment f = new NewsListingFragment();
        f.setViews(views);
        ArrayList<String> ids = new ArrayList<>();
        for (NewsItem v : views)
            ids.add(v.getID());
        Bundle args = new Bundle();
        args.putStringArrayList("NEWS", ids);
        f.setArguments(args);
        return f;
    }
}
