/*
 * Shows every news item from the local database in the base list fragment's recycler view,
 * flagging the first item with setFirst(true).
 */
package com.taltevia.soccer24.app.news;

import android.os.Bundle;

import com.taltevia.soccer24.app.basefragments.BaseListFragment;
import com.taltevia.soccer24.app.basefragments.RVAdapter;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.items.Item;
import com.taltevia.soccer24.app.items.NewsItem;

import java.util.ArrayList;

public class NewsListFragment extends BaseListFragment {

    ArrayList<Item> newsItems;

    @Override
    public void refresh() {
        super.refresh();
        DBHelper db = new DBHelper(getActivity());
        newsItems = db.getNews();
        // The empty check stops get(0) from failing when the database has no news.
        if (!newsItems.isEmpty()) {
            ((NewsItem) newsItems.get(0)).setFirst(true);
        }
        // A fresh adapter is set on each refresh, so repeated refreshes replace the list instead
        // of appending duplicates to it.
        RVAdapter adapter = new RVAdapter(new ArrayList<Item>());
        recyclerView.setAdapter(adapter);
        for (Item item : newsItems) {
            adapter.add(item);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * num is only stored as the "num" argument.
     */
    public static NewsListFragment newInstance(int num) {
        NewsListFragment f = new NewsListFragment();
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);
        return f;
    }
}
