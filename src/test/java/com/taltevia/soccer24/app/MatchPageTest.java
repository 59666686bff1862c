/*
 * Robolectric tests that drive the match page against a local backend whose JSON store they change
 * to mimic the site and read back to check what the app sent. Most tests first run the home
 * screen's first download so the app's database holds the matches, then build SingleMatchActivity
 * from an intent carrying a stored match. Helpers find tabs, list rows and dialog items by their
 * visible texts through AppRun.texts, and tap, long-press or read them. Background posts deliver
 * their results on the main looper, so the tests wait with repeated AppRun.settle calls before
 * asserting.
 */
package com.taltevia.soccer24.app;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.loginreg.LoginActivity;
import com.taltevia.soccer24.app.oldmainpage.MatchActivity;
import com.taltevia.soccer24.app.singlematch.SingleMatchActivity;
import com.taltevia.soccer24.app.social.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The match page (SingleMatchActivity): header, tabs, per-match alerts and comments. A tall screen shows whole lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class MatchPageTest {

    /**
     * Reassigned when a test stops the server and starts another, so later store reads and
     * findComment go to the running one.
     */
    BackendServer backend;
    Context context;
    DBHelper db;

    @Before
    public void backend() throws Exception {
        // Runs before each test, so each test gets its server from AppRun.backend and tests change
        // its store only for themselves.
        backend = AppRun.backend(null);
        context = RuntimeEnvironment.getApplication();
        // Opens the app's database on the application context: page() reads stored matches from
        // it, logIn writes the user into it, and the settings check reads the per-match opened
        // flag.
        db = new DBHelper(context);
    }

    /** The first run of the home screen, which downloads everything. */
    static MatchActivity home() throws Exception {
        // setup() takes the activity through create, start and resume; its first download runs in
        // the background, so waitForDownload blocks until it is done and db.getMatch can find the
        // matches afterwards.
        MatchActivity home = Robolectric.buildActivity(MatchActivity.class).setup().get();
        AppRun.waitForDownload();
        return home;
    }

    /** Downloads, then opens the match page as a match row does (items/MatchView puts the stored Match in "MATCH"). */
    SingleMatchActivity open(String matchID) throws Exception {
        // The page's intent is built from the database, so the download has to come first.
        home();
        return page(matchID);
    }

    SingleMatchActivity page(String matchID) throws Exception {
        // The intent carries the stored Match under the key the page reads, as the app's own row
        // tap does.
        Intent intent = new Intent(context, SingleMatchActivity.class).putExtra("MATCH", db.getMatch(matchID));
        SingleMatchActivity page = Robolectric.buildActivity(SingleMatchActivity.class, intent).setup().get();
        // Lets the page's fragments and any background loads post their results before the test
        // reads views.
        AppRun.settle();
        return page;
    }

    /**
     * Titles come back in tab order, which is also the pager's order; tab() and fragment() turn a
     * title into a pager position through this list.
     */
    static List<String> tabs(SingleMatchActivity page) {
        TabLayout tabs = page.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return titles;
    }

    /** Taps the tab and returns its page's view. */
    static View tab(SingleMatchActivity page, String title) throws Exception {
        TabLayout tabs = page.findViewById(R.id.tabs);
        // The title must be present, because the tab position is its index in the title list.
        int i = tabs(page).indexOf(title);
        tabs.getTabAt(i).select();
        AppRun.settle();
        ViewPager pager = page.findViewById(R.id.viewpager);
        // The returned view only reflects the screen if getItem hands back the fragment the pager
        // attached rather than a new, unattached one.
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        return fragment.getView();
    }

    /** Each row of the page's list as one line of its texts; a match event says on which side it is. */
    static List<String> rows(View pageView) {
        RecyclerView list = pageView.findViewById(R.id.recyclerview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String side = "";
            // Only event rows carry R.id.event; other rows keep an empty prefix.
            if (row.findViewById(R.id.event) != null) {
                // Only the horizontal bits of the row's gravity are compared, so a vertical part
                // such as CENTER_VERTICAL does not matter; a row laid out to the right is prefixed
                // "right: ".
                side = (((LinearLayout) row).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? "right: " : "left: ";
            }
            // Texts are joined with single spaces, so a table row reads like "1. RIV 28 25 60".
            rows.add(side + String.join(" ", AppRun.texts(row)));
        }
        return rows;
    }

    /**
     * Matches a row only when one of its texts equals the given text in full, not when it merely
     * contains it; only rows the list has laid out are searched.
     */
    static View row(View pageView, String text) {
        RecyclerView list = pageView.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists the rows that were shown, so a wrong text is easy to spot.
        throw new AssertionError("no row with " + text + " in " + rows(pageView));
    }

    /** Logs a user in as loginreg/RegEmailFragment does after registering. */
    void logIn() {
        // The ID here is what later assertions expect as the author of sent comments and likes.
        User user = new User();
        user.setID("601");
        user.setUserName("alexk");
        user.setFirst_name("Alex");
        user.setLast_name("Kim");
        user.setEmail_address("alex@fans.example");
        user.setPassword("secret123");
        // The user is stored first and then marked as logged in; the comment button's login prompt
        // only appears when this has not been done.
        db.updateUser(user);
        db.loginUser(user);
    }

    @Test
    public void theHeaderShowsTeamsLogosScoreDateAndVenueALiveClockWithItsPeriodAndAFixtureItsKickOff() throws Exception {
        // The default zone is JVM-wide, so the old one is kept and restored in finally to keep it
        // from leaking into later tests.
        TimeZone zone = TimeZone.getDefault();
        // a phone away from UTC, the zone of the backend's times
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // the live match kicked off 70 minutes ago: in the second half, after 15 minutes of break, its clock is at 55
            Date kickOff = new Date(System.currentTimeMillis() - 70 * 60 * 1000);
            // Match index 2 in the store is the live one; date and time are written as separate
            // UTC strings, the form the backend sends.
            backend.getStore().getJSONArray("matches").getJSONObject(2)
                    .put("date", utc("dd-MMMM-yyyy", kickOff)).put("start_time", utc("HH:mm", kickOff));
            MatchActivity home = home();
            // today's tab is open on the home screen: tap the live match's row
            tapRow(home.findViewById(R.id.viewpager), "NOR");
            Intent intent = shadowOf(home).getNextStartedActivity();
            SingleMatchActivity live = Robolectric.buildActivity(SingleMatchActivity.class, intent).setup().get();
            AppRun.settle();
            List<String> header = AppRun.texts(live.findViewById(R.id.header_frame_container));
            // Index 4, the running clock, is skipped here because its text changes; it is checked
            // below through seconds().
            assertEquals(Arrays.asList("NOR", "1", "-", "1"), header.subList(0, 4));
            // The date line is the UTC kick-off string as sent, even though the phone's zone is
            // several hours away from UTC.
            assertEquals(Arrays.asList("second half", "LAK", utc("yyyy-MM-dd HH:mm", kickOff) + ", Northgate Stadium"),
                    header.subList(5, 8));
            Chronometer clock = live.findViewById(R.id.match_time);
            int seconds = seconds(clock);
            // The window of 55 to under 57 minutes leaves room for the seconds that pass while the
            // activities start.
            assertTrue(clock.getText().toString(), seconds >= 55 * 60 && seconds < 57 * 60);
            // Robolectric does not tell the views that the window shows, as a phone does; then the clock ticks
            live.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
            shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(2));
            // Idling the main looper for two minutes should advance the clock by 120 seconds; the
            // delta of 1 allows for a tick landing on either side.
            assertEquals(seconds + 120, seconds(clock), 1);
            // pushed at half time, the clock stops there
            View liveHeader = live.findViewById(R.id.header_frame_container);
            // The header view is captured first so pushMatch can poll its texts for the new
            // period.
            pushMatch(backend.getStore().getJSONArray("matches").getJSONObject(2).put("current_period", "half_time"),
                    liveHeader, "half time");
            shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
            // A minute after the push the text is still fixed at half time instead of counting on.
            assertEquals("45:00 - Half Time", clock.getText().toString());
            // the logos are the images Picasso downloaded from the teams' logo URLs
            assertEquals("PicassoDrawable", ((ImageView) live.findViewById(R.id.team1_logo)).getDrawable().getClass().getSimpleName());
            assertEquals("PicassoDrawable", ((ImageView) live.findViewById(R.id.team2_logo)).getDrawable().getClass().getSimpleName());

            // A finished match from the stored data; page() reuses the download already done in
            // this test.
            assertEquals(Arrays.asList("RIV", "2", "-", "1", "15:00 05-March", "HIL", "2016-03-05 15:00, Riverside Park"),
                    AppRun.texts(page("1").findViewById(R.id.header_frame_container)));
            // A match not yet played shows " v " where the score would be.
            View fixture = page("4").findViewById(R.id.header_frame_container);
            assertEquals(Arrays.asList("EAS", " v ", "15:00 19-March", "WES", "2016-03-19 15:00, Eastbury Arena"),
                    AppRun.texts(fixture));
            // once it kicks off, its score shows again
            pushMatch(backend.getStore().getJSONArray("matches").getJSONObject(3).put("nature", "live")
                    .put("current_period", "half_time"), fixture, "half time");
            assertEquals(Arrays.asList("EAS", "0", "-", "0", "45:00 - Half Time", "half time", "WES", "2016-03-19 15:00, Eastbury Arena"),
                    AppRun.texts(fixture));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Pushes the match as Pushy delivers it, then waits until the header shows the text. */
    void pushMatch(JSONObject match, View header, String text) throws Exception {
        // The broadcast's action and JSON shape are what the app's push receiver reads; up to 40
        // settle passes stop as soon as the header shows the text, and the caller's assertions
        // then check the result.
        context.sendBroadcast(new Intent("pushy.me").putExtra("message", new JSONObject().put("match", match).toString()));
        for (int i = 0; i < 40 && !AppRun.texts(header).contains(text); i++) {
            AppRun.settle();
        }
    }

    @Test
    public void infoTeamsStatsAndTableTabsShowEventsOnTheirTeamsSideLineUpsStatsAndTheTable() throws Exception {
        SingleMatchActivity page = open("1");
        // Tab order for a match with every kind of data.
        assertEquals(Arrays.asList("Info", "Teams", "Stats", "Table", "Comments"), tabs(page));
        // Riverside United (team 1) on the left, Hillcrest Rovers (team 2) on the right
        assertEquals(Arrays.asList("Goals", "left: 78' Danny Webb Goal", "right: Carl Mercer Goal 51'",
                "left: 23' Jack Reid Goal", "Yellow cards", "right: Mark Dunn Yellow card 60'",
                "left: 34' Sam Price Yellow card", "Red cards", "right: Adam Kerr Red card 85'", "Venue and League",
                "Location: Riverside Park", "Tournament: Premier Division", "Ad"), rows(tab(page, "Info")));

        List<String> teams = rows(tab(page, "Teams"));
        // Two team headings plus eleven players each make 24 rows: heading at 0, team 1 at 1 to
        // 11, heading at 12, team 2 at 13 to 23.
        assertEquals(24, teams.size());
        assertEquals(Arrays.asList("Riverside United", "1. Tom Hale"), teams.subList(0, 2));
        assertEquals(Arrays.asList("11. Danny Webb", "Hillcrest Rovers", "1. Paul Grant"), teams.subList(11, 14));
        assertEquals("11. Kyle Nash", teams.get(23));

        assertEquals(Arrays.asList("Match Stats", "Possession 55% 45%", "Shots 14 8", "Off-Sides 2 4", "Corner Kicks 6 3"),
                rows(tab(page, "Stats")));

        View table = tab(page, "Table");
        assertEquals(Arrays.asList("Premier Division P GD PTS", "1. RIV 28 25 60", "2. HIL 28 14 53", "3. NOR 27 3 43",
                "4. LAK 27 -12 26"), rows(table));
        // Only the two teams of this match get the highlight colour in the table.
        assertEquals(Arrays.asList("1. RIV 28 25 60", "2. HIL 28 14 53"), highlighted(table));

        // without line-ups and stats: no such tabs; a cup without a table: no Table tab
        assertEquals(Arrays.asList("Info", "Table", "Comments"), tabs(page("3")));
        assertEquals(Arrays.asList("Info", "Comments"), tabs(page("5")));
    }

    @Test
    public void alertChoicesStayAfterADownloadAMatchPushAndOpeningComments() throws Exception {
        SingleMatchActivity page = open("1");
        AlertDialog dialog = alerts(page);
        assertEquals("Select Notifications", shadowOf(dialog).getTitle().toString());
        // All five alert choices start checked.
        assertEquals(Arrays.asList(true, true, true, true, true), checks(dialog));
        // Items 1 and 2 are toggled off before the positive button saves them, which gives the
        // pattern asserted at the end of the test.
        shadowOf(dialog).clickOnItem(1);
        shadowOf(dialog).clickOnItem(2);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();

        // pull to refresh downloads everything again
        ((SwipeRefreshLayout.OnRefreshListener) fragment(page, "Info")).onRefresh();
        AppRun.waitForDownload();
        // a push of the match, as Pushy delivers it; SyncDB stores it, then tells the screens to refresh
        final int[] refreshes = {0};
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                refreshes[0]++;
            }
        }, new IntentFilter("refresh"));
        JSONObject match = backend.getStore().getJSONArray("matches").getJSONObject(0);
        context.sendBroadcast(new Intent("pushy.me").putExtra("message", new JSONObject().put("match", match).toString()));
        // Up to 40 settle passes, stopping as soon as one refresh broadcast has arrived.
        for (int i = 0; i < 40 && refreshes[0] == 0; i++) {
            AppRun.settle();
        }
        assertTrue(refreshes[0] > 0);
        // the first opening of Comments downloads them and marks the match opened
        assertEquals(3, rows(tab(page, "Comments")).size());
        assertTrue(db.getMatchSettings("1").isOpened());

        // The saved choices survived the download, the push and opening Comments.
        assertEquals(Arrays.asList(true, false, false, true, true), checks(alerts(page)));
    }

    @Test
    public void commentsComeNewestFirstPullToRefreshFetchesThemAgainAndLoggedOutTheButtonAsksToLogIn() throws Exception {
        SingleMatchActivity page = open("1");
        View comments = tab(page, "Comments");
        // Newest first: the last entry of each row is its like count.
        assertEquals(Arrays.asList("Sam Carter 05 March Fair call by the referee though. 0",
                "Dana Lee 05 March Hillcrest were unlucky with that red card. 0",
                "Sam Carter 05 March What a finish from Webb! 1"), rows(comments));

        // A fourth comment is added on the site side only; the app sees it after the refresh.
        backend.getStore().getJSONArray("comments").put(comment("9", "502", "Dana Lee", "See you in the cup."));
        SwipeRefreshLayout swipe = comments.findViewById(R.id.swipe_refresh);
        swipe.setRefreshing(true); // a pull shows the spinner, then calls onRefresh
        ((SwipeRefreshLayout.OnRefreshListener) fragment(page, "Comments")).onRefresh();
        // The refresh runs in the background; the spinner is expected off once its result is
        // shown.
        settleLonger();
        assertFalse(swipe.isRefreshing());
        List<String> rows = rows(comments);
        assertEquals(4, rows.size());
        // The newly added comment comes first.
        assertEquals("Dana Lee 05 March See you in the cup. 0", rows.get(0));

        // Nobody is logged in, so the button asks to log in instead of opening the comment dialog.
        comments.findViewById(R.id.fab).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please login first to comment. Login?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        // The positive button of the prompt starts the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInACommentSentShowsAtTheTopAndAfterARefreshWhileEmptyTextSendsNothing() throws Exception {
        logIn();
        SingleMatchActivity page = open("1");
        View comments = tab(page, "Comments");
        // An empty text should reach neither the backend nor the list.
        write(comments, "");
        assertEquals(3, backend.getStore().getJSONArray("comments").length());
        assertEquals(3, rows(comments).size());

        write(comments, "Two more points for the Reds!");
        settleLonger();
        // The store held three comments before, and the sent one is looked up under ID 4.
        JSONObject sent = findComment("4");
        assertEquals("Two more points for the Reds!", sent.getString("comment_content"));
        assertEquals("1", sent.getString("comment_post_ID"));
        assertEquals("601", sent.getJSONObject("user").getString("ID"));
        // A regular expression is used because the row shows the current time as HH:mm rather than
        // a date; the trailing 0 is the like count.
        assertTrue(rows(comments).get(0), rows(comments).get(0).matches("Alex Kim \\d\\d:\\d\\d Two more points for the Reds! 0"));

        ((SwipeRefreshLayout.OnRefreshListener) fragment(page, "Comments")).onRefresh();
        settleLonger();
        List<String> rows = rows(comments);
        assertEquals(4, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("Two more points for the Reds!"));
    }

    @Test
    public void aLongPressActsOnThePressedCommentAfterPostsAndARefreshOwnOnesEditAndDeleteAndALikeCountsOnce() throws Exception {
        logIn();
        SingleMatchActivity page = open("1");
        View comments = tab(page, "Comments");
        // The two comments are sent one after the other and are looked up below as IDs 4 and 5.
        write(comments, "Kick-off at three?");
        settleLonger();
        write(comments, "See you in the cup.");
        settleLonger();

        // another's comment can be copied (or dropped from this phone), not edited
        assertEquals(Arrays.asList("Copy", "Delete"), choices(comments, "What a finish from Webb!"));
        assertEquals(Arrays.asList("Edit", "Copy", "Delete"), choices(comments, "Kick-off at three?"));
        choose(comments, "What a finish from Webb!", "Copy");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("What a finish from Webb!", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ((SwipeRefreshLayout.OnRefreshListener) fragment(page, "Comments")).onRefresh();
        settleLonger();
        choose(comments, "Kick-off at three?", "Edit");
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        EditText message = edit.findViewById(R.id.message);
        assertEquals("Kick-off at three?", message.getText().toString());
        message.setText("Kick-off at half three?");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settleLonger();
        assertEquals("Kick-off at half three?", findComment("4").getString("comment_content"));
        // Still five comments: editing changed the content of ID 4 instead of adding one.
        assertEquals(5, backend.getStore().getJSONArray("comments").length());
        String rows = rows(comments).toString();
        assertTrue(rows, rows.contains("Kick-off at half three?") && !rows.contains("Kick-off at three?"));

        choose(comments, "See you in the cup.", "Delete");
        settleLonger();
        assertEquals("Comment deleted", ShadowToast.getTextOfLatestToast());
        // Only the chosen comment is gone from the site; the other own comment stays.
        assertNull(findComment("5"));
        assertNotNull(findComment("4"));
        assertFalse(rows(comments).toString().contains("See you in the cup."));

        View row = row(comments, "What a finish from Webb!");
        TextView count = row.findViewById(R.id.likes_number);
        // The comment starts with one like in the stored data.
        assertEquals("1", count.getText().toString());
        row.findViewById(R.id.likes_image).performClick();
        settleLonger();
        // A second tap by the same user must not count again: the count stays at 2 and the store
        // holds one new like.
        row.findViewById(R.id.likes_image).performClick();
        settleLonger();
        assertEquals("2", count.getText().toString());
        JSONArray likes = backend.getStore().getJSONArray("likes");
        assertEquals(2, likes.length());
        // The new like is the second entry in the store's likes, given by the logged-in user to
        // comment 1.
        assertEquals("601", likes.getJSONObject(1).getString("like_user_id"));
        assertEquals("1", likes.getJSONObject(1).getString("like_comment_ID"));
    }

    @Test
    public void editingOrDeletingACommentTheSiteNoLongerHasSaysItFailed() throws Exception {
        logIn();
        View comments = tab(open("1"), "Comments");
        write(comments, "Kick-off at three?");
        settleLonger();
        // Index 3 is the comment just written, after the three already in the store.
        backend.getStore().getJSONArray("comments").remove(3); // removed on the site meanwhile
        choose(comments, "Kick-off at three?", "Edit");
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) edit.findViewById(R.id.message)).setText("Kick-off at half three?");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settleLonger();
        // Editing a missing comment reports a send error.
        assertEquals("Error sending comment", ShadowToast.getTextOfLatestToast());
        choose(comments, "Kick-off at three?", "Delete");
        settleLonger();
        // Deleting it reports a connection error instead.
        assertEquals("Connection error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLikeThatFailedToReachTheSiteCanBeGivenAgain() throws Exception {
        logIn();
        View row = row(tab(open("1"), "Comments"), "What a finish from Webb!");
        TextView count = row.findViewById(R.id.likes_number);
        // With the server stopped the like cannot reach the site.
        backend.stop();
        row.findViewById(R.id.likes_image).performClick();
        settleLonger();
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        // The failed like leaves the count unchanged.
        assertEquals("1", count.getText().toString());
        // A newly started server; the field is reassigned so the store read below comes from it.
        backend = AppRun.backend(null);
        row.findViewById(R.id.likes_image).performClick();
        settleLonger();
        assertEquals("2", count.getText().toString());
        // A second tap is allowed after the failure, and only this successful try is stored as a
        // like.
        assertEquals(2, backend.getStore().getJSONArray("likes").length());
    }

    @Test
    public void withoutNetworkCommentsSayTheyNeedInternetAndAnUnsentCommentIsKeptForTheNextTry() throws Exception {
        logIn();
        SingleMatchActivity page = open("1");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored later in this test.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the app sees itself offline before Comments is opened.
        shadowOf(cm).setActiveNetworkInfo(null);
        View comments = tab(page, "Comments");
        settleLonger();
        assertEquals("Failed to load comments. Needs internet",
                ((TextView) comments.findViewById(R.id.error_text)).getText().toString());

        write(comments, "Come on you Reds!");
        settleLonger();
        assertEquals("Error sending comment", ShadowToast.getTextOfLatestToast());
        // No rows: the list never loaded, and the unsent comment is not added to it.
        assertEquals(0, rows(comments).size());

        // Back online, the next comment dialog opens with the unsent text already filled in.
        shadowOf(cm).setActiveNetworkInfo(network);
        comments.findViewById(R.id.fab).performClick();
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Come on you Reds!", ((EditText) retry.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void aCommentDialogLeftWithBackKeepsTheTypedTextForTheNextOne() throws Exception {
        logIn();
        View comments = tab(open("1"), "Comments");
        comments.findViewById(R.id.fab).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.message)).setText("Half time soon");
        // Cancelling is what the back key does to a dialog.
        dialog.cancel();
        AppRun.settle();
        // The comment button is shown again after the dialog is left.
        assertEquals(View.VISIBLE, comments.findViewById(R.id.fab).getVisibility());
        comments.findViewById(R.id.fab).performClick();
        assertEquals("Half time soon", ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.message)).getText().toString());
    }

    // ---- helpers

    static int seconds(Chronometer clock) {
        // Only for a running clock's "mm:ss" text; for example "55:30" gives 55 * 60 + 30 = 3330
        // seconds.
        String[] time = clock.getText().toString().split(":");
        return Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
    }

    /** The menu's notifications dialog. */
    static AlertDialog alerts(SingleMatchActivity page) throws InterruptedException {
        // Selects the menu item as a tap would, which opens the notifications dialog.
        shadowOf(page).clickMenuItem(R.id.action_notifications);
        AppRun.settle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String utc(String pattern, Date date) {
        // An English locale keeps month names such as "March" the same on any machine; UTC matches
        // how the backend writes times.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /** Waits for background posts (comments, likes, pushes) and their results on the main thread. */
    static void settleLonger() throws InterruptedException {
        // Four passes give each chained step, such as the post, its reply and the list update, a
        // turn on the main thread.
        for (int i = 0; i < 4; i++) {
            AppRun.settle();
        }
    }

    static void tapRow(View root, String text) {
        // Clicks any shown view whose parent is a RecyclerView and whose texts include the given
        // text, without descending into it; the walk carries on through the rest of the tree, so
        // every such row is clicked.
        if (root.getParent() instanceof RecyclerView && root.isShown() && AppRun.texts(root).contains(text)) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tapRow(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    static Fragment fragment(SingleMatchActivity page, String title) {
        ViewPager pager = page.findViewById(R.id.viewpager);
        // Uses the same title-to-position mapping as tab(), without selecting the tab.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tabs(page).indexOf(title));
    }

    static List<Boolean> checks(AlertDialog dialog) {
        List<Boolean> checks = new ArrayList<>();
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            // Reads the list's checked state, which mirrors the dialog's multi-choice items.
            checks.add(dialog.getListView().isItemChecked(i));
        }
        return checks;
    }

    static List<String> highlighted(View pageView) {
        RecyclerView list = pageView.findViewById(R.id.recyclerview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View container = list.getChildAt(i).findViewById(R.id.container);
            // A row counts as highlighted only when its container's background is a ColorDrawable
            // of exactly this colour; other rows and other drawables are skipped.
            if (container != null && container.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) container.getBackground()).getColor() == 0xFFFFBBAA) {
                rows.add(String.join(" ", AppRun.texts(list.getChildAt(i))));
            }
        }
        return rows;
    }

    /** Taps the comment button and sends the text with OK. */
    static void write(View comments, String text) throws InterruptedException {
        // One settle only, so callers that need the server's answer follow with settleLonger.
        comments.findViewById(R.id.fab).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.message)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
    }

    static List<String> choices(View comments, String text) {
        // A long press opens the comment's item dialog; it is dismissed afterwards so the next
        // long press opens a fresh one.
        row(comments, text).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<String> items = new ArrayList<>();
        for (CharSequence item : shadowOf(dialog).getItems()) {
            items.add(item.toString());
        }
        dialog.dismiss();
        return items;
    }

    static void choose(View comments, String text, String choice) throws InterruptedException {
        row(comments, text).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The choice is clicked by its position among the dialog's item texts.
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(choice));
        AppRun.settle();
    }

    static JSONObject comment(String id, String userID, String author, String content) throws Exception {
        // Builds a comment in the shape of the store's entries, always for match 1, with the
        // author's e-mail derived from the user ID.
        return new JSONObject().put("comment_ID", id).put("comment_post_ID", "1").put("comment_author", author)
                .put("comment_author_email", userID + "@fans.example").put("comment_date", "2016-03-05 17:30:00")
                .put("comment_content", content).put("comment_parent", "0")
                .put("user", new JSONObject().put("ID", userID).put("post_title", author));
    }

    /**
     * Searches the running server's store by comment ID and returns null when none matches, which
     * the deletion check relies on.
     */
    JSONObject findComment(String id) throws Exception {
        JSONArray comments = backend.getStore().getJSONArray("comments");
        for (int i = 0; i < comments.length(); i++) {
            if (comments.getJSONObject(i).getString("comment_ID").equals(id)) {
                return comments.getJSONObject(i);
            }
        }
        return null;
    }
}
