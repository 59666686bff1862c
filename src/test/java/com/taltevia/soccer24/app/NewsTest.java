/*
 * Robolectric tests for the news list, an article's page, sharing and how links are routed inside
 * the app. Each test starts from AppRun.backend; most then run the home screen's first download so
 * articles, teams and matches are stored. Screens are opened from the intents the app itself
 * starts, and they are read through the collapsing toolbar title and the HTML last given to the
 * WebView. Link tests hand URLs to the article's WebViewClient, or to MatchActivity as a VIEW
 * intent or a "URL" extra, and check which activity and which extras come next.
 */
package com.taltevia.soccer24.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.taltevia.soccer24.app.news.BrowserActivity;
import com.taltevia.soccer24.app.news.NewsActivity;
import com.taltevia.soccer24.app.objects.Match;
import com.taltevia.soccer24.app.objects.Team;
import com.taltevia.soccer24.app.oldmainpage.MatchActivity;
import com.taltevia.soccer24.app.oldmainpage.NewsTabsActivity;
import com.taltevia.soccer24.app.singlematch.SingleMatchActivity;
import com.taltevia.soccer24.app.singleteam.SingleTeamActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * The newest article's heading, the first row of the news list.
     */
    static final String PREVIEW = "Weekend preview: the title race tightens";
    /**
     * Heading of the article with ID 1001, which "?p=1001" links open.
     */
    static final String REPORT = "Riverside United edge past Hillcrest Rovers";

    @Before
    public void backend() throws Exception {
        // Runs before each test; the server handle is not kept because these tests reach its store
        // through AppRun.backend when they need it.
        AppRun.backend(null);
    }

    /** The home screen once its first download is done. */
    static MatchActivity home() throws Exception {
        MatchActivity home = Robolectric.buildActivity(MatchActivity.class).setup().get();
        AppRun.waitForDownload();
        return home;
    }

    /** Starts the activity that the intent names, as the system does. */
    static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        // Checking the intent's target first makes a wrong destination fail here rather than later
        // in the test.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppRun.settle();
        return activity;
    }

    static NewsTabsActivity newsFromDrawer() throws Exception {
        MatchActivity home = home();
        AppRun.clickDrawerItem(home, R.string.drawer_item_news);
        // The drawer item starts the news screen through an intent, which is then built like the
        // system would.
        return open(NewsTabsActivity.class, shadowOf(home).getNextStartedActivity());
    }

    static String title(NewsActivity article) {
        return ((CollapsingToolbarLayout) article.findViewById(R.id.collapsing_toolbar)).getTitle().toString();
    }

    static String page(NewsActivity article) {
        // The article's HTML is the data of the WebView's last loadDataWithBaseURL call.
        return shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    /** Whether the image view shows a downloaded picture rather than its placeholder shape. */
    static boolean showsLoadedImage(View view, int id) throws InterruptedException {
        // Picasso's dispatcher holds finished images for 200 ms before handing them to the screen.
        for (int i = 0; i < 4; i++) {
            // Four rounds of idling the main looper plus a short real sleep let the background
            // loads finish and their results get posted.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
        // Runs whatever the last round posted before the drawable is checked.
        shadowOf(getMainLooper()).idle();
        // A loaded picture arrives as a BitmapDrawable; anything else means the placeholder is
        // still shown.
        return ((ImageView) view.findViewById(id)).getDrawable() instanceof BitmapDrawable;
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void drawerNewsListsAllArticlesNewestFirstWithHeadingDateTextAndImage() throws Exception {
        NewsTabsActivity news = newsFromDrawer();
        List<String> texts = AppRun.texts(news);
        // Each article shows three texts in a row: heading, "HH:mm, dd-MMMM-yyyy" time and the
        // start of its text.
        String[][] rows = {
                {PREVIEW, "09:00, 10-March-2016", "After last week's win over Hillcrest, the leaders travel again."},
                {"County Cup quarter-final dates confirmed", "12:15, 08-March-2016", "Riverside United will host"},
                {"Honours even at Southport Road", "20:05, 05-March-2016", "Southport Harbour and Oakvale FC"},
                {REPORT, "18:30, 05-March-2016", "A late strike from Danny Webb"},
        };
        // The walk starts at the newest heading and steps by three, so each article's texts must
        // be contiguous and in this order.
        int at = texts.indexOf(PREVIEW);
        for (String[] row : rows) {
            assertEquals(row[0], texts.get(at));
            assertEquals(row[1], texts.get(at + 1));
            assertTrue(texts.get(at + 2), texts.get(at + 2).startsWith(row[2]));
            at += 3;
        }
        RecyclerView list = news.findViewById(R.id.recyclerview);
        // With the tall screen from the qualifier all four articles are laid out.
        assertEquals(4, list.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertTrue(showsLoadedImage(list.getChildAt(i), R.id.image));
        }
    }

    @Test
    public void onAFirstRunTheNewsScreenDownloadsBeforeListingTheArticles() throws Exception {
        // Only create() has run: the loading dialog is up and no fragment is placed until the
        // download is done.
        ActivityController<NewsTabsActivity> controller = Robolectric.buildActivity(NewsTabsActivity.class).create();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        assertNull(controller.get().getSupportFragmentManager().findFragmentById(R.id.frame_container));

        NewsTabsActivity news = controller.start().resume().visible().get();
        AppRun.waitForDownload();
        // The dialog is gone once the download has finished and the list is shown.
        assertFalse(loading.isShowing());
        assertTrue(AppRun.texts(news).contains(PREVIEW));
    }

    @Test
    public void anArticleSentWithoutATitleIsLeftOutAndTheOthersAreListed() throws Exception {
        // An article with no "title" field is added to the site's store before the download.
        AppRun.backend(null).getStore().getJSONArray("news").put(new JSONObject().put("id", "1005")
                .put("content", "Line-ups to follow.").put("date", "2016-03-11").put("time", "10:00:00").put("cat", "Previews"));
        NewsTabsActivity news = newsFromDrawer();
        // The list is still built and the other articles are shown.
        assertTrue(AppRun.texts(news).contains(PREVIEW));
    }

    @Test
    public void tappingAnArticleOpensItsPageAndShareOffersItToWhatsApp() throws Exception {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // With a package of that name installed, the article offers sharing to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        NewsTabsActivity news = newsFromDrawer();
        ((RecyclerView) news.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        NewsActivity article = open(NewsActivity.class, shadowOf(news).getNextStartedActivity());

        assertTrue(showsLoadedImage(article.getWindow().getDecorView(), R.id.image));
        assertEquals(PREVIEW, title(article));
        String page = page(article);
        // The page holds the heading, the date as "dd-MMMM HH:mm" and the article's text.
        assertTrue(page.contains(PREVIEW) && page.contains("10-March 09:00") && page.contains("the leaders travel again"));

        article.findViewById(R.id.fab).performClick();
        Intent share = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share intent is aimed at that app alone and its text starts with the heading.
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(PREVIEW));
    }

    @Test
    public void aClosedArticleIsNotReloadedByALaterRefresh() throws Exception {
        MatchActivity home = home();
        ActivityController<NewsActivity> article = Robolectric.buildActivity(NewsActivity.class,
                new Intent(home, NewsActivity.class).putExtra("NEWS", "1001")).setup();
        WebView webView = article.get().findViewById(R.id.webview);
        // The exact object from the last load is kept so the check below can tell whether any new
        // load happened.
        Object shown = shadowOf(webView).getLastLoadDataWithBaseURL();
        article.pause().stop().destroy();
        // The refresh broadcast the app sends after new data, sent after the article has been
        // destroyed.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("refresh").putExtra("MESSAGE", "refresh_fragments"));
        AppRun.settle();
        // The same object means the closed article did not load its page again.
        assertSame(shown, shadowOf(webView).getLastLoadDataWithBaseURL());
    }

    @Test
    public void linksInTheArticleOpenTheArticleTeamOrMatchInTheAppAndOtherPagesInTheBrowser() throws Exception {
        MatchActivity home = home();
        NewsActivity article = open(NewsActivity.class, new Intent(home, NewsActivity.class).putExtra("NEWS", "1003"));
        List<String> links = new ArrayList<>();
        // Collects every href in the article's HTML, in order.
        Matcher href = Pattern.compile("href=\"([^\"]*)\"").matcher(page(article));
        while (href.find()) {
            links.add(href.group(1));
        }
        assertEquals(Arrays.asList("http://soccer-site.example/?p=1001", "http://soccer-site.example/?team=2",
                "http://other-news.example/story"), links);

        WebView webView = article.findViewById(R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Returning true means the WebView does not load the link itself; an article link opens
        // that article in the app.
        assertTrue(client.shouldOverrideUrlLoading(webView, links.get(0)));
        assertEquals(REPORT, title(open(NewsActivity.class, shadowOf(article).getNextStartedActivity())));

        client.shouldOverrideUrlLoading(webView, links.get(1));
        Intent team = shadowOf(article).getNextStartedActivity();
        assertEquals(SingleTeamActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("2", ((Team) team.getParcelableExtra("TEAM")).getID());

        // A match link is routed even though this article does not contain one.
        client.shouldOverrideUrlLoading(webView, "http://soccer-site.example/?match=4");
        Intent match = shadowOf(article).getNextStartedActivity();
        assertEquals(SingleMatchActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("4", ((Match) match.getParcelableExtra("MATCH")).getID());

        // A link outside the site also stays out of the WebView and opens the app's browser screen
        // with that URL.
        assertTrue(client.shouldOverrideUrlLoading(webView, links.get(2)));
        BrowserActivity browser = open(BrowserActivity.class, shadowOf(article).getNextStartedActivity());
        assertEquals(links.get(2), shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aLinkGivenToTheAppOpensItsArticleTeamOrMatchAndTheManifestRoutesItToMatchActivity() throws Exception {
        home();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://soccer-site.example/?p=1001"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The system resolves a browsable link to the site to MatchActivity, as declared in the
        // manifest.
        assertEquals(MatchActivity.class.getName(), pm.resolveActivity(link, 0).activityInfo.name);

        MatchActivity linked = Robolectric.buildActivity(MatchActivity.class, link).setup().get();
        assertEquals(REPORT, title(open(NewsActivity.class, shadowOf(linked).getNextStartedActivity())));

        // The same routing works when the link comes as a "URL" extra instead of the intent's
        // data.
        linked = Robolectric.buildActivity(MatchActivity.class,
                new Intent().putExtra("URL", "http://soccer-site.example/?team=2")).setup().get();
        Intent team = shadowOf(linked).getNextStartedActivity();
        assertEquals(SingleTeamActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("2", ((Team) team.getParcelableExtra("TEAM")).getID());

        linked = Robolectric.buildActivity(MatchActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://soccer-site.example/?match=4"))).setup().get();
        Intent match = shadowOf(linked).getNextStartedActivity();
        assertEquals(SingleMatchActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("4", ((Match) match.getParcelableExtra("MATCH")).getID());
    }

    @Test
    public void linksToItemsNotStoredOpenNothingFromOutsideAndTheBrowserFromAnArticle() throws Exception {
        home();
        MatchActivity linked = Robolectric.buildActivity(MatchActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://soccer-site.example/?p=9999"))).setup().get();
        // An article ID that is not stored opens nothing when the link comes from outside.
        assertNull(shadowOf(linked).getNextStartedActivity());

        NewsActivity article = open(NewsActivity.class, new Intent(linked, NewsActivity.class).putExtra("NEWS", "1003"));
        WebView webView = article.findViewById(R.id.webview);
        // The same missing article, linked from inside an article, goes to the browser screen with
        // the URL as its extra.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://soccer-site.example/?p=9999");
        Intent browser = shadowOf(article).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://soccer-site.example/?p=9999", browser.getStringExtra("URL"));
    }

    @Test
    public void withoutWhatsAppTheArticleHasNoShareButton() throws Exception {
        MatchActivity home = home();
        NewsActivity article = open(NewsActivity.class, new Intent(home, NewsActivity.class).putExtra("NEWS", "1001"));
        // With no package of that name installed the share button is hidden.
        assertEquals(View.GONE, article.findViewById(R.id.fab).getVisibility());
    }
}
