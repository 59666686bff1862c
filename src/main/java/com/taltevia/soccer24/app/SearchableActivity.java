package com.taltevia.soccer24.app;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/**
 * The search target of the toolbar SearchView: shows the teams whose name matches the query.
 */
public class SearchableActivity extends DrawerActivity {
    String query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Search has no entry in the drawer, so no item is marked.
        selectedItem = -1;
        initializeDrawer(savedInstanceState);

        Intent intent = getIntent();
        // Only an ACTION_SEARCH intent sets the query. Any other intent leaves it null, and that
        // null goes to both the title and the fragment.
        if (Intent.ACTION_SEARCH.equals(intent.getAction()))
            query = intent.getStringExtra(SearchManager.QUERY);
        setTitle(query);

        refresh();
    }

    @Override
    protected void refresh() {
        // The base refresh runs first. Then the shown fragment is replaced by a fresh one for the
        // same query.
        super.refresh();
        showFragment();
    }

    public void showFragment() {
        SearchableFragment fragment = SearchableFragment.newInstance(query);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
    }
}
