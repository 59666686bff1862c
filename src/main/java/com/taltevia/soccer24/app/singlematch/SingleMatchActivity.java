/*
 * Shows one match taken from the "MATCH" extra of the launching Intent, placing a header fragment
 * and a tabbed detail fragment into two containers. Without a match it opens MatchActivity. A
 * local "refresh" broadcast carrying MESSAGE "refresh_activities" rebuilds both fragments, but
 * only while the inherited live flag is true. The receiver is registered in onCreate and removed
 * in onDestroy. The options menu opens settings or a per-match notification dialog, which edits a
 * MatchSettings object and writes it to the database on OK.
 */
package com.taltevia.soccer24.app.singlematch;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.taltevia.soccer24.app.DrawerActivity;
import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.SettingsActivity;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.objects.Match;
import com.taltevia.soccer24.app.objects.MatchSettings;
import com.taltevia.soccer24.app.oldmainpage.MatchActivity;

public class SingleMatchActivity extends DrawerActivity
{
    private final String TAG = "SingleMatchActivity";
    DBHelper db;
    Match match;
    MatchSettings mc;
    /**
     * TextUtils.equals tolerates a missing MESSAGE extra (null) and simply doesn't match it. Any
     * other message, or live being false, leaves the screen unchanged.
     */
    protected BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            String message = intent.getStringExtra("MESSAGE");
            Log.d("DrawerActivity", "Got message: " + message);

            /*
             * Refresh the Activity on an important event
             */
            if ((TextUtils.equals(message, "refresh_activities"))&&(live)) {

                refresh();
            }
        }
    };

    /**
     * The title of this screen
     */
    private final String screenName = "Single match page";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_match);




        // The toolbar must be installed with setSupportActionBar before getSupportActionBar is
        // used, or that call returns null.
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(20, 0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Kept as a field because chooseNotifications reads and writes match settings through it
        // long after onCreate.
        db = new DBHelper(this);
        // With no extras, match stays null and refresh redirects to MatchActivity.
        Bundle extras = getIntent().getExtras();
        if(extras != null)
            match=(Match)extras.get("MATCH");

        // The first refresh runs before the receiver is registered, so the initial fragments do
        // not depend on any broadcast.
        refresh();


        /*
         * Register the receiver that refreshes the screen after a sync
         */
        LocalBroadcastManager.getInstance(
                this
        ).registerReceiver(
                mLocalReceiver,
                new IntentFilter("refresh")
        );

        fab = (FloatingActionButton) findViewById(R.id.fab);

        if(isAppInstalled("com.whatsapp")) {

            fab.setVisibility(View.VISIBLE);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    whatsappShare();
                }
            });
        }
        else
        {
            fab.setVisibility(View.GONE);
        }

        fab.setVisibility(View.GONE);


        SharedPreferences gcm_prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        gcm_prefs.getString("gcm_id","");

    }

    @Override
    protected void onDestroy()
    {
        // Pairs with the registration in onCreate so that LocalBroadcastManager stops delivering
        // to this destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
        super.onDestroy();
    }

    @Override
    protected void refresh()
    {
        super.refresh();

        // Each refresh replaces both fragments with new ones built from the same in-memory Match;
        // the match is not re-read from the database.
        if(this.match!=null) {
            addHeaderFragment(this.match);
            addSingleMatchTabs(this.match);
        }
        else
        {
            // The match screen is launched on top; this activity is not finished here.
            Intent intent = new Intent(this,MatchActivity.class);
            startActivity(intent);
        }

    }

    @Override
    protected void whatsappShare() {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Produces text such as "HOM 2 AWY 1 Soccer24app", using each team's short name followed
        // by its goal count.
        sendIntent.putExtra(Intent.EXTRA_TEXT,match.getTeam1().getShortName()+" "+match.getTeam1().getGoals_num()+" "+match.getTeam2().getShortName()+" "+match.getTeam2().getGoals_num()+" Soccer24app");
        sendIntent.setType("text/plain");
        // Limiting the intent to the WhatsApp package means startActivity throws
        // ActivityNotFoundException when that app is missing.
        sendIntent.setPackage("com.whatsapp");
        startActivity(sendIntent);

    }
    public void addHeaderFragment(Match instance)
    {
        SingleMatchHeaderFragment fragment = SingleMatchHeaderFragment.newInstance(instance);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace rather than add, so repeated refreshes swap out the header instead of stacking
        // copies.
        fragmentManager.beginTransaction()
                .replace(R.id.header_frame_container, fragment)
                .commit();
    }



    public void addSingleMatchTabs(Match instance)
    {
        SingleMatchTabsFragment fragment = SingleMatchTabsFragment.newInstance(instance);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment)
                .commit();
    }

    public void chooseNotifications()
    {
        // Settings are loaded fresh each time the dialog opens. They are held in the field mc so
        // that the click listeners all modify the same object.
        mc=db.getMatchSettings(match.getID());

        final String[] choices={"Kick-off","Goals","Cards","Half-time","Full-time"};
        // Index order must match both choices and the switch cases 0 to 4, e.g. index 1 is
        // "Goals", which maps to setGoalsEnabled.
        boolean[] checkedItems={mc.isKickOffEnabled(),mc.isGoalsEnabled(),mc.isCardsEnabled(),mc.isHalfTimeEnabled(),mc.isFullTimeEnabled()};

        AlertDialog.Builder builder =new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("Select Notifications");
        // Ticking a box only changes mc in memory. Nothing is stored until OK, and Cancel leaves
        // the database as it was.
        builder.setMultiChoiceItems(choices, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                switch(which)
                {
                    case 0:
                        mc.setKickOffEnabled(isChecked);
                        break;
                    case 1:
                        mc.setGoalsEnabled(isChecked);
                        break;
                    case 2:
                        mc.setCardsEnabled(isChecked);
                        break;
                    case 3:
                        mc.setHalfTimeEnabled(isChecked);
                        break;
                    case 4:
                        mc.setFullTimeEnabled(isChecked);
                        break;
                }
            }
        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Saves the edited toggles for this match.
                db.updateMatchSettings(mc);
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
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
        getMenuInflater().inflate(R.menu.menu_single_match, menu);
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
            // The dialog is shown first, then the result comes from the parent class's handling of
            // this same item.
            case R.id.action_notifications:
                chooseNotifications();
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }
}
