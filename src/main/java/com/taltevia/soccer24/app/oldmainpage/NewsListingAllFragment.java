/*
 * Shows every news item in the database as one list. Each refresh sets a new, empty adapter on the
 * recycler view and then adds the items one by one, so earlier rows never remain.
 */
package com.taltevia.soccer24.app.oldmainpage;

import com.taltevia.soccer24.app.basefragments.BaseListFragment;
import com.taltevia.soccer24.app.basefragments.RVAdapter;
import com.taltevia.soccer24.app.items.Item;

import java.util.ArrayList;

public class NewsListingAllFragment extends BaseListFragment {
    RVAdapter adapter;


    @Override
    public void refresh() {
        super.refresh();
        ArrayList<Item> items = db.getNews();
        adapter = new RVAdapter(new ArrayList<Item>());
        recyclerView.setAdapter(adapter);
        for (Item v : items) {
            adapter.add(v);
            adapter.notifyDataSetChanged();
        }
    }


}
