package com.taltevia.soccer24.app.oldmainpage;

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
        // views must be set through newInstance or setViews before refresh, because a null list
        // throws here.
        for (Item v : views) {
            adapter.add(v);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The list is held in a field, not in the arguments Bundle, so it is lost if the system
     * recreates the fragment.
     */
    public static NewsListingFragment newInstance(ArrayList<NewsItem> views) {
        NewsListingFragment f = new NewsListingFragment();
        f.setViews(views);
        return f;
    }
}
