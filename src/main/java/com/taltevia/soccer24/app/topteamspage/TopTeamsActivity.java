/*
 * Shows the top-teams screen inside the shared drawer layout by swapping a new TopTeamsFragment
 * into the frame container on create and on every refresh.
 */
package com.taltevia.soccer24.app.topteamspage;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.taltevia.soccer24.app.DrawerActivity;
import com.taltevia.soccer24.app.R;

/**
 * Drawer screen listing the top teams of each league.
 */
public class TopTeamsActivity extends DrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedItem = 4;
        initializeDrawer(savedInstanceState);
        setTitle(R.string.drawer_item_top_teams);

        refresh();
    }

    @Override
    protected void refresh() {
        super.refresh();
        // Each refresh builds a new fragment instead of reusing the shown one, so its content is
        // loaded again.
        showFragment();
    }

    public void showFragment() {
        TopTeamsFragment fragment = new TopTeamsFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
    }
}
