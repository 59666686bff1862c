/*
 * Hosts the statistics screen inside the drawer layout, hiding the toolbar shadow and loading
 * indicator and placing a StatisticsTabsFragment in the frame container. onCreate calls refresh,
 * which runs the base refresh and then replaces the container's fragment with a new instance, so
 * each refresh rebuilds the tabs. The home button opens MatchActivity.
 */
package com.taltevia.soccer24.app.statisticspage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.taltevia.soccer24.app.DrawerActivity;
import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.oldmainpage.MatchActivity;

public class StatisticsActivity extends DrawerActivity {
    private final String TAG = "StatisticsActivity";
    private final String screenName = "Stats page";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setHomeButtonEnabled(true);
        toolbarShadow.setVisibility(View.GONE);
        findViewById(R.id.loading_parent).setVisibility(View.GONE);

        refresh();
    }

    @Override
    protected void refresh() {
        super.refresh();
        showFragment();
    }

    public void showFragment(){
        StatisticsTabsFragment fragment = new StatisticsTabsFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace removes whatever fragment the container holds, so repeated refreshes do not
        // stack fragments; commit schedules the change rather than running it at once.
        fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
    }


     @Override
    public boolean onCreateOptionsMenu(Menu menu) {
         // Inflate the menu; this adds items to the action bar if it is present.
         getMenuInflater().inflate(R.menu.menu_statistics, menu);
         return true;
     }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, MatchActivity.class);
                startActivity(intent);
                break;
            case R.id.action_settings:
                // Settings is consumed with no action, and true is returned below.
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
