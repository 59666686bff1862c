/*
 * Base activity that gives its subclasses a toolbar, a banner ad and a navigation drawer, along
 * with shared helpers for loading and no-internet dialogs, favorite-league and team pickers,
 * background sync scheduling and push registration. onCreate sets the layout and registers
 * mMessageReceiver for local "refresh" broadcasts. A subclass then calls initializeDrawer, and
 * optionally setupSync and setupPushy, to add the rest. The drawer's header and lower entries
 * depend on whether DBHelper reports a current user, and item clicks are routed by comparing each
 * item's name text with string resources. The reload button of the no-internet dialog sends the
 * same "refresh" broadcast, which makes each registered instance with its inherited live flag set
 * call refresh().
 */
package com.taltevia.soccer24.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.core.ParentActivity;
import com.taltevia.soccer24.app.core.SyncComments;
import com.taltevia.soccer24.app.core.SyncService;
import com.taltevia.soccer24.app.favorites.FavoriteTeamsActivity;
import com.taltevia.soccer24.app.gcm.RegistrationIntentService;
import com.taltevia.soccer24.app.gcm.TitleChange;
import com.taltevia.soccer24.app.loginreg.LoginActivity;
import com.taltevia.soccer24.app.loginreg.RegisterActivity;
import com.taltevia.soccer24.app.objects.League;
import com.taltevia.soccer24.app.objects.Team;
import com.taltevia.soccer24.app.oldmainpage.AdActivity;
import com.taltevia.soccer24.app.oldmainpage.MatchActivity;
import com.taltevia.soccer24.app.oldmainpage.NewsTabsActivity;
import com.taltevia.soccer24.app.social.User;
import com.taltevia.soccer24.app.statisticspage.StatisticsActivity;
import com.taltevia.soccer24.app.topteamspage.TopTeamsActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.PeriodicTask;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.typeface.FontAwesome;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.accountswitcher.AccountHeader;
import com.mikepenz.materialdrawer.accountswitcher.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileSettingDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.SwitchDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.mikepenz.materialdrawer.model.interfaces.OnCheckedChangeListener;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;

import me.pushy.sdk.Pushy;

/**
 * Subclasses must let onCreate run before calling initializeDrawer, because the drawer attaches to
 * the toolbar field bound there; set(String) from TitleChange simply forwards to setTitle.
 */
public class DrawerActivity extends ParentActivity implements TitleChange {

    /**
     * Null until initializeDrawer builds it; the favorite-leagues click checks for null before
     * trying to close it.
     */
    protected Drawer drawer;
    /**
     * Built only when a user is logged in; otherwise it stays null and the drawer gets the plain
     * header layout instead.
     */
    private AccountHeader headerResult = null;
    protected Toolbar toolbar;
    protected FloatingActionButton fab;
    public View toolbarShadow;
    /**
     * Loaded from DBHelper in initializeDrawer; null means nobody is logged in, which switches
     * both the header and the secondary drawer entries.
     */
    User user;
    /**
     * Position handed to withSelectedItem, so a subclass can set it before initializeDrawer to
     * highlight its own entry.
     */
    protected int selectedItem = 0;

    /**
     * Holds the latest no-internet dialog so dismissNoInternetDialog can close it; the league and
     * team pickers use locals of the same name, not this field.
     */
    protected AlertDialog dialog;

    private static final String TAG = "DrawerActivity";

    /**
     * Created only by setupPushy, which is why onResume registers it only when it is non-null.
     */
    protected BroadcastReceiver mRegistrationBroadcastReceiver;
    /** GCM */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Identifier of the "Manage Account" header entry; "Logout" uses the literal 2, and the header
     * listener tells the two apart by these values.
     */
    private static final int PROFILE_SETTING = 1;

    /**
     * showLoadingDialog puts a new ProgressDialog here on every call, so dismissLoadingDialog
     * reaches only the most recent one.
     */
    protected ProgressDialog mLoading;

    /**
     * Reset to false by allowRetry just before the reload broadcast is sent.
     */
    protected Boolean loadTry = false;

    /**
     * Listens for local "refresh" broadcasts; only a MESSAGE extra equal to "refresh_activities"
     * triggers refresh(), and TextUtils.equals returns false for a missing (null) extra instead of
     * throwing.
     */
    protected BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("MESSAGE");
            Log.d(TAG, "Got message: " + message);
            // refresh activities
            if (TextUtils.equals(message, "refresh_activities")) {
                if (live) { refresh(); }
            }
        }
    };

    /**
     * Bound in onCreate and then resumed and paused together with the activity in onResume and
     * onPause.
     */
    AdView mAdView;


    /**
     * Order matters: setContentView must come before any findViewById, and setSupportActionBar
     * must run before getSupportActionBar, which would otherwise return null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_drawer);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setPadding(0,0,0,0);
        // The home button this enables is handled in onOptionsItemSelected under
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This receiver is registered in onCreate and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("refresh"));

        fab = (FloatingActionButton) findViewById(R.id.fab);
        // Hidden by default; a subclass that wants the button has to make it visible itself.
        fab.setVisibility(View.GONE);

        toolbarShadow = findViewById(R.id.toolbar_shadow);

        // banner ad
        MobileAds.initialize(this.getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        // The ad view comes from the activity_drawer layout, and the request is built with no
        // extra targeting options.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Empty hook; subclasses override it to reload their content when mMessageReceiver receives
     * "refresh_activities".
     */
    protected void refresh() {

    }


    /**
     * Reads the current user, installs a Picasso-backed image loader, builds the account header
     * when someone is logged in, assembles the item list, attaches click listeners and finally
     * builds the drawer. savedInstanceState goes to the account header so it can restore its own
     * state.
     */
    public void initializeDrawer(Bundle savedInstanceState) {

        // This helper is also captured by the click listener below for the statistics check, so it
        // stays referenced for as long as the drawer exists.
        DBHelper db = new DBHelper(this);
        // get current user
        user = db.getCurrentUser();

        // Routes the drawer's URI-based icons, such as a profile's remote image URL, through
        // Picasso; cancel stops a pending load when a view is reused, and a null placeholder means
        // this loader supplies none of its own.
        DrawerImageLoader.init(new DrawerImageLoader.IDrawerImageLoader() {

            @Override
            public void set(ImageView imageView, Uri uri, Drawable placeholder) {
                Picasso.with(imageView.getContext()).load(uri).placeholder(placeholder).into(imageView);
            }

            @Override
            public void cancel(ImageView imageView) {
                Picasso.with(imageView.getContext()).cancelRequest(imageView);
            }


            @Override
            public Drawable placeholder(Context ctx) {
                return null;
            }
        });

        // with a logged-in user we build the account header, otherwise we continue without it
        if (user != null) {
            user.setActivity(this);

            // The profile entry shows the user's full name and email, and its icon is picked by
            // the chain below.
            IProfile profile = new ProfileDrawerItem().withName(user.getFullName()).withEmail(user.getEmail_address());
            // profile icon: local image, then remote image, then the default avatar
            if (user.getImagePath() != null) {
                profile.withIcon(user.getBitmap());
            }
            else if (user.getImageUrl() != null) {
                profile.withIcon(user.getImageUrl());
            }
            else {
                profile.withIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.default_avatar));
            }

            // Hiding the current profile in the list leaves just the two settings entries in the
            // header's dropdown.
            AccountHeaderBuilder accountHeaderBuilder = new AccountHeaderBuilder();
            accountHeaderBuilder.withActivity(this)
                    .withHeaderBackground(R.drawable.header)
                    .withCurrentProfileHiddenInList(true)
                    .addProfiles(
                            profile,
                            new ProfileSettingDrawerItem().withName("Manage Account").withIcon(GoogleMaterial.Icon.gmd_settings).withIdentifier(PROFILE_SETTING),
                            new ProfileSettingDrawerItem().withName("Logout").withIcon(GoogleMaterial.Icon.gmd_settings).withIdentifier(2)
                    )
                    .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                        // Entries that are not ProfileSettingDrawerItem, such as the user's own
                        // profile, fall through with no action.
                        @Override
                        public boolean onProfileChanged(View view, IProfile profile, boolean current) {

                            // "Manage Account" opens the register screen, "Logout" logs the user out
                            if (profile instanceof ProfileSettingDrawerItem) {
                                if (profile.getIdentifier() == PROFILE_SETTING) {
                                    Intent intent = new Intent(DrawerActivity.this, RegisterActivity.class);
                                    if (user != null) {
                                        intent.putExtra("userID", user.getID());
                                    }
                                    startActivity(intent);
                                } else if (profile.getIdentifier() == 2) {
                                    // logout user remove user from local db
                                    DBHelper db = new DBHelper(DrawerActivity.this);
                                    // Logs out the user object captured when the drawer was built,
                                    // then opens MatchActivity; this activity is not finished, so
                                    // it stays on the back stack.
                                    db.logoutUser(user);

                                    Toast.makeText(DrawerActivity.this, "Logout successful", Toast.LENGTH_LONG).show();

                                    Intent intent = new Intent(DrawerActivity.this, MatchActivity.class);
                                    startActivity(intent);

                                }
                            }

                            // false if you have not consumed the event and it should close the drawer
                            return false;
                        }
                    }).withSavedInstance(savedInstanceState);

            // Stored in headerResult so the drawer builder below can attach it.
            headerResult = accountHeaderBuilder.build();

        }

        //Create the drawer
        final ArrayList<IDrawerItem> drawerItems = new ArrayList<IDrawerItem>();
        // The identifiers 100 to 106 are set, but clicks are matched by name resource rather than
        // identifier; the order of these adds is the display order, so News comes before Matches.
        drawerItems.add(new PrimaryDrawerItem().withName(R.string.drawer_item_news).withIcon(FontAwesome.Icon.faw_newspaper_o).withIdentifier(101));
        drawerItems.add(new PrimaryDrawerItem().withName(R.string.drawer_item_matches).withIcon(FontAwesome.Icon.faw_home).withIdentifier(100));
        drawerItems.add(new PrimaryDrawerItem().withName(R.string.drawer_item_favorite_leagues).withIcon(FontAwesome.Icon.faw_newspaper_o).withIdentifier(102));
        drawerItems.add(new PrimaryDrawerItem().withName(R.string.drawer_item_favorite_team).withIcon(FontAwesome.Icon.faw_heart).withIdentifier(103));
        drawerItems.add(new PrimaryDrawerItem().withName(R.string.drawer_item_top_teams).withIcon(FontAwesome.Icon.faw_trophy).withIdentifier(104));
        drawerItems.add(new PrimaryDrawerItem().withName(R.string.drawer_item_statistics).withIcon(FontAwesome.Icon.faw_bar_chart).withIdentifier(105));
        drawerItems.add(new PrimaryDrawerItem().withName(R.string.drawer_item_ads).withIcon(FontAwesome.Icon.faw_bullhorn).withIdentifier(106));
        // Separates the primary screens from the account and settings entries that follow.
        drawerItems.add(new SectionDrawerItem().withName(R.string.drawer_item_section_header));
        // check if user is logged in
        if (user != null) {
            // Logged-in users get edit-profile and logout entries; guests get login and register
            // entries in the same place.
            drawerItems.add(new SecondaryDrawerItem().withName(R.string.drawer_item_edit_profile).withIcon(FontAwesome.Icon.faw_edit));
            drawerItems.add(new SecondaryDrawerItem().withName(R.string.drawer_item_logout).withIcon(FontAwesome.Icon.faw_lock));
        }
        else {
            drawerItems.add(new SecondaryDrawerItem().withName(R.string.drawer_item_login).withIcon(FontAwesome.Icon.faw_lock));
            drawerItems.add(new SecondaryDrawerItem().withName(R.string.drawer_item_register).withIcon(FontAwesome.Icon.faw_hacker_news));
        }

        // Settings is added in both states, after the account entries.
        drawerItems.add(new SecondaryDrawerItem().withName(R.string.drawer_item_settings).withIcon(FontAwesome.Icon.faw_cog));

        // add notifications switch
        drawerItems.add(new SwitchDrawerItem().withName("Notifications").withIcon(GoogleMaterial.Icon.gmd_speaker).withChecked(true).withOnCheckedChangeListener(onCheckedChangeListener));

        // Passing the toolbar together with the action bar toggle puts the drawer toggle icon into
        // this activity's toolbar.
        DrawerBuilder drawerBuilder = new DrawerBuilder();
        drawerBuilder.withActivity(this);
        drawerBuilder.withToolbar(toolbar);
        drawerBuilder.withActionBarDrawerToggle(true);
        drawerBuilder.withSelectedItem(selectedItem);

        // set header
        if (user != null) {
            // The account header replaces the static header layout only when a user exists, and
            // headerResult is non-null in exactly that case.
            drawerBuilder.withAccountHeader(headerResult);
        }
        else { // display header resource
            drawerBuilder.withHeader(R.layout.header);
        }
        // set drawer items
        drawerBuilder.withDrawerItems(drawerItems);

        // Each branch resolves the clicked item's name resource to text and compares it, ignoring
        // case, with a string resource; the ifs are independent, so every check runs on each
        // click. Section and switch items are neither Primary nor Secondary and reach no branch.
        drawerBuilder.withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(AdapterView<?> parent, View view, int position, long id, IDrawerItem drawerItem) {
                if (drawerItem instanceof PrimaryDrawerItem) {
                    // Example: tapping Matches resolves getNameRes() to the drawer_item_matches
                    // text, this first check matches, and MatchActivity starts with a short toast
                    // showing that same name.
                    if (getString(((PrimaryDrawerItem) drawerItem).getNameRes()).equalsIgnoreCase(getString(R.string.drawer_item_matches))) {
                        Intent intent = new Intent(DrawerActivity.this, MatchActivity.class);
                        startActivity(intent);
                        Toast.makeText(DrawerActivity.this, getString(((PrimaryDrawerItem) drawerItem).getNameRes()), Toast.LENGTH_SHORT).show();
                    }
                    if (getString(((PrimaryDrawerItem) drawerItem).getNameRes()).equalsIgnoreCase(getString(R.string.drawer_item_news))) {
                        Intent intent = new Intent(DrawerActivity.this, NewsTabsActivity.class);
                        startActivity(intent);
                        Toast.makeText(DrawerActivity.this, getString(((PrimaryDrawerItem) drawerItem).getNameRes()), Toast.LENGTH_SHORT).show();
                    }
                    if (getString(((PrimaryDrawerItem) drawerItem).getNameRes()).equalsIgnoreCase(getString(R.string.drawer_item_favorite_team))) {
                        Intent intent = new Intent(DrawerActivity.this, FavoriteTeamsActivity.class);
                        startActivity(intent);
                        Toast.makeText(DrawerActivity.this, getString(((PrimaryDrawerItem) drawerItem).getNameRes()), Toast.LENGTH_SHORT).show();
                    }
                    if (getString(((PrimaryDrawerItem) drawerItem).getNameRes()).equalsIgnoreCase(getString(R.string.drawer_item_ads))) {
                        Intent intent = new Intent(DrawerActivity.this, AdActivity.class);
                        startActivity(intent);
                        Toast.makeText(DrawerActivity.this, getString(((PrimaryDrawerItem) drawerItem).getNameRes()), Toast.LENGTH_SHORT).show();
                    }
                    if (getString(((PrimaryDrawerItem) drawerItem).getNameRes()).equalsIgnoreCase(getString(R.string.drawer_item_top_teams))) {

                        Intent intent = new Intent(DrawerActivity.this, TopTeamsActivity.class);
                        startActivity(intent);
                        Toast.makeText(DrawerActivity.this, getString(((PrimaryDrawerItem) drawerItem).getNameRes()), Toast.LENGTH_SHORT).show();
                    }
                    if (getString(((PrimaryDrawerItem) drawerItem).getNameRes()).equalsIgnoreCase(getString(R.string.drawer_item_top_countries))) {
                        Intent intent = new Intent(DrawerActivity.this, FavoriteTeamsActivity.class);
                        startActivity(intent);
                        Toast.makeText(DrawerActivity.this, getString(((PrimaryDrawerItem) drawerItem).getNameRes()), Toast.LENGTH_SHORT).show();
                    }

                    // The statistics check queries the database at click time, so leagues whose
                    // tables arrive later count; with none, only a toast appears and no activity
                    // is opened.
                    if (getString(((PrimaryDrawerItem) drawerItem).getNameRes()).equalsIgnoreCase(getString(R.string.drawer_item_statistics))) {

                        // only open statistics when there are leagues with tables in the DB
                        if (db.getLeaguesWithTables().size() > 0) {
                            Intent intent = new Intent(DrawerActivity.this, StatisticsActivity.class);
                            startActivity(intent);
                            Toast.makeText(DrawerActivity.this, getString(((PrimaryDrawerItem) drawerItem).getNameRes()), Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(DrawerActivity.this, "Stats are coming soon", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Favorite leagues opens a dialog over this screen rather than a new activity,
                    // so the drawer is closed explicitly here.
                    if (getString(((PrimaryDrawerItem) drawerItem).getNameRes()).equalsIgnoreCase(getString(R.string.drawer_item_favorite_leagues))) {

                        chooseFavoriteLeagues();
                        if (drawer != null && drawer.isDrawerOpen()) { drawer.closeDrawer(); }
                    }


                } else if (drawerItem instanceof SecondaryDrawerItem) {

                    // Secondary entries use the same name-resource matching as the primary ones.
                    if (getString(((SecondaryDrawerItem) drawerItem).getNameRes()).equalsIgnoreCase(getString(R.string.drawer_item_settings))) {
                        Intent intent = new Intent(DrawerActivity.this, SettingsActivity.class);
                        startActivity(intent);
                        Toast.makeText(DrawerActivity.this, getString(((SecondaryDrawerItem) drawerItem).getNameRes()), Toast.LENGTH_SHORT).show();
                    }
                    if (getString(((SecondaryDrawerItem) drawerItem).getNameRes()).equalsIgnoreCase(getString(R.string.drawer_item_login))) {
                        Intent intent = new Intent(DrawerActivity.this, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(DrawerActivity.this, getString(((SecondaryDrawerItem) drawerItem).getNameRes()), Toast.LENGTH_SHORT).show();
                    }
                    if (getString(((SecondaryDrawerItem) drawerItem).getNameRes()).equalsIgnoreCase(getString(R.string.drawer_item_logout))) {
                        // logout user remove user from local db
                        DBHelper db = new DBHelper(DrawerActivity.this);
                        // This local shadows the field, so logout acts on whichever user the
                        // database reports now, not on the one loaded when the drawer was built.
                        User user = db.getCurrentUser();
                        db.logoutUser(user);

                        Toast.makeText(DrawerActivity.this, "Logout successful", Toast.LENGTH_LONG).show();

                        Intent intent = new Intent(DrawerActivity.this, MatchActivity.class);
                        startActivity(intent);
                    }
                    if (getString(((SecondaryDrawerItem) drawerItem).getNameRes()).equalsIgnoreCase(getString(R.string.drawer_item_register))) {
                        Intent intent = new Intent(DrawerActivity.this, RegisterActivity.class);
                        startActivity(intent);
                        Toast.makeText(DrawerActivity.this, getString(((SecondaryDrawerItem) drawerItem).getNameRes()), Toast.LENGTH_SHORT).show();
                    }
                    // Edit profile reuses RegisterActivity and passes the field user's ID, the
                    // same way the header's "Manage Account" entry does.
                    if (getString(((SecondaryDrawerItem) drawerItem).getNameRes()).equalsIgnoreCase(getString(R.string.drawer_item_edit_profile))) {
                        Intent intent = new Intent(DrawerActivity.this, RegisterActivity.class);
                        if (user != null) { intent.putExtra("userID", user.getID()); }
                        startActivity(intent);
                        Toast.makeText(DrawerActivity.this, getString(((SecondaryDrawerItem) drawerItem).getNameRes()), Toast.LENGTH_SHORT).show();
                    }

                }
                //true if we have consumed the event, false if not
                return true;
            }
        });

        drawerBuilder.withOnDrawerItemLongClickListener(new Drawer.OnDrawerItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id, IDrawerItem drawerItem) {

                // Returning false leaves long presses unconsumed, so the drawer's default handling
                // still applies.
                return false;
            }
        });
        // The built drawer is kept in the field so later code, such as the favorite-leagues click,
        // can close it.
        drawer = drawerBuilder.build();
    }

    public void destroyDrawer() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_drawer, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * Settings and the home button each start an activity and report the event as handled; any
     * other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        switch (item.getItemId()) {
            // settings
            case R.id.action_settings:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                return true;
            case android.R.id.home:
                // Home opens MatchActivity as a new screen instead of finishing this one.
                Intent mainIntent = new Intent(this, MatchActivity.class);
                startActivity(mainIntent);
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void set(String title) {
        setTitle(title);
    }

    /** TEAMS */

    public void chooseFavoriteLeagues() {
        // Lists every league from the database as a checkbox row, with checks preset from
        // hasFavoriteLeague; items, checkedItems and leagues share one index, which the click
        // handler uses to map a tapped row back to its League. Each tap writes to the favorites at
        // once, so OK only confirms and records a flag, and leaving the dialog any other way keeps
        // the changes already made.
        final DBHelper db = new DBHelper(this);

        final ArrayList<League> seletedItems=new ArrayList<League>();
        final ArrayList<League> leagues = db.getLeagues();
        CharSequence[] items = new CharSequence[leagues.size()];
        boolean[] checkedItems = new boolean[leagues.size()];
        int i = 0;
        for (League league : leagues) {
            items[i] = league.getName();
            // One database lookup per league to preset its checkbox.
            checkedItems[i] = db.hasFavoriteLeague(league.getID());
            i++;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Follow Leagues");
        builder.setMultiChoiceItems(items, checkedItems,
                new DialogInterface.OnMultiChoiceClickListener() {
                    // indexSelected contains the index of item (of which checkbox checked)
                    @Override
                    public void onClick(DialogInterface dialog, int indexSelected,
                                        boolean isChecked) {
                        // indexSelected is the row position, valid for leagues because the arrays
                        // were filled in the same loop order.
                        League league = leagues.get(indexSelected);

                        if (isChecked) {
                            // the user checked the item: add it to the selected items and favorites
                            seletedItems.add(league);
                            // Checking a row saves the league as a favorite; unchecking removes
                            // it, so toggling a row twice leaves the database as it was.
                            db.updateFavoriteLeague(league);
                        } else {
                            // the user unchecked the item: remove it from the selected items and favorites
                            seletedItems.remove(league);
                            db.removeFavoriteLeague(league);
                        }
                    }
                })
                // Set the action buttons
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(DrawerActivity.this, "Leagues saved", Toast.LENGTH_LONG).show();

                        // save in shared prefs that teams have been chosen
                        SharedPreferences.Editor editor = getSharedPreferences("AppPrefsFile", MODE_PRIVATE).edit();
                        // This flag lives in the "AppPrefsFile" preferences, which are separate
                        // from the default preferences read by setupSync and setupPushy.
                        editor.putBoolean("teams_chosen", true);
                        // commit writes synchronously on the UI thread and returns only after the
                        // flag has been stored.
                        editor.commit();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();

        db.close();

    }

    /**
     * Logs each toggle of the Notifications switch, including the item's name when the item is
     * Nameable.
     */
    private OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
            if (drawerItem instanceof Nameable) {
                Log.i("material-drawer", "DrawerItem: " + ((Nameable) drawerItem).getName() + " - toggleChecked: " + isChecked);
            } else {
                Log.i("material-drawer", "toggleChecked: " + isChecked);
            }

            if (((Nameable) drawerItem).getName() == "Notifications" && isChecked) {
            }
        }
    };

    /**
     * Reads "sync_frequency" as minutes from the default preferences (default "60") and schedules
     * SyncService and SyncComments with the same period and flex. Example: "60" gives 3600 seconds
     * and a flex of 3600/10 + 30 = 390 seconds. A value of "0" or a negative one schedules
     * nothing, and non-numeric text makes Integer.valueOf throw NumberFormatException.
     */
    protected void setupSync() {

        // setup background syncing
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        String chosenInterval = sp.getString("sync_frequency", "60");
        // Multiplying by 60L does the conversion to seconds in long arithmetic, the unit
        // GcmNetworkManager expects for periodic tasks.
        long syncInterval = Integer.valueOf(chosenInterval) * 60L;
        // Zero or negative intervals mean syncing is off, so both tasks are left as they are.
        if (syncInterval > 0) {
            GcmNetworkManager mScheduler = GcmNetworkManager.getInstance(this);

            long period = syncInterval;
            // The flex grows with the period, plus a fixed 30 seconds, so short periods still
            // leave the scheduler some room.
            long flex = (syncInterval/10) + 30;
            // Tags are per service; reusing them on every call keeps one scheduled task of each
            // kind.
            String periodicTag = "SyncService";

            // run once per sync interval, with a tenth of it plus 30 seconds as flex
            PeriodicTask refreshAll = new PeriodicTask.Builder()
                    .setService(SyncService.class)
                    .setPeriod(period)
                    .setFlex(flex)
                    .setTag(periodicTag)
                    .setPersisted(true)
                    .setRequiredNetwork(2)
                    .setRequiresCharging(false)
                    .setUpdateCurrent(true)
                    .build();

            // the comments of opened matches are refreshed on the same schedule
            mScheduler.schedule(new PeriodicTask.Builder().setService(SyncComments.class)
                    .setPeriod(period)
                    .setFlex(flex)
                    .setTag("SyncComments")
                    .setPersisted(true)
                    .setRequiredNetwork(2)
                    .setRequiresCharging(false)
                    .setUpdateCurrent(true)
                    .build());

            // With update-current set and the same tag, a new interval replaces the earlier
            // schedule instead of adding a second one.
            mScheduler.schedule(refreshAll);
        }
    }


    /**
     * Checks two flags in the default preferences: "sentTokenToServer" for sending the stored
     * "gcm_id" token, and "register_global" for the "global" topic subscription; each step runs
     * only while its flag is false and a token exists. Pushy registration and Pushy.listen run on
     * every call, and the GCM registration service starts only when checkPlayServices succeeds.
     */
    protected void setupPushy() {
        // register device for push notifications
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        // Declared final so the receiver below can read it; the receiver therefore logs the value
        // as it was at setup time, not at broadcast time.
        final boolean sentToken = sp.getBoolean("sentTokenToServer", false);

        // An empty stored token means there is nothing to send yet, so the send step is skipped.
        String deviceToken = sp.getString("gcm_id", "");

        if (!sentToken && !deviceToken.isEmpty()) {
            // The preferences editor is passed along to the task together with the token.
            RegistrationIntentService.RegisterForPushNotifications reg = new RegistrationIntentService.RegisterForPushNotifications(deviceToken, editor);
            reg.execute();
        }

        // Registered in onResume under the "registrationComplete" action; it only logs one of two
        // messages depending on sentToken.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (sentToken) {
                    Log.v(TAG, getString(R.string.gcm_send_message));
                } else {
                    Log.v(TAG, getString(R.string.token_error_message));
                }
            }
        };


        // Reads the same "gcm_id" key as deviceToken above.
        String tokenID = sp.getString("gcm_id", "");
        boolean isSubscribedToGlobal = sp.getBoolean("register_global", false);

        if (!isSubscribedToGlobal && !tokenID.isEmpty()) {
            RegistrationIntentService.RegisterTopic topic = new RegistrationIntentService.RegisterTopic(tokenID, "global", getApplicationContext());
            topic.execute();
        }


        // register the device with Pushy
        new registerForPushNotificationsAsync().execute();
        // start the Pushy listener
        Pushy.listen(this);
        // checkPlayServices may show a resolution dialog or finish the activity; in either case
        // the registration service is not started.
        if (checkPlayServices()) {
            // Start IntentService to register this application with GCM.
            Intent registrationIntent = new Intent(this, RegistrationIntentService.class);
            startService(registrationIntent);
        }

    }

    /**
     * Registers with Pushy in the background and then posts the token to the backend. Only
     * exceptions from Pushy.register reach onPostExecute, because
     * sendRegistrationIdToBackendServer catches and prints its own.
     */
    private class registerForPushNotificationsAsync extends AsyncTask<Void,Void,Exception>
    {
        @Override
        protected Exception doInBackground(Void... params) {
            try {
                // Assign a unique token to this device
                String deviceToken = Pushy.register(getApplicationContext());

                // Send the token to the backend server via an HTTP POST request
                sendRegistrationIdToBackendServer(deviceToken);

            }
            catch (Exception exc) {
                // Return exc to onPostExecute
                return exc;
            }

            // Success
            return null;
        }

        /**
         * Runs on the main thread, which Toast requires; a null exception means success, and
         * nothing further happens in that case.
         */
        @Override
        protected void onPostExecute(Exception exc)
        {
            // Failed?
            if (exc != null) {
                // Show error as toast message
                Toast.makeText(getApplicationContext(), exc.toString(), Toast.LENGTH_LONG).show();
                return;
            }

        }

        /**
         * Posts a form with "action" and "regId" fields and, when a response comes back, reads its
         * body, logs it and stores "pushy_registered" as true whatever the body says.
         */
        void sendRegistrationIdToBackendServer(String token) throws Exception {
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();

            try {

                nvps.add(new BasicNameValuePair("action", "regpushydevice"));
                nvps.add(new BasicNameValuePair("regId", token));

                HttpPost httppost = new HttpPost("http://backend.example/app/wp-admin/admin-ajax.php");
                httppost.setEntity(new UrlEncodedFormEntity(nvps));

                // A new client is created for every call, and the request runs on the AsyncTask's
                // background thread.
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(httppost);

                if (response != null) {
                    HttpEntity entity = response.getEntity();
                    String jsonResult = EntityUtils.toString(entity);
                    // The response body is only logged and never parsed.
                    Log.v(" Online Response ", jsonResult);

                    // save into shared preference
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(DrawerActivity.this);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("pushy_registered", true);
                    editor.commit();


                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Returns true only when Play services report SUCCESS; a user-resolvable problem shows the
     * platform's error dialog, and any other problem logs and finishes the activity. Both failure
     * paths return false.
     */
    protected boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }


    /**
     * The dialog is not cancelable, so the back button cannot close it and callers must end it
     * with dismissLoadingDialog.
     */
    protected void showLoadingDialog() {
        mLoading = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        if (!mLoading.isShowing()) {
            mLoading.setMessage(getString(R.string.loading));
            mLoading.setCancelable(false);
            mLoading.show();
        }
    }

    protected void dismissLoadingDialog() {
        // The null check covers a dismiss call made before any showLoadingDialog.
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }

    protected void showNoInternetDialog() {

        // Skips the dialog when the activity is finishing, which avoids showing a window for an
        // activity no longer in front.
        if (isFinishing()) { return; }

        // Not cancelable, so the dialog only goes away through the reload button or
        // dismissNoInternetDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, ProgressDialog.THEME_HOLO_LIGHT);
        builder.setTitle("Loading failed");
        builder.setMessage(R.string.reload_app_no_internet);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.reload, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                // force update
                allowRetry();
                // dismiss dialog
                dialog.dismiss();
                // refresh activities
                Intent messageIntent = new Intent("refresh");
                // The message matches the one mMessageReceiver tests for, so every registered
                // instance whose live flag is set calls refresh().
                messageIntent.putExtra("MESSAGE", "refresh_activities");
                LocalBroadcastManager.getInstance(DrawerActivity.this).sendBroadcast(messageIntent);

            }
        });

        // Kept in the field so dismissNoInternetDialog can reach this dialog later.
        dialog = builder.create();
        dialog.show();

    }

    protected void dismissNoInternetDialog() {

        // Both guards make this a no-op when no dialog was created or it is already closed.
        if (dialog != null && dialog.isShowing()) { dialog.dismiss(); }

    }

    protected void allowRetry() {
        loadTry = false;
    }

    /**
     * Sends plain share text through ACTION_SEND, limited by setPackage to a single app; Android
     * throws ActivityNotFoundException from startActivity when no app in that package can handle
     * the intent.
     */
    protected void whatsappShare() {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Download the new Soccer24app for football news and live updates https://play.google.com/store/apps/details?id=com.taltevia.soccer24.app");
        sendIntent.setType("text/plain");
        sendIntent.setPackage("com.whatsapp");
        startActivity(sendIntent);
    }

    /**
     * Same pattern as chooseFavoriteLeagues for teams of one league: the initial checks come from
     * team.isFavorite(), and every click writes to the database at once.
     */
    public void chooseTeams(final String leagueId) {

        // Only the teams of the given league are listed, and the items and checkedItems rows share
        // their index with teams.
        final DBHelper db = new DBHelper(this);

        final ArrayList<Team> seletedItems=new ArrayList<Team>();
        final ArrayList<Team> teams = db.getTeamsFromLeague(leagueId);
        CharSequence[] items = new CharSequence[teams.size()];
        boolean[] checkedItems = new boolean[teams.size()];
        int i = 0;
        for (Team team : teams) {
            items[i] = team.getName();
            // Unlike the league picker, the preset comes from the loaded Team object rather than
            // from one database query per row.
            checkedItems[i] = team.isFavorite();
            i++;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, ProgressDialog.THEME_HOLO_LIGHT);
        builder.setTitle("Select Teams");
        builder.setMultiChoiceItems(items, checkedItems,
                new DialogInterface.OnMultiChoiceClickListener() {
                    // indexSelected contains the index of item (of which checkbox checked)
                    @Override
                    public void onClick(DialogInterface dialog, int indexSelected,
                                        boolean isChecked) {
                        // The row index maps straight back to the Team because the arrays were
                        // filled in list order.
                        Team team = teams.get(indexSelected);

                        if (isChecked) {
                            // the user checked the item: add it to the selected items and favorites
                            seletedItems.add(team);
                            // Checking a row adds the team as a favorite at once; unchecking
                            // removes it.
                            db.addFavoriteTeam(team);
                        } else {
                            // the user unchecked the item: remove it from the selected items and favorites
                            seletedItems.remove(team);
                            db.removeFavoriteTeam(team);
                        }
                    }
                })
                // Set the action buttons
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // OK only confirms; unlike the league picker, no preference flag is stored
                        // here.
                        Toast.makeText(DrawerActivity.this, "Teams saved", Toast.LENGTH_LONG).show();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();

        db.close();
    }


    /**
     * Each resume reports a screen view through the inherited tracker, re-registers the push
     * receiver when setupPushy created one, and resumes the banner ad.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The screen name is the TAG constant, so every subclass reports the same name unless it
        // overrides this method.
        mTracker.setScreenName(TAG);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Register to receive message on the "registrationComplete" action; only screens that ran
        // setupPushy have the receiver, and a null one would crash the next such broadcast
        if (mRegistrationBroadcastReceiver != null)
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("registrationComplete"));
        // banner
        mAdView.resume();
    }

    @Override
    public void onPause() {
        // Unregistering here pairs with the registration in onResume, so the push receiver is
        // active only while the activity is in the foreground.
        super.onPause();
        // Unregister since the activity is not visible
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                mRegistrationBroadcastReceiver);
        // banner
        mAdView.pause();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy pairs with the registration in onCreate and keeps
        // the LocalBroadcastManager singleton from holding a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }


}
