/*
 * Home screen inside the navigation drawer. On creation it first follows an incoming link, taken
 * from the intent data or else from a "URL" extra, to a news, team or match screen found in the
 * local database, and then sets up push and sync and calls refresh. refresh starts a full download
 * through ServiceCalls when the database has no teams yet; otherwise it shows the match tabs and
 * asks for favourite leagues if none are chosen. The action bar offers search, handled by
 * SearchableActivity, and settings.
 */
package com.taltevia.soccer24.app.oldmainpage;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SearchView;
import android.util.Log;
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
import com.taltevia.soccer24.app.items.Item;
import com.taltevia.soccer24.app.items.NewsItem;
import com.taltevia.soccer24.app.news.NewsActivity;
import com.taltevia.soccer24.app.objects.Match;
import com.taltevia.soccer24.app.objects.Team;
import com.taltevia.soccer24.app.singlematch.SingleMatchActivity;
import com.taltevia.soccer24.app.singleteam.SingleTeamActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class MatchActivity extends DrawerActivity {
    View loadingParent;
    private final String TAG = "MatchActivity";
    private final String screenName = "Homepage";
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // called when the activity is first created...

        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Set before initializeDrawer, which reads it to mark the current drawer entry.
        selectedItem = 1;
        initializeDrawer(savedInstanceState);
        DBHelper db = new DBHelper(this);
        // An extra is read only when the intent carries no data URI, so a data URI takes
        // precedence over the "URL" extra.
        Uri url = getIntent().getData();
        if (url == null && getIntent().getExtras() != null) {
            String link = getIntent().getExtras().getString("URL");
            if (link != null)
                url = Uri.parse(link);
        }
        // Only the first parameter present is used, in the order p, team, match; for a link with
        // "?team=12&match=7" the team screen opens and the match is ignored.
        if (url != null) {
            if (url.getQueryParameter("p") != null &&
                    !url.getQueryParameter("p").isEmpty()) {
                String postID = url.getQueryParameter("p");
                ArrayList<Item> newsItems = db.getNews(postID);
                // A post ID with no article stored locally opens nothing, and the home screen
                // stays in front.
                if (newsItems != null && newsItems.size() > 0) {
                    NewsItem news = (NewsItem) newsItems.get(0);
                    if (news != null) {
                        Intent intent = new Intent(this, NewsActivity.class);
                        intent.putExtra("NEWS", news.getID());
                        startActivity(intent);
                    }
                }
            } else if (url.getQueryParameter("team") != null &&
                    !url.getQueryParameter("team").isEmpty()) {
                String teamID = url.getQueryParameter("team");
                Team team = db.getTeam(teamID);
                // The Team is passed whole as an extra, so the team screen needs no lookup of its
                // own.
                if (team != null) {
                    Intent intent = new Intent(this, SingleTeamActivity.class);
                    intent.putExtra("TEAM", team);
                    startActivity(intent);
                }
            } else if (url.getQueryParameter("match") != null &&
                    !url.getQueryParameter("match").isEmpty()) {
                String matchID = url.getQueryParameter("match");
                Match match = db.getMatch(matchID);
                if (match != null) {
                    Intent intent = new Intent(this, SingleMatchActivity.class);
                    intent.putExtra("MATCH", match);
                    startActivity(intent);
                }
            }
        }
        // This runs even when a linked screen was started, so the home screen is fully built
        // beneath it.
        setupPushy();
        setupSync();
        loadingParent = findViewById(R.id.loading_parent);
        refresh();
        // This connection is kept open until here because the link handling above uses it; refresh
        // opens its own.
        db.close();
    }

    @Override
    protected void refresh() {
        super.refresh();
        // Dialogs left open by an earlier refresh are closed first, so repeated refreshes do not
        // stack them.
        dismissLoadingDialog();
        dismissNoInternetDialog();

        DBHelper db = new DBHelper(this);
        // An empty teams table is the sign that no data has been synced yet.
        if (!db.hasTeams()) {
            if (!ConnectionCheck.isNetworkConnected(this)) {
                showNoInternetDialog();
            } else {
                showLoadingDialog();
                ServiceCalls serviceCalls = new ServiceCalls(this, mLoading);
                serviceCalls.getItems();
                // The listeners are set after getItems() has started; on success a local "refresh"
                // broadcast asks open screens to reload, on failure the reload dialog shows.
                serviceCalls.setOnSyncSuccessListener(new ServiceCalls.OnSyncListener() {
                    @Override
                    public void onSync() {
                        Intent intent = new Intent("refresh");
                        intent.putExtra("MESSAGE", "refresh_activities");
                        LocalBroadcastManager.getInstance(MatchActivity.this).sendBroadcast(intent);
                    }
                });
                serviceCalls.setOnSyncFailureListener(new ServiceCalls.OnSyncListener() {
                    @Override
                    public void onSync() {
                        showNoInternetDialog();
                    }
                });
            }
        } else {
            // Once data exists, every refresh builds the tab fragment anew.
            showFragment();
            Log.v(TAG, "showing fragments");

            // The league picker is offered on each refresh until at least one favourite league is
            // stored.
            if (!db.hasFavoriteLeagues())
                chooseFavoriteLeagues();
        }

        db.close();
    }

    public void showFragment() {
        // replace drops whatever fragment sat in frame_container, so calls do not pile up copies.
        MatchTabsFragment fragment = new MatchTabsFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);


        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.search).getActionView();
        ComponentName cn = new ComponentName(this, SearchableActivity.class);
        // Links this search view to the searchable setup of SearchableActivity, so a submitted
        // query opens that activity.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(cn));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
            Toast.makeText(this, "Settings", Toast.LENGTH_SHORT).show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
