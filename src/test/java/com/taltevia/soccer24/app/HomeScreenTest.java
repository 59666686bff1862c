/*
 * Drives the home screen (MatchActivity) under Robolectric against the backend server that AppRun
 * starts with its sample data. The tests check the first download, how match days become tabs, the
 * league-follow dialog, recovery from a missing network or a stopped backend, and where each
 * drawer item leads. Each test builds the activity, then waits with AppRun.waitForDownload or
 * settle so that background work and main-looper tasks finish before asserting. The @Before hook
 * starts or reloads the backend so every test begins from the same data; tests that change the
 * data fetch the store again and edit it before building the activity.
 */
package com.taltevia.soccer24.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;

import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.favorites.FavoriteTeamsActivity;
import com.taltevia.soccer24.app.loginreg.LoginActivity;
import com.taltevia.soccer24.app.loginreg.RegisterActivity;
import com.taltevia.soccer24.app.oldmainpage.AdActivity;
import com.taltevia.soccer24.app.oldmainpage.MatchActivity;
import com.taltevia.soccer24.app.oldmainpage.NewsTabsActivity;
import com.taltevia.soccer24.app.statisticspage.StatisticsActivity;
import com.taltevia.soccer24.app.topteamspage.TopTeamsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void backend() throws Exception {
        AppRun.backend(null);
    }

    @Test
    public void firstRunDownloadsThenShowsOneTabPerMatchDayWithItsMatchesUnderTheirLeague() throws Exception {
        MatchActivity activity = Robolectric.buildActivity(MatchActivity.class).setup().get();
        // The first shown dialog is the loading progress, which must be closed once
        // waitForDownload returns.
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        assertTrue(loading instanceof ProgressDialog);

        AppRun.waitForDownload();
        assertFalse(loading.isShowing());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The sample data has three match days, so there are three tabs; the first and last labels
        // bound the range.
        assertEquals(3, tabs.getTabCount());
        assertEquals("05 March", tabs.getTabAt(0).getText().toString());
        assertEquals("19 March", tabs.getTabAt(2).getText().toString());
        // the open tab is the last match day: two leagues, each header above its match
        List<String> texts = AppRun.texts(activity);
        // indexOfSubList above zero needs the league header directly followed by its match's short
        // names and "v", with at least one text shown before it.
        assertTrue(Collections.indexOfSubList(texts, Arrays.asList("Championship", "EAS", "v", "WES")) > 0);
        assertTrue(Collections.indexOfSubList(texts, Arrays.asList("County Cup", "RIV", "v", "EAS")) > 0);
    }

    @Test
    public void aMatchSentWithoutItsSecondTeamIsLeftOutAndTheRestLoad() throws Exception {
        JSONArray matches = AppRun.backend(null).getStore().getJSONArray("matches");
        // Copies the fourth match under a new id and drops its second team; the tab count staying
        // at three shows the broken match was skipped without stopping the load.
        JSONObject match = new JSONObject(matches.getJSONObject(3).toString()).put("id", "6");
        match.remove("team2_id");
        matches.put(match);
        MatchActivity activity = Robolectric.buildActivity(MatchActivity.class).setup().get();
        AppRun.waitForDownload();
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
    }

    @Test
    public void aMatchWithNoKickOffTimeYetIsListedOnItsDay() throws Exception {
        // start_time is set to the JSON boolean false instead of a time string; the same league
        // block as in the first test must still be shown.
        AppRun.backend(null).getStore().getJSONArray("matches").getJSONObject(3).put("start_time", false);
        MatchActivity activity = Robolectric.buildActivity(MatchActivity.class).setup().get();
        AppRun.waitForDownload();
        List<String> texts = AppRun.texts(activity);
        assertTrue(Collections.indexOfSubList(texts, Arrays.asList("Championship", "EAS", "v", "WES")) > 0);
    }

    @Test
    public void farEastOfUtcEachEveningMatchIsUnderTheDevicesDay() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is swapped here and restored in finally, so a failing assertion cannot
        // leave later tests in Tokyo time.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            MatchActivity activity = Robolectric.buildActivity(MatchActivity.class).setup().get();
            AppRun.waitForDownload();
            TabLayout tabs = activity.findViewById(R.id.tabs);
            assertEquals(3, tabs.getTabCount());
            // With the device nine hours ahead of UTC the first tab moves one day later, so days
            // are grouped by the device's zone, not by UTC.
            assertEquals("06 March", tabs.getTabAt(0).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void withNoLeagueFollowedTheFollowDialogOpensAndTickedLeaguesAreFollowed() throws Exception {
        Robolectric.buildActivity(MatchActivity.class).setup();
        AppRun.waitForDownload();
        // The sample data follows no league, so the follow dialog opens after the download;
        // ticking item 0 and confirming must store a favorite league.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Follow Leagues", shadowOf(dialog).getTitle().toString());

        shadowOf(dialog).clickOnItem(0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertEquals("Leagues saved", ShadowToast.getTextOfLatestToast());
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        assertTrue(db.hasFavoriteLeagues());
    }

    @Test
    public void withNoNetworkLoadingFailsAndReloadTriesAgain() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored before the retry; setting null makes
        // the app see no connection.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MatchActivity activity = Robolectric.buildActivity(MatchActivity.class).setup().get();
        AppRun.settle();
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Loading failed", shadowOf(failed).getTitle().toString());
        // hasTeams being false confirms the failed load stored no teams.
        assertFalse(new DBHelper(activity).hasTeams());

        shadowOf(cm).setActiveNetworkInfo(network);
        // The dialog's positive button is the reload; settle and then waitForDownload let the new
        // download start and finish.
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        AppRun.waitForDownload();
        assertTrue(new DBHelper(activity).hasTeams());
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
    }

    @Test
    public void withTheBackendDownLoadingFailsAndReloadTriesAgain() throws Exception {
        BackendServer backend = AppRun.backend(null);
        // The network stays up but the server is stopped, so the request itself fails; the same
        // failure dialog is expected.
        backend.stop();
        MatchActivity activity = Robolectric.buildActivity(MatchActivity.class).setup().get();
        AppRun.waitForDownload();
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Loading failed", shadowOf(failed).getTitle().toString());

        // Starting the backend again before pressing the button lets the retry succeed.
        AppRun.backend(null);
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        AppRun.waitForDownload();
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
    }

    @Test
    public void eachDrawerItemOpensItsScreen() throws Exception {
        MatchActivity activity = Robolectric.buildActivity(MatchActivity.class).setup().get();
        AppRun.waitForDownload();
        activity.drawer.openDrawer();
        Object[][] items = {
                {R.string.drawer_item_news, NewsTabsActivity.class},
                {R.string.drawer_item_matches, MatchActivity.class},
                {R.string.drawer_item_favorite_team, FavoriteTeamsActivity.class},
                {R.string.drawer_item_top_teams, TopTeamsActivity.class},
                {R.string.drawer_item_statistics, StatisticsActivity.class},
                {R.string.drawer_item_ads, AdActivity.class},
                {R.string.drawer_item_settings, SettingsActivity.class},
                {R.string.drawer_item_login, LoginActivity.class},
                {R.string.drawer_item_register, RegisterActivity.class},
        };
        // Each click is checked through the next started intent only; the target screens are never
        // built.
        for (Object[] item : items) {
            AppRun.clickDrawerItem(activity, (Integer) item[0]);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), started.getComponent().getClassName());
        }
        // The favorite-leagues item opens a dialog on this screen instead of starting an activity,
        // so it is checked separately.
        AppRun.clickDrawerItem(activity, R.string.drawer_item_favorite_leagues);
        assertEquals("Follow Leagues", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
