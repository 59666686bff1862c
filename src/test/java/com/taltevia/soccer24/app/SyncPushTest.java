/*
 * Robolectric tests that drive the app against the backend that AppRun.backend serves, through
 * screens, scheduled sync tasks, Settings and pushes. Each test opens the home screen and waits
 * for its first download. It then changes the backend store, the database or the preferences, or
 * delivers a push as a broadcast on "pushy.me". Finally it checks the database, the texts on
 * screen or the posted notifications. The @Before method builds the state every helper reads: the
 * backend, a DBHelper, the default preferences, the NotificationManager and a counter of refresh
 * broadcasts that push waits on.
 */
package com.taltevia.soccer24.app;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.TaskParams;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.core.MyApplication;
import com.taltevia.soccer24.app.core.SyncComments;
import com.taltevia.soccer24.app.core.SyncService;
import com.taltevia.soccer24.app.gcm.RegistrationIntentService;
import com.taltevia.soccer24.app.objects.MatchSettings;
import com.taltevia.soccer24.app.oldmainpage.AdActivity;
import com.taltevia.soccer24.app.oldmainpage.MatchActivity;
import com.taltevia.soccer24.app.oldmainpage.Preferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import me.pushy.sdk.Pushy;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric runner gives each test its own application, so the preferences, database and
 * notifications read here start from that test's own state.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncPushTest {

    /**
     * The application context that the app's own code also sees, so preferences and database
     * opened through it are the ones the screens use.
     */
    Context context;
    /**
     * Its store is the JSON the app downloads; tests change it before a sync to see the change
     * arrive.
     */
    BackendServer backend;
    DBHelper db;
    SharedPreferences prefs;
    NotificationManager notifications;
    int refreshes;

    @Before
    public void backend() throws Exception {
        // Null passes no data file, as Start does when it gets none.
        backend = AppRun.backend(null);
        context = RuntimeEnvironment.getApplication();
        db = new DBHelper(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // counts the "refresh the open screen" broadcasts that a handled push sends
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Only broadcasts on "refresh" whose MESSAGE extra is "refresh_fragments" count;
                // other messages on that action are ignored.
                if ("refresh_fragments".equals(intent.getStringExtra("MESSAGE"))) {
                    refreshes++;
                }
            }
        }, new IntentFilter("refresh"));
    }

    /**
     * Returns only after the first download, so the database holds the backend's items and the
     * "Follow Leagues" dialog that follow clicks is already showing.
     */
    static MatchActivity home() throws Exception {
        MatchActivity home = Robolectric.buildActivity(MatchActivity.class).setup().get();
        AppRun.waitForDownload();
        return home;
    }

    /** Ticks the league in the "Follow Leagues" dialog that the home screen shows, then OK. */
    static void follow(String league) {
        // The latest alert dialog is taken to be the home screen's league dialog; the league is
        // found by its shown label, so a renamed league changes the index.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(league));
        // Ticking an item alone stores nothing; the positive button is what commits the choice.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Polls at most 400 times with a 25 ms sleep, about ten seconds, running posted main-thread
     * work between checks. It does not fail on timeout; each caller asserts afterwards.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A final settle lets work queued by the last step finish before the caller's checks.
        AppRun.settle();
    }

    /** Delivers a push as Pushy does, then waits until SyncDB has stored it and told the screens to refresh. */
    void push(JSONObject payload) throws Exception {
        // The count is taken before sending, so a refresh from an earlier push cannot satisfy the
        // wait.
        final int before = refreshes;
        context.sendBroadcast(new Intent("pushy.me").putExtra("message", payload.toString()));
        waitFor(() -> refreshes > before);
        // Needed because waitFor returns quietly on timeout; this turns a push that never led to a
        // refresh into a failure naming the payload.
        assertTrue("no refresh after " + payload, refreshes > before);
    }

    /** A copy of the backend's stored item, as a push carries it. */
    JSONObject stored(String kind, String id) throws Exception {
        // A missing kind makes getJSONArray throw; a missing id ends in the AssertionError below.
        JSONArray items = backend.getStore().getJSONArray(kind);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("id").equals(id)) {
                // Round-tripping through toString gives a separate object, so the caller's puts
                // change the pushed copy and never the backend store.
                return new JSONObject(items.getJSONObject(i).toString());
            }
        }
        throw new AssertionError(kind + " " + id);
    }

    /** A goal or card as ServiceCalls.loadGoal and loadCard read it. */
    static JSONObject event(String id, String match, String team, String player) throws Exception {
        // The time is fixed at "60'"; an empty player is passed where the alert text must not need
        // one.
        return new JSONObject().put("id", id).put("match", match).put("team", team).put("player", player).put("time", "60'");
    }

    /** The posted notifications as "title: text". */
    List<String> shown() {
        // One entry per posted notification, in the order the shadow returns them, so assertions
        // on the whole list also check there are no extras.
        List<String> shown = new ArrayList<>();
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            shown.add(n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        return shown;
    }

    static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    static PreferenceScreen screen(SettingsActivity settings) {
        // The settings fragment sits in android.R.id.content; a different container would make
        // this cast or lookup fail.
        return ((PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content))
                .getPreferenceScreen();
    }

    /** Taps the preference with this key on the Settings screen. */
    static void tap(SettingsActivity settings, String key) {
        PreferenceScreen screen = screen(settings);
        ListView list = settings.findViewById(android.R.id.list);
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            // The list position is taken to equal the preference index, which holds because the
            // screen is flat, as the settings test checks entry by entry.
            if (screen.getPreference(i).getKey().equals(key)) {
                list.performItemClick(null, i, i);
            }
        }
    }

    /** Picks the entry at this index in the Settings' sync frequency list. */
    static void chooseSyncFrequency(SettingsActivity settings, int index) {
        // Opens the list's dialog; index picks the entry, for example 0 stores "15", as the
        // settings test asserts.
        tap(settings, Preferences.SYNC_FREQ);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(index);
        // ListPreference closes its dialog, which stores the value, through a post that Robolectric never runs
        dialog.dismiss();
        // Idling runs the dismissal work, so the chosen value is stored before the caller reads
        // preferences.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void settingsFromTheOverflowMenuStoreEachChoiceUnderTheKeyTheAppReads() throws Exception {
        MatchActivity home = home();
        shadowOf(home).clickMenuItem(R.id.action_settings);
        // The Settings screen is built from the intent the menu item started, which proves the
        // menu reaches it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        PreferenceScreen screen = screen(settings);
        Object[][] expected = {
                {Preferences.SYNC_FREQ, ListPreference.class},
                {Preferences.DIS_PULL_REFRESH, CheckBoxPreference.class},
                {Preferences.NOTIFY_ON_NEW_POST, CheckBoxPreference.class},
                {Preferences.NEW_POST_RINGING_TONE, RingtonePreference.class},
                {Preferences.VIBRATE_ON_NEW_POST, CheckBoxPreference.class},
                {Preferences.NOTIFY_ON_NEW_MATCH, CheckBoxPreference.class},
        };
        // Checking the count and each key and class in order also keeps tap valid, since tap
        // clicks by position.
        assertEquals(expected.length, screen.getPreferenceCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], screen.getPreference(i).getKey());
            assertEquals(expected[i][1], screen.getPreference(i).getClass());
        }

        chooseSyncFrequency(settings, 0);
        // The default passed is "60", not "15", so the assertion passes only if "15" was really
        // written.
        assertEquals("15", prefs.getString(Preferences.SYNC_FREQ, "60"));
        // the defaults shown are those the readers assume
        Object[][] checks = {
                {Preferences.DIS_PULL_REFRESH, false},
                {Preferences.NOTIFY_ON_NEW_POST, true},
                {Preferences.VIBRATE_ON_NEW_POST, true},
                {Preferences.NOTIFY_ON_NEW_MATCH, false},
        };
        for (Object[] check : checks) {
            assertEquals(check[1], ((CheckBoxPreference) screen.findPreference((String) check[0])).isChecked());
            tap(settings, (String) check[0]);
            // Each read uses the shown default; getting its opposite proves the tap wrote a value,
            // since a missing key would return the default. For example NOTIFY_ON_NEW_POST shows
            // true and must read false after the tap.
            assertEquals(!(Boolean) check[1], prefs.getBoolean((String) check[0], (Boolean) check[1]));
        }
    }

    @Test
    public void syncServiceIsScheduledHourlyAndItsRunDownloadsAgainAndRefreshesTheScreen() throws Exception {
        MatchActivity home = home();
        PeriodicTask task = (PeriodicTask) GcmNetworkManager.getInstance(context).getTask("SyncService");
        assertEquals(SyncService.class.getName(), task.getServiceName());
        // The period is in seconds, so 3600 is one hour.
        assertEquals(3600, task.getPeriod());

        // Team index 5 gets a new short name in the backend; after the task runs the home screen
        // must show it.
        backend.getStore().getJSONArray("teams").getJSONObject(5).put("shortname", "WFW");
        Robolectric.setupService(SyncService.class).onRunTask(new TaskParams("SyncService"));
        AppRun.waitForDownload();
        // indexOfSubList needs the three texts next to each other, so "EAS", "v", "WFW" is one
        // fixture line, not three scattered words.
        assertTrue(Collections.indexOfSubList(AppRun.texts(home), Arrays.asList("EAS", "v", "WFW")) >= 0);
    }

    @Test
    public void syncFrequencyAndPullToRefreshChosenInSettingsTakeEffectOnTheNextScreen() throws Exception {
        SettingsActivity settings = settings();
        // With entry 6 chosen, the next home screen schedules neither sync task and the
        // pull-to-refresh switch disables swiping, as the asserts show.
        chooseSyncFrequency(settings, 6);
        tap(settings, Preferences.DIS_PULL_REFRESH);
        MatchActivity home = home();
        assertNull(GcmNetworkManager.getInstance(context).getTask("SyncService"));
        assertNull(GcmNetworkManager.getInstance(context).getTask("SyncComments"));
        assertFalse(((SwipeRefreshLayout) home.findViewById(R.id.swipe_refresh)).isEnabled());

        // Entry 0 is the "15" choice, so both tasks get a 900 second period, fifteen minutes.
        chooseSyncFrequency(settings, 0);
        tap(settings, Preferences.DIS_PULL_REFRESH);
        home = Robolectric.buildActivity(MatchActivity.class).setup().get();
        // settle rather than waitForDownload: this test checks scheduling and the swipe switch,
        // not downloaded data.
        AppRun.settle();
        assertEquals(900, ((PeriodicTask) GcmNetworkManager.getInstance(context).getTask("SyncService")).getPeriod());
        assertEquals(900, ((PeriodicTask) GcmNetworkManager.getInstance(context).getTask("SyncComments")).getPeriod());
        assertTrue(((SwipeRefreshLayout) home.findViewById(R.id.swipe_refresh)).isEnabled());
    }

    @Test
    public void syncCommentsIsScheduledBesideSyncServiceAndFetchesTheCommentsOfOpenedMatchesOnly() throws Exception {
        home();
        assertEquals(SyncComments.class.getName(),
                GcmNetworkManager.getInstance(context).getTask("SyncComments").getServiceName());
        // Only matches marked opened have comments fetched, so match 1 is opened and match 3 is
        // not.
        MatchSettings opened = db.getMatchSettings("1");
        opened.setOpened(true);
        db.updateMatchSettings(opened);
        JSONArray comments = backend.getStore().getJSONArray("comments");
        // A copy of an existing comment with a new ID on post 3; SyncComments must skip it because
        // match 3 was never opened.
        comments.put(new JSONObject(comments.getJSONObject(0).toString()).put("comment_ID", "4").put("comment_post_ID", "3"));

        Robolectric.setupService(SyncComments.class).onRunTask(new TaskParams("SyncComments"));
        // Three comments for match 1 after the run is the awaited end state; match 3 is then
        // checked to have none.
        waitFor(() -> db.getCommentsFrom("1").size() == 3);
        assertEquals(3, db.getCommentsFrom("1").size());
        assertEquals(0, db.getCommentsFrom("3").size());
    }

    @Test
    public void aPushedGoalInAFollowedLeagueLandsRefreshesTheScreenAndNotifies() throws Exception {
        MatchActivity home = home();
        follow("Premier Division");
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        // Tab 1 lists the followed league's matches; settling lets the new page draw before its
        // texts are read.
        AppRun.settle();
        assertTrue(Collections.indexOfSubList(AppRun.texts(home), Arrays.asList("NOR", "1", "-", "1", "LAK")) >= 0);

        // Goal id 8 in match 3 for team 3; the same line must then read 2-1 and the alert name the
        // scoring side.
        push(new JSONObject().put("score", event("8", "3", "3", "303")));
        assertEquals(3, db.getGoals("3").size());
        assertTrue(Collections.indexOfSubList(AppRun.texts(home), Arrays.asList("NOR", "2", "-", "1", "LAK")) >= 0);
        assertEquals(Arrays.asList("Goal for NOR: NOR has scored against LAK"), shown());
    }

    @Test
    public void pushedItemsOfEachKindLandInTheDatabase() throws Exception {
        home();
        MatchSettings opened = db.getMatchSettings("1");
        opened.setOpened(true);
        db.updateMatchSettings(opened);

        // SyncDB takes each kind from its own key, so one push may carry several
        push(new JSONObject()
                .put("team", stored("teams", "8").put("id", "9").put("name", "Bayside Albion"))
                .put("player", stored("players", "101").put("id", "120").put("name", "Ned Pike"))
                .put("venue", stored("venues", "1").put("id", "6").put("name", "Bayside Ground"))
                .put("league", stored("leagues", "3").put("name", "County Shield").put("has_table", "1"))
                .put("leagueStats", new JSONArray().put(stored("leagueStats", "1").put("id", "9").put("league", "3")))
                .put("post", stored("news", "1002").put("id", "1005").put("title", "Bayside join the league"))
                .put("match", stored("matches", "4").put("id", "6").put("team1_id", "9").put("stadium_id", "6"))
                .put("yellow", event("5", "6", "9", ""))
                .put("red", event("4", "6", "6", "")));
        JSONObject comment = backend.getStore().getJSONArray("comments").getJSONObject(0);
        // A new comment on the opened match 1 and a like on that comment arrive together in one
        // push.
        push(new JSONObject()
                .put("comment", new JSONObject(comment.toString()).put("comment_ID", "4").put("comment_content", "Pushed in"))
                .put("like", new JSONObject().put("like_id", "2").put("like_comment_ID", "4")
                        .put("like_post_ID", "1").put("like_user_id", "501")));
        // A comment for post 3, which must not be stored because that match was never opened.
        push(new JSONObject().put("comment", new JSONObject(comment.toString()).put("comment_ID", "5").put("comment_post_ID", "3")));

        assertEquals("Bayside Albion", db.getTeam("9").getName());
        assertEquals("Ned Pike", db.getPlayer("120").getName());
        assertEquals("Bayside Ground", db.getVenue("6").getName());
        assertEquals("County Shield", db.getLeague("3").getName());
        assertEquals(1, db.getLeaguePoints("3").size());
        assertEquals("Bayside join the league", db.getNewsItem("1005").getHeading());
        assertEquals("Bayside Albion", db.getMatch("6").getTeam1().getName());
        assertEquals(1, db.getYellows("6").size());
        assertEquals(1, db.getReds("6").size());
        assertEquals(1, db.getCommentsFrom("1").size());
        assertEquals("Pushed in", db.getCommentsFrom("1").get(0).getContent());
        assertEquals(1, db.getCommentLikes("4").size());
        // match 3 was never opened: its comments are not kept
        assertEquals(0, db.getCommentsFrom("3").size());
    }

    @Test
    public void goalCardAndPeriodAlertsNeedAFollowedLeagueAndTheMatchSettingForThem() throws Exception {
        home();
        follow("Premier Division");
        // Cards are turned off for match 3, so the yellow card pushed for it below gives no alert.
        MatchSettings noCards = db.getMatchSettings("3");
        noCards.setCardsEnabled(false);
        db.updateMatchSettings(noCards);

        push(new JSONObject().put("score", event("8", "4", "5", "")));
        push(new JSONObject().put("yellow", event("5", "3", "3", "")));
        // a goal or card for a match that is not stored gives no alert
        push(new JSONObject().put("score", event("9", "9", "3", "")));
        push(new JSONObject().put("yellow", event("6", "9", "3", "")));
        push(new JSONObject().put("red", event("6", "9", "3", "")));
        // None of the first five pushes may notify: the first score, the card on match 3 and the
        // three events for match 9, which is not stored.
        assertEquals(0, shown().size());
        // Red card in match 1 for team 2 with player 204; the alert names the player, the team and
        // the opponent.
        push(new JSONObject().put("red", event("4", "1", "2", "204")));
        assertEquals(Arrays.asList("Red card for HIL: Neil Foster of HIL has been given a red card in a match against RIV"), shown());
        // A match push with current_period "half_time" on match 3 gives the period alert.
        push(new JSONObject().put("match", stored("matches", "3").put("current_period", "half_time")));
        assertEquals(Arrays.asList("Half time: NOR vs LAK"), shown());
    }

    @Test
    public void newMatchesNotifyOnlyWhenEnabledInSettingsAndArticlesUnlessSilent() throws Exception {
        home();
        follow("Premier Division");
        // NOTIFY_ON_NEW_MATCH is off by default, so this future match is stored silently with all
        // its match settings on.
        push(new JSONObject().put("match", stored("matches", "3").put("id", "6").put("nature", "future")));
        assertEquals(0, shown().size());
        assertTrue(db.getMatchSettings("6").isAllEnabled());
        // One tap turns the setting on, so the next future match, id 7, notifies.
        tap(settings(), Preferences.NOTIFY_ON_NEW_MATCH);
        push(new JSONObject().put("match", stored("matches", "3").put("id", "7").put("nature", "future")));
        assertEquals(Arrays.asList("Match: NOR is playing LAK on 2016-03-12 15:00"), shown());

        // Cleared so the article checks count only their own notifications.
        notifications.cancelAll();
        // A copy of news 1004 under a new id gives no notification, while a copy of 1002 below
        // gives one.
        push(new JSONObject().put("post", stored("news", "1004").put("id", "1005")));
        assertEquals(0, shown().size());
        push(new JSONObject().put("post", stored("news", "1002").put("id", "1006")));
        assertEquals(1, shown().size());
        assertTrue(shown().get(0).startsWith("Honours even at Southport Road: Southport Harbour and Oakvale FC shared"));
    }

    @Test
    public void deleteRemovesTheItemAndRefreshMakesTheNextScreenDownloadEverythingAgain() throws Exception {
        home();
        // Sent directly rather than through push, so no refresh broadcast is required; settle then
        // lets the delete run.
        context.sendBroadcast(new Intent("pushy.me").putExtra("message", "{\"delete\":\"1001\"}"));
        AppRun.settle();
        assertNull(db.getNewsItem("1001"));

        push(new JSONObject().put("message", "refresh"));
        // The "refresh" message only sets a flag; the wipe and the new download happen when the
        // next screen starts.
        assertTrue(MyApplication.isRefreshApp());
        backend.getStore().getJSONArray("teams").getJSONObject(5).put("shortname", "WFW");
        final MatchActivity next = Robolectric.buildActivity(MatchActivity.class).setup().get();
        // Building the next home screen clears the flag, so a later screen would not download
        // everything again.
        assertFalse(MyApplication.isRefreshApp());
        // the screen downloads too when the wiped database is still empty as it starts
        waitFor(() -> next.mLoading == null || !next.mLoading.isShowing());
        AppRun.waitForDownload();
        assertEquals("WFW", db.getTeam("6").getShortName());
        // The deleted article returns and the changed short name arrives, both from the full
        // download after the wipe.
        assertNotNull(db.getNewsItem("1001"));
    }

    @Test
    public void pushRegistrationPostsBothTokensSubscribesGlobalAndKeepsTheFlags() throws Exception {
        MatchActivity home = home();
        // a drawer screen that does not register for push is open as the registration completes
        AppRun.clickDrawerItem(home, R.string.drawer_item_ads);
        Robolectric.buildActivity(AdActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        Intent service = shadowOf(home).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        // Runs the started registration service directly and waits for both push systems to set
        // their flags.
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
        waitFor(() -> prefs.getBoolean("gcm_registered", false) && prefs.getBoolean("pushy_registered", false));

        List<String> devices = new ArrayList<>();
        JSONArray stored = backend.getStore().getJSONArray("devices");
        for (int i = 0; i < stored.length(); i++) {
            devices.add(stored.getJSONObject(i).getString("kind") + " " + stored.getJSONObject(i).getString("regId"));
        }
        // Sorting fixes the order, and "gcm" sorts before "pushy", so the expected list needs no
        // ordering of its own.
        Collections.sort(devices);
        assertEquals(Arrays.asList("gcm " + prefs.getString("gcm_id", ""), "pushy " + Pushy.register(context)), devices);
        // All four flags must be stored as true once registration has finished.
        for (String flag : new String[]{"sentTokenToServer", "register_global", "pushy_registered", "gcm_registered"}) {
            assertTrue(flag, prefs.getBoolean(flag, false));
        }
    }
}
