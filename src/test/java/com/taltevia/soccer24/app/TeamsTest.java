/*
 * Robolectric tests that drive the app's team screens against the local backend: a team page
 * opened from a link, toolbar search, league statistics, top teams, favourite teams, the ads
 * screen and pull to refresh. Each test builds a starting activity, then moves screen to screen
 * with follow or fromDrawer, which take the intent the previous activity started, check its target
 * class and build that activity from it. Texts are read from the whole view tree and checked as
 * ordered runs with has, and row climbs from a text to its list row. The backend is set up again
 * before every test, and tests that change the live store through BackendServer.start(null) do so
 * before the download that should see the change.
 */
package com.taltevia.soccer24.app;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevia.soccer24.app.basefragments.BaseListFragment;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.favorites.FavoriteTeamsActivity;
import com.taltevia.soccer24.app.oldmainpage.AdActivity;
import com.taltevia.soccer24.app.oldmainpage.MatchActivity;
import com.taltevia.soccer24.app.oldmainpage.NewsTabsActivity;
import com.taltevia.soccer24.app.singleteam.SingleTeamActivity;
import com.taltevia.soccer24.app.statisticspage.StatisticsActivity;
import com.taltevia.soccer24.app.topteamspage.TopTeamsActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSearchManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installing ManifestSearchManager here applies it to every test in the class, so the toolbar
 * SearchView gets its query hint and its search target from the SearchableInfo that the shadow
 * returns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TeamsTest.ManifestSearchManager.class)
public class TeamsTest {

    /** Robolectric's SearchManager knows no searchable activities: this one reads them from the manifest, as Android does. */
    @Implements(SearchManager.class)
    public static class ManifestSearchManager extends ShadowSearchManager {
        @Implementation
        @Override
        protected SearchableInfo getSearchableInfo(ComponentName name) {
            try {
                Context context = RuntimeEnvironment.getApplication();
                // GET_META_DATA is needed because the searchable configuration is named in the
                // activity's meta-data, and without this flag info.metaData is not filled in.
                ActivityInfo info = context.getPackageManager().getActivityInfo(name, PackageManager.GET_META_DATA);
                // The last argument is the user id; 0 is the primary user.
                return SearchableInfo.getActivityMetaData(context, info, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // A component that is not in the manifest gives null, which makes it not
                // searchable.
                return null;
            }
        }
    }

    @Before
    public void backend() throws Exception {
        // Runs before every test, so a test that edits the store afterwards changes only the data
        // its own downloads see.
        AppRun.backend(null);
    }

    /** The home screen after its first download. */
    private MatchActivity home() throws Exception {
        // setup() runs the activity up to resumed and visible, and waitForDownload then holds
        // until the first download has finished, so the lists have data when the caller reads
        // them.
        MatchActivity activity = Robolectric.buildActivity(MatchActivity.class).setup().get();
        AppRun.waitForDownload();
        return activity;
    }

    /** Starts the activity that {@code from} last asked for, as Android would. */
    private <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call follows one started
        // activity; if nothing was started the intent is null and the next line fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the target first makes a wrong screen fail with both class names shown.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the same intent lets the new activity read its extras as it would if
        // Android started it; settle then lets pending work finish before the test reads views.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppRun.settle();
        return activity;
    }

    private <T extends Activity> T fromDrawer(DrawerActivity from, int item, Class<T> type) throws Exception {
        // The drawer click only records a started intent; follow checks it and builds the
        // activity.
        AppRun.clickDrawerItem(from, item);
        return follow(from, type);
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * text, or null if there is none.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (RecyclerView child) that shows the text. */
    private static View row(Activity activity, String text) {
        // Precondition: the text is shown inside a RecyclerView row, because the climb stops only
        // at a view whose parent is the RecyclerView.
        View view = find(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static boolean has(List<String> texts, String... run) {
        // True only when run appears in texts as consecutive entries in this order; for example,
        // "1.", "RIV", "28" matches only if no other text sits between them.
        return Collections.indexOfSubList(texts, Arrays.asList(run)) >= 0;
    }

    @Test
    public void teamLinkOpensTeamPageWithHeaderTableSquadAndNews() throws Exception {
        home();
        // Opening the link with team=1 through MatchActivity must lead to SingleTeamActivity,
        // which follow asserts.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://soccer-site.example/?team=1"));
        MatchActivity linked = Robolectric.buildActivity(MatchActivity.class, link).setup().get();
        SingleTeamActivity page = follow(linked, SingleTeamActivity.class);

        // This list is read once and used for the header, Info and Players checks; the News checks
        // read the texts again after the tab switch.
        List<String> texts = AppRun.texts(page);
        assertTrue(texts.toString(), has(texts, "Riverside United", "Premier Division", "Info", "Players", "News"));
        ImageView logo = page.findViewById(R.id.header_frame_container).findViewById(R.id.team_logo);
        assertTrue(logo.getDrawable() instanceof BitmapDrawable);
        // Info: the league's table, the team's row highlighted
        assertTrue(texts.toString(), has(texts, "1.", "RIV", "28"));
        assertTrue(has(texts, "4.", "LAK", "27"));
        // The team's own row has a ColorDrawable of this opaque colour, while another team's row
        // has no background at all.
        assertEquals(0xffffbbaa, ((ColorDrawable) row(page, "RIV").getBackground()).getColor());
        assertNull(row(page, "HIL").getBackground());
        // Players: the squad
        assertTrue(texts.contains("Tom Hale"));
        // Paul Grant shows on team 2's page in the last test, so his absence here checks that the
        // squad is limited to team 1.
        assertFalse(texts.contains("Paul Grant"));
        // News: the articles tagged with the team
        ((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(2);
        AppRun.settle();
        assertTrue(AppRun.texts(page).toString(), AppRun.texts(page).contains("Riverside United edge past Hillcrest Rovers"));
        assertFalse(AppRun.texts(page).contains("Honours even at Southport Road"));
    }

    @Test
    public void toolbarSearchSendsQueryToSearchableActivityWhichListsMatchingTeams() throws Exception {
        MatchActivity home = home();
        // The news screen is built only to check that its toolbar offers the same team search.
        NewsTabsActivity news = Robolectric.buildActivity(NewsTabsActivity.class).setup().get();
        AppRun.settle();
        SearchView newsSearch = (SearchView) ((Toolbar) news.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.search).getActionView();
        assertEquals("Search teams", newsSearch.getQueryHint().toString());

        SearchView search = (SearchView) ((Toolbar) home.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.search).getActionView();
        assertEquals("Search teams", search.getQueryHint().toString());
        // Passing true submits the query, so the SearchView starts an ACTION_SEARCH intent at the
        // searchable activity, which follow then picks up.
        search.setQuery("side", true);
        SearchableActivity results = follow(home, SearchableActivity.class);
        List<String> texts = AppRun.texts(results);
        // "side" is matched inside names: Riverside United and Lakeside Town contain it and
        // Hillcrest Rovers does not.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Riverside United", "Lakeside Town")));
        assertFalse(texts.contains("Hillcrest Rovers"));

        row(results, "Lakeside Town").performClick();
        SingleTeamActivity page = follow(results, SingleTeamActivity.class);
        assertTrue(AppRun.texts(page).contains("Lakeside Town"));

        // The intent is built directly with the SearchManager.QUERY extra that a submitted search
        // carries; "zebra" matches no team, so the empty-state view must show.
        Intent nothing = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "zebra");
        SearchableActivity none = Robolectric.buildActivity(SearchableActivity.class, nothing).setup().get();
        AppRun.settle();
        assertTrue(none.findViewById(R.id.no_content).isShown());
    }

    @Test
    public void statisticsShowsOneTabPerLeagueWithTableEachTheFullTable() throws Exception {
        StatisticsActivity stats = fromDrawer(home(), R.string.drawer_item_statistics, StatisticsActivity.class);
        TabLayout tabs = stats.findViewById(R.id.tabs);
        // Two tabs, in this order, one for each league with a table in the data.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Premier Division", tabs.getTabAt(0).getText().toString());
        assertEquals("Championship", tabs.getTabAt(1).getText().toString());
        List<String> texts = AppRun.texts(stats);
        // Each row reads as one ordered run: its position, the team's short name, and then the
        // table's numbers in column order.
        assertTrue(texts.toString(), has(texts, "1.", "RIV", "28", "18", "6", "4", "25", "60"));
        assertTrue(has(texts, "4.", "LAK", "27", "6", "8", "13", "-12", "26"));
        assertTrue(has(texts, "Championship", "P"));
        assertTrue(has(texts, "1.", "EAS", "30", "19", "7", "4", "28", "64"));
    }

    @Test
    public void withNoLeagueTableTheDrawerSaysStatsAreComingSoon() throws Exception {
        // Every league is marked as having no table before the first download, so the drawer's
        // statistics item has no league to show; the value is stored as the string "0".
        JSONArray leagues = BackendServer.start(null).getStore().getJSONArray("leagues");
        for (int i = 0; i < leagues.length(); i++) {
            leagues.getJSONObject(i).put("has_table", "0");
        }
        MatchActivity home = home();
        AppRun.clickDrawerItem(home, R.string.drawer_item_statistics);
        // A null next intent proves that the drawer started no screen and showed a toast instead.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Stats are coming soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topTeamsListsTeamsMarkedTopUnderTheirLeagueAndOpensTheTeam() throws Exception {
        TopTeamsActivity top = fromDrawer(home(), R.string.drawer_item_top_teams, TopTeamsActivity.class);
        List<String> texts = AppRun.texts(top);
        assertTrue(texts.toString(), has(texts, "Championship", "Eastbury City", "Premier Division",
                "Hillcrest Rovers", "Riverside United"));
        // Northgate Athletic is not marked top in the data; the refresh test relies on this.
        assertFalse(texts.contains("Northgate Athletic"));

        row(top, "Eastbury City").performClick();
        SingleTeamActivity page = follow(top, SingleTeamActivity.class);
        assertTrue(has(AppRun.texts(page), "Eastbury City", "Championship"));
    }

    @Test
    public void teamFollowedInTheTeamChoiceShowsInFavourites() throws Exception {
        FavoriteTeamsActivity favourites = fromDrawer(home(), R.string.drawer_item_favorite_team, FavoriteTeamsActivity.class);
        assertTrue(favourites.findViewById(R.id.no_content).isShown());

        // The fab opens the team choice, a list of leagues; clicking a league shows its teams with
        // check boxes.
        favourites.findViewById(R.id.fab).performClick();
        AppRun.settle();
        ListView leagues = (ListView) favourites.findViewById(android.R.id.list);
        View premier = find(leagues, "Premier Division");
        // performItemClick needs the row's adapter position, which getPositionForView finds from
        // the TextView inside that row.
        leagues.performItemClick(premier, leagues.getPositionForView(premier), 0);
        AppRun.settle();
        CheckBox northgate = (CheckBox) find(favourites.getWindow().getDecorView(), "Northgate Athletic");
        assertFalse(northgate.isChecked());
        // Ticking follows the team; the favourites screen is then opened again from the drawer to
        // show that the choice was kept.
        northgate.performClick();

        FavoriteTeamsActivity again = fromDrawer(favourites, R.string.drawer_item_favorite_team, FavoriteTeamsActivity.class);
        List<String> texts = AppRun.texts(again);
        assertTrue(texts.toString(), has(texts, "Premier Division", "Northgate Athletic"));
        assertFalse(again.findViewById(R.id.no_content).isShown());
    }

    @Test
    public void teamChoiceShowsFollowedTeamsTickedAndUntickingUnfollows() throws Exception {
        MatchActivity home = home();
        DBHelper db = new DBHelper(home);
        // Team "5" is followed directly in the database before the screen opens; the checks below
        // show it as Eastbury City under Championship.
        db.addFavoriteTeam(db.getTeam("5"));
        FavoriteTeamsActivity favourites = fromDrawer(home, R.string.drawer_item_favorite_team, FavoriteTeamsActivity.class);
        assertTrue(has(AppRun.texts(favourites), "Championship", "Eastbury City"));

        favourites.findViewById(R.id.fab).performClick();
        AppRun.settle();
        ListView leagues = (ListView) favourites.findViewById(android.R.id.list);
        View championship = find(leagues, "Championship");
        leagues.performItemClick(championship, leagues.getPositionForView(championship), 0);
        AppRun.settle();
        CheckBox eastbury = (CheckBox) find(favourites.getWindow().getDecorView(), "Eastbury City");
        assertTrue(eastbury.isChecked());
        eastbury.performClick();
        // Unticking removes the favourite at once, so the database has none left without reopening
        // the screen.
        assertFalse(db.hasFavoriteTeams());
    }

    @Test
    public void adsOpensADrawerScreenWithTheBanner() throws Exception {
        AdActivity ads = fromDrawer(home(), R.string.drawer_item_ads, AdActivity.class);
        assertTrue(ads.findViewById(R.id.adView).isShown());
        assertEquals("Ads", ads.getTitle().toString());
        // From the ads screen the drawer leads back to the matches screen, and follow asserts the
        // target class.
        fromDrawer(ads, R.string.drawer_item_matches, MatchActivity.class);
    }

    @Test
    public void pullToRefreshDownloadsAgainShowsTheNewDataAndStopsTheSpinner() throws Exception {
        TopTeamsActivity top = fromDrawer(home(), R.string.drawer_item_top_teams, TopTeamsActivity.class);
        assertFalse(AppRun.texts(top).contains("Northgate Athletic"));
        JSONArray teams = BackendServer.start(null).getStore().getJSONArray("teams");
        // The third team in the live store is marked top after the list was first shown, so only a
        // new download can make it appear.
        teams.getJSONObject(2).put("top_team", "1");

        SwipeRefreshLayout swipe = top.findViewById(R.id.swipe_refresh);
        // The fragment in frame_container is called directly because no swipe gesture is
        // simulated; the spinner is turned on first, so the final check shows that the refresh
        // turned it off.
        BaseListFragment list = (BaseListFragment) top.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        swipe.setRefreshing(true);
        list.onRefresh();
        AppRun.waitForDownload();
        assertTrue(has(AppRun.texts(top), "Hillcrest Rovers", "Northgate Athletic", "Riverside United"));
        // The layout is looked up again after the refresh, and its spinner must be off.
        assertFalse(((SwipeRefreshLayout) top.findViewById(R.id.swipe_refresh)).isRefreshing());
    }

    @Test
    public void pullWithoutNetworkKeepsTheListAndStopsTheSpinner() throws Exception {
        home();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://soccer-site.example/?team=2"));
        SingleTeamActivity page = follow(Robolectric.buildActivity(MatchActivity.class, link).setup().get(),
                SingleTeamActivity.class);
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees no connection, so the refresh below cannot
        // download.
        shadowOf(cm).setActiveNetworkInfo(null);

        SwipeRefreshLayout swipe = page.findViewById(R.id.swipe_refresh);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) page.getSupportFragmentManager().findFragmentById(R.id.frame_container)
                .getChildFragmentManager().getFragments().get(0)).onRefresh();
        AppRun.waitForDownload();
        // The team 2 page still shows its earlier data, including its squad, after the refresh
        // failed.
        assertTrue(has(AppRun.texts(page), "Hillcrest Rovers", "Premier Division"));
        assertTrue(AppRun.texts(page).contains("Paul Grant"));
        assertFalse(((SwipeRefreshLayout) page.findViewById(R.id.swipe_refresh)).isRefreshing());
    }
}
