package com.taltevia.soccer24.app.oldmainpage;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.taltevia.soccer24.app.ConnectionCheck;
import com.taltevia.soccer24.app.DrawerActivity;
import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.SearchableActivity;
import com.taltevia.soccer24.app.SettingsActivity;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.core.ServiceCalls;

/**
 * The news listing screen.
 * It seeds the database on first run, otherwise it shows the
 * {@link NewsListingAllFragment}
 *
 */
public class NewsTabsActivity extends DrawerActivity
{
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    View loadingParent;
    private final String TAG = "News Listing Page";

    /**
     * The title of this screen
     */
    private final String screenName = "News Listing Page";

    /**
     * Initializations
     *
     * @param savedInstanceState
     * 		the settings information came from a previous saved state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * Set the first option as the current selected option on the drawer
         */
        selectedItem = 0;

        /**
         * Initialize the Drawer
         */
        this.initializeDrawer(savedInstanceState);

        /**
         * Setup the push notification service
         */
        this.setupPushy();

        /**
         * Setup automatic data synchronization
         */
        this.setupSync();

        /**
         * Get the preferences from the settings file
         */
        settings = getSharedPreferences("AppPrefsFile", MODE_PRIVATE);

        /**
         * Edit the settings file
         */
        editor = settings.edit();

        loadingParent=findViewById(R.id.loading_parent);
        /**
         * Refresh the screen
         */
        this.refresh();

    }

    @Override
    protected void refresh()
    {
        super.refresh();

        // Any dialog left over from an earlier refresh is cleared first, so a repeated refresh
        // never stacks a second loading or no-internet dialog on top.
        dismissLoadingDialog();
        dismissNoInternetDialog();

        // One helper serves both branches and is closed at the end of this method, so nothing
        // below may keep using it after refresh returns.
        DBHelper db = new DBHelper(this);

		/* In first run, load the data */
        if (!db.hasTeams()) {
			/* Check for internet connection */
            if (!ConnectionCheck.isNetworkConnected(this)) {
                // With no teams stored and no connection there is nothing to show, so only the
                // dialog appears and no fragment is attached.
                showNoInternetDialog();
            } else {
				/* Seed the database */
                showLoadingDialog();
                ServiceCalls serviceCalls = new ServiceCalls(this,mLoading);
                serviceCalls.getItems();
                // The sync listener is set after getItems() is called; a sync that finishes before
                // this line would send no broadcast.
                serviceCalls.setOnSyncSuccessListener(
                        new ServiceCalls.OnSyncListener() {
                            @Override
                            public void onSync() {
                                // The "refresh" action with MESSAGE "refresh_activities" is the
                                // pair that local receivers filter on, so both strings must stay
                                // in step with them.
                                Intent intent = new Intent("refresh");
                                intent.putExtra("MESSAGE", "refresh_activities");
                                LocalBroadcastManager.getInstance(
                                        NewsTabsActivity.this
                                ).sendBroadcast(intent);
                            }
                        }
                );
                serviceCalls.setOnSyncFailureListener(
                        new ServiceCalls.OnSyncListener() {
                            @Override
                            public void onSync() {
                                showNoInternetDialog();
                            }
                        }
                );
            }
        } else {
			/* show news */

            showFragment();

            // The league chooser is only offered once the teams exist, never during first-run
            // seeding.
            if(!db.hasFavoriteLeagues())
                chooseFavoriteLeagues();
        }

        db.close();
    }

    /**
     * Replace the main fragment container with the {@link NewsListingAllFragment}
     */
    public void showFragment()
    {
        NewsListingAllFragment fragment = new NewsListingAllFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();

        // replace() swaps out whatever fragment the container held, so calling refresh again
        // leaves one listing fragment rather than adding another.
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment)
                .commit();
    }

    /**
     * Render the menu
     *
     * @param menu
     * 		The menu this item needs to be rendered in
     * @return boolean
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        ComponentName cn = new ComponentName(this, SearchableActivity.class);
        // The search widget hands its queries to SearchableActivity instead of to this screen.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(cn));

        return true;
    }

    /**
     * Handle action bar item clicks here. The action bar will
     * automatically handle clicks on the Home/Up button, so long
     * as you specify a parent activity in AndroidManifest.xml.
     *
     * @param item
     * 		the current item clicked
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;

        switch (item.getItemId()) {
            // Every item not listed below goes to the parent, which also handles the Home/Up
            // button.
            default:
                result = super.onOptionsItemSelected(item);
                break;
			/*
			 * The settings Activity will be launched then
			 */
            case R.id.action_settings:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                Toast.makeText(this, "Settings", Toast.LENGTH_SHORT).show();
                break;
        }

        return result;
    }

}
