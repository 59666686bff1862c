/*
 * Shows one news item looked up in the local database by the ID string in the "NEWS" extra. It
 * fills a header image, a collapsing-toolbar title and a WebView page built from the heading, a
 * reformatted date and the stored HTML content. Taps on links in that page go through
 * CustomWebViewClient to handleUrl, which opens an in-app screen for news, team or match links on
 * the site and otherwise hands the URL to BrowserActivity. A local "refresh" broadcast, registered
 * in onCreate and unregistered in onDestroy, re-renders the page. The banner ad is paused and
 * resumed along with the activity, and onResume records a screen view with the tracker.
 */
package com.taltevia.soccer24.app.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.SettingsActivity;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.core.ParentActivity;
import com.taltevia.soccer24.app.items.Item;
import com.taltevia.soccer24.app.items.NewsItem;
import com.taltevia.soccer24.app.objects.Match;
import com.taltevia.soccer24.app.objects.ResizableImageView;
import com.taltevia.soccer24.app.objects.Team;
import com.taltevia.soccer24.app.oldmainpage.MatchActivity;
import com.taltevia.soccer24.app.singlematch.SingleMatchActivity;
import com.taltevia.soccer24.app.singleteam.SingleTeamActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class NewsActivity extends ParentActivity {

    DBHelper db;
    WebView webView;
    NewsItem news;
    ResizableImageView imageView;
    FloatingActionButton fab;
    SharedPreferences settings;
    AdView mAdView;
    private final String TAG = "NewsPageActivity";
    private final String screenName = "News page";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.settings = getSharedPreferences("AppPrefsFile", MODE_PRIVATE);
        this.settings.getBoolean("loading_db", true);

        setContentView(R.layout.activity_news_page);
        db = new DBHelper(this);

        // refresh below reads every value from news, so this lookup has to produce an item before
        // refresh runs.
        if (getIntent().getExtras() != null) {
            String newsID = getIntent().getExtras().getString("NEWS");
            news = db.getNewsItem(newsID);
        }

        // Registered here and removed only in onDestroy, so refresh broadcasts are handled for the
        // activity's whole life, including while it is paused.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("refresh"));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fab = findViewById(R.id.fab);
        // whatsappShare targets the WhatsApp package directly, so when isAppInstalled reports that
        // package absent the button is hidden rather than left clickable.
        if(isAppInstalled("com.whatsapp")){
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    whatsappShare();
                }
            });
        }else{
            fab.setVisibility(View.GONE);
        }




        imageView = findViewById(R.id.image);
        // This drawable stays visible until refresh loads the item's image, and refresh also uses
        // it as the placeholder and error image.
        imageView.setImageResource(R.drawable.header);

        // Runs only after imageView is assigned, because refresh loads the remote image into it.
        refresh();

        MobileAds.initialize(getApplicationContext(),"ca-app-pub-0000000000000000~0000000000");
        mAdView = (AdView)findViewById(R.id.adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
    }

    /**
     * Renders the item already held in news into the image, the title and the WebView. It does not
     * reload from the database, so a refresh broadcast redraws the same item.
     */
    private void refresh() {
        String imageUrl = news.getImageUrl();

        // A null or empty URL leaves the header drawable set in onCreate in place.
        if(imageUrl != null && !imageUrl.isEmpty()) {
            Picasso.with(this)
                    .load(imageUrl)
                    .placeholder(R.drawable.header)
                    .error(R.drawable.header)
                    .into(imageView);
        }else {
            Log.v(TAG, "No image");
        }

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(news.getHeading());
        // The expanded title is transparent, so the heading shows only once the toolbar has
        // collapsed, and the expanded state shows just the image.
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.TextAppearance_MyApp_Title_Collapsed);

        String html;
        String heading = news.getHeading();

        String rawDatetime = news.getDatetime();
        Log.v("Unformated Date", rawDatetime);
        // Both formats use UTC, so the clock time is only re-laid out, not shifted. For example
        // "...-03-05 18:30" becomes "05-March 18:30", and the year is dropped.
        TimeZone utc = TimeZone.getTimeZone("UTC");
        DateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        in.setTimeZone(utc);
        DateFormat out = new SimpleDateFormat("dd-MMMM HH:mm", Locale.ENGLISH);
        out.setTimeZone(utc);
        Date date = null;
        // parse reads from the start of the string and ignores trailing text such as seconds. If
        // the start does not match, the exception leaves date null and the raw string is shown
        // instead.
        try {
            date = in.parse(rawDatetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Fall back to the raw value when it could not be parsed
        String datetime = date != null ? out.format(date) : rawDatetime;
        Log.v("Formated Date", datetime);

        // The content goes into the page as the HTML it is stored as, so its links can be tapped.
        String htmlSource = news.getContent().trim();
        Log.v("News Content", "Editing");
        // The heading and date are HTML-escaped because they are inserted as text, while
        // htmlSource goes in unescaped. Twitter's widgets script is appended after the content so
        // that any tweet embeds in the content can be processed by it.
        html = "<html><head><style type=\"text/css\">body{ background-color: #fff; color: #585858; font-family: \"Helvetica Neue\", Helvetica, \"Segoe UI\", Arial, freesans, sans-serif;\n" +
                "  font-size: 16px;\n" +
                "  line-height: 1.6; padding-top: 20px; padding-bottom: 50px }" +
                "body div {  -webkit-transform: translate3d(0,0,0); }" +
                "a:visited { color: #404040; }" +
                "a { color: #ff0000;  text-decoration: none;  transition: all 0.2s;  -moz-transition: all 0.2s;  -webkit-transition: all 0.2s; -o-transition: all 0.2s; }" +
                ".date{ font-size: 10px }" +
                ".heading{ font-size: 20px }" +
                "</style></head><body><h2 class=\"heading\">"+TextUtils.htmlEncode(heading)+"</h2><p class=\"date\">"+TextUtils.htmlEncode(datetime)+"</p>"+
                htmlSource +
                "<script type=\"text/javascript\" src=\"http://platform.twitter.com/widgets.js\"></script>" +
                "</body></html>";

        webView = findViewById(R.id.webview);
        // The custom client sends every link tap through handleUrl, and the default
        // WebChromeClient handles browser UI events.
        webView.setWebViewClient(new CustomWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setUserAgentString
                ("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
        webView.getSettings().setDomStorageEnabled(true);
        // JavaScript must be on for the appended widgets script to run at all.
        webView.getSettings().setJavaScriptEnabled(true);
        Log.v("News Content", "Rendering");
        // With the Twitter base URL, relative URLs in the content resolve against that origin
        // rather than a blank page.
        webView.loadDataWithBaseURL("https://twitter.com", html, "text/html", "UTF-8", null);
        Log.v("News Content", "After Rendering");
    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true always cancels navigation, so nothing new ever loads in this WebView.
            // Each link either opens an in-app screen through handleUrl or opens BrowserActivity
            // with the URL in the "URL" extra.
            if(!handleUrl(url)){
                Intent intent = new Intent(NewsActivity.this, BrowserActivity.class);
                intent.putExtra("URL", url);
                startActivity(intent);
            }
            return true;
        }

    }

    /**
     * Sends the heading, followed by "..." and the app's store listing address, as plain text;
     * setPackage sends it straight to WhatsApp without a chooser.
     */
    private void whatsappShare(){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, news.getHeading()+"... https://play.google.com/store/apps/details?id=com.taltevia.soccer24.app");
        sendIntent.setType("text/plain");
        sendIntent.setPackage("com.whatsapp");
        startActivity(sendIntent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_news_page, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Up starts MatchActivity instead of finishing this screen.
            case android.R.id.home:
                Intent homeIntent = new Intent(this, MatchActivity.class);
                startActivity(homeIntent);
                return true;
            case R.id.action_settings:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** Called when leaving the activity */
    @Override
    protected void onPause() {
        mAdView.pause();
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    protected void onResume() {
        super.onResume();
        mAdView.resume();
        Log.i(TAG, "Setting screen name: " + this.screenName);
        mTracker.setScreenName(TAG);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Returns true only when a site URL's query parameter matches a database record and a screen
     * has been started. The parameters are checked in the order p, team, match, and only the first
     * non-empty one is tried. For example, with "?p=42&team=7", if news 42 is not found the result
     * is false and team is never tried, so the caller falls back to BrowserActivity.
     */
    public boolean handleUrl(String url) {
        boolean handled = false;

        if (url.contains("http://soccer-site.example")) {
            Uri uri = null;
            if (url != null)
                uri = Uri.parse(url);

            if (uri != null) {
                if (uri.getQueryParameter("p") != null && !uri.getQueryParameter("p").isEmpty()) {
                    String postID = uri.getQueryParameter("p");
                    // Only the first result is used, and its own ID is passed as "NEWS" so the new
                    // NewsActivity looks it up again through getNewsItem.
                    ArrayList<Item> newsItems = db.getNews(postID);

                    if (newsItems != null && newsItems.size() > 0) {
                        NewsItem news = (NewsItem) newsItems.get(0);
                        if (news != null) {
                            Intent intent = new Intent(this, NewsActivity.class);
                            intent.putExtra("NEWS", news.getID());
                            startActivity(intent);
                            handled = true;
                        }
                    }
                }else if (uri.getQueryParameter("team") != null && !uri.getQueryParameter("team").isEmpty()) {
                    String teamID = uri.getQueryParameter("team");
                    Team team = db.getTeam(teamID);
                    if (team != null) {
                        Intent intent = new Intent(this, SingleTeamActivity.class);
                        // The Team object itself is passed in the extra, not its ID, and so is the
                        // Match below.
                        intent.putExtra("TEAM", team);
                        startActivity(intent);
                        handled = true;
                    }
                }else if (uri.getQueryParameter("match") != null && !uri.getQueryParameter("match").isEmpty()) {
                    String matchID = uri.getQueryParameter("match");
                    Match match = db.getMatch(matchID);
                    if (match != null) {
                        Intent intent = new Intent(this, SingleMatchActivity.class);
                        intent.putExtra("MATCH", match);
                        startActivity(intent);
                        handled = true;
                    }
                }
            }
        }

        return handled;
    }

    /**
     * Only a MESSAGE of "refresh_fragments" triggers refresh; any other message is just logged.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("MESSAGE");
            Log.d("BASE_LIST_FRAGMENT", "Got message: " + message);
            if (TextUtils.equals(message, "refresh_fragments")) {
                if (getApplicationContext() != null) {
                    refresh();
                }
            }
        }
    };


}
