/*
 * Applies one incoming JSON message to the local database on a background thread, then decides on
 * the main thread whether to post an Android notification. doInBackground checks each known key in
 * turn, parses the embedded JSON through the ServiceCalls loaders and writes the result with
 * DBHelper, recording what it saw in fields such as match, goal, yellow, red, newsItem and update.
 * onPostExecute reads those fields. An updated entity can only raise a match-period alert, while a
 * new one raises at most one alert, and the success listener is then called. The setNotification
 * overloads build text from stored teams, matches and players, take sound and vibration from the
 * default shared preferences, and open the match or news screen on tap.
 */
package com.taltevia.soccer24.app.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.core.MyApplication;
import com.taltevia.soccer24.app.core.ServiceCalls;
import com.taltevia.soccer24.app.items.Goal;
import com.taltevia.soccer24.app.items.LeaguePoints;
import com.taltevia.soccer24.app.items.NewsItem;
import com.taltevia.soccer24.app.news.NewsActivity;
import com.taltevia.soccer24.app.objects.Card;
import com.taltevia.soccer24.app.objects.League;
import com.taltevia.soccer24.app.objects.LineUp;
import com.taltevia.soccer24.app.objects.Match;
import com.taltevia.soccer24.app.objects.MatchDate;
import com.taltevia.soccer24.app.objects.MatchSettings;
import com.taltevia.soccer24.app.objects.MatchStat;
import com.taltevia.soccer24.app.objects.NewsCategory;
import com.taltevia.soccer24.app.objects.Player;
import com.taltevia.soccer24.app.objects.Team;
import com.taltevia.soccer24.app.objects.Venue;
import com.taltevia.soccer24.app.oldmainpage.MatchActivity;
import com.taltevia.soccer24.app.oldmainpage.NewsTabsActivity;
import com.taltevia.soccer24.app.singlematch.SingleMatchActivity;
import com.taltevia.soccer24.app.social.Comment;
import com.taltevia.soccer24.app.social.Like;
import com.taltevia.soccer24.app.social.User;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncDB extends AsyncTask<Void, String, Void> {
    /**
     * Keys looked up in the incoming object. Each value is itself a JSON string parsed again with
     * new JSONObject, except LEAGUE_STATS, MATCH_STATS and MATCH_LINEUPS, which are read directly
     * as a nested array or object.
     */
    public final static String LEAGUE = "league";
    public final static String LEAGUE_STATS = "leagueStats";
    public final static String TEAM = "team";
    public final static String PLAYER = "player";
    public final static String VENUE = "venue";
    public final static String MATCH = "match";
    public final static String NEWS = "post";
    public final static String SCORE = "score";
    public final static String YELLOW = "yellow";
    public final static String RED = "red";
    public final static String MATCH_LINEUPS = "matchTeamLineup";
    public final static String MATCH_STATS = "matchTeamStats";
    public final static String DELETE = "delete";
    /**
     * Under MESSAGE, the values "refresh" and "delete" end processing early. COMMENT and LIKE are
     * handled like the public keys.
     */
    private static String MESSAGE = "message";
    private static String COMMENT = "comment";
    private static String LIKE = "like";
    private final int LEAGUE_UPDATE = 1;
    private final int LEAGUE_STATS_UPDATE = 2;
    private final int TEAMS_UPDATE = 3;
    /**
     * Written by doInBackground and read by onPostExecute. AsyncTask runs onPostExecute only after
     * doInBackground returns, so the main thread sees the finished values.
     */
    Match match;
    String ringtoneUri;
    NewsItem newsItem;
    Goal goal;
    Card yellow;
    Card red;
    /**
     * The match row as it stood before updateMatch overwrote it, kept so the old and new periods
     * can be compared. It is set only when the match already existed.
     */
    Match storedMatch;
    /**
     * Raw string of the last key read, logged again in onPostExecute.
     */
    private String message = "";
    private Context context;
    private SharedPreferences settings;
    private OnSyncListener onSyncSuccessListener, onSyncFailureListener;
    private String delete;
    private ArrayList<String> summaries = new ArrayList<String>();
    /**
     * nId is not assigned in this class, so goal alerts use notification id 0, the int default,
     * while cards, matches and news use 1.
     */
    private int nId;
    /**
     * Whether the entity just processed already existed before it was written. Each section
     * overwrites it, so when one message carries several keys, the last one present in the order
     * league, team, player, venue, score, yellow, red, post, match decides.
     */
    private Boolean update = false;
    private Bundle extras;
    private String complete_msg;
    private DBHelper db;
    private SharedPreferences sharedPrefs;
    private JSONObject jsonObject;

    /**
     * With this constructor jsonObject stays null, so doInBackground parses the whole string.
     */
    public SyncDB(Context context, String message) {
        this.context = context;
        settings = context.getSharedPreferences("AppPrefsFile", context.MODE_PRIVATE);
        db = new DBHelper(context.getApplicationContext());
        this.complete_msg = message;
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // An empty ringtone preference makes the alert builders fall back to the system default
        // notification sound.
        ringtoneUri = sharedPrefs.getString("notifications_new_post_ringtone", "");
    }

    /**
     * Takes the nested "message" object. If it is absent, the JSONException is printed and
     * jsonObject stays null, so doInBackground parses complete_msg, the text of the whole object,
     * instead.
     */
    public SyncDB(Context context, JSONObject jsonObject) {
        this.context = context;
        settings = context.getSharedPreferences("AppPrefsFile", context.MODE_PRIVATE);
        db = new DBHelper(context.getApplicationContext());
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        ringtoneUri = sharedPrefs.getString("notifications_new_post_ringtone", "");
        try {

            this.jsonObject = jsonObject.getJSONObject("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.complete_msg = jsonObject.toString();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.v("Notification", "Received : " + complete_msg);
    }

    @Override
    protected Void doInBackground(Void... params) {
        Log.v("GCM", "Received Something");
        try {
            JSONObject cm;
            if (jsonObject == null)
                cm = new JSONObject(complete_msg);
            else
                cm = jsonObject;
            // A top-level delete key removes the post and processing carries on with the other
            // keys.
            if (cm.has(DELETE)) {
                delete = cm.getString(DELETE);
                db.deletePost(delete);
                Log.v("Delete", delete);
            }
            if (cm.has(MESSAGE)) {
                message = cm.getString(MESSAGE);
                // "refresh" only raises an app-wide flag and returns, skipping every later key.
                // "delete" then requires a DELETE key too; without it getString throws and the
                // catch at the end stops processing.
                if (message.equalsIgnoreCase("refresh")) {
                    MyApplication.setRefreshApp(true);
                    return null;
                } else if (message.equalsIgnoreCase(DELETE)) {
                    delete = cm.getString(DELETE);
                    db.deletePost(delete);
                    Log.v("Delete", delete);
                    return null;
                }
            }
            // The comment is stored only when a match with the comment's post ID exists and its
            // settings report it as opened.
            if (cm.has(COMMENT)) {
                message = cm.getString(COMMENT);
                JSONObject c = new JSONObject(message);
                Comment comment = ServiceCalls.loadComment(context.getApplicationContext(), c);
                Match match = db.getMatch(comment.getPostID());

                if (match != null)
                    if (match.getMatchSettings().isOpened()) {
                        db.updateComment(comment);
                        // a comment carries only part of its author: keep the logged-in user's own row
                        User currentUser = db.getCurrentUser();
                        // TextUtils.equals treats two nulls as equal, so a comment with a null
                        // user ID is also skipped when the current user's ID is null.
                        if (currentUser == null || !TextUtils.equals(currentUser.getID(), comment.getUserID()))
                            db.updateUser(comment.getUser());
                    }
            }
            if (cm.has(LIKE)) {
                message = cm.getString(LIKE);
                JSONObject c = new JSONObject(message);
                Like like = ServiceCalls.loadLike(context.getApplicationContext(), c);
                db.updateLike(like);
            }


            // League points are read only alongside a league that loaded. The toast is shown on
            // the main thread through onProgressUpdate.
            if (cm.has(LEAGUE)) {
                message = cm.getString(LEAGUE);
                JSONObject c = new JSONObject(message);
                League league = ServiceCalls.loadLeague(context.getApplicationContext(), c);
                if (league != null) {
                    update = db.leagueExists(league.getID());
                    db.updateLeague(league);
                    if (cm.has(LEAGUE_STATS)) {
                        ArrayList<LeaguePoints> leaguePoints = ServiceCalls.loadLeaguePoints(cm.getJSONArray(LEAGUE_STATS));
                        db.updateLeaguePoints(leaguePoints);
                        publishProgress("League table updated");
                    }
                }


            }
            if (cm.has(TEAM)) {
                message = cm.getString(TEAM);
                JSONObject c = new JSONObject(message);
                Team team = ServiceCalls.loadTeam(context.getApplicationContext(), c);
                if (team != null) {
                    update = db.teamExists(team.getID());
                    db.updateTeam(team);

                }

            }
            if (cm.has(PLAYER)) {
                message = cm.getString(PLAYER);
                JSONObject c = new JSONObject(message);
                Player player = ServiceCalls.loadPlayer(context.getApplicationContext(), c);
                if (player != null) {
                    update = db.playerExists(player.getID());
                    db.updatePlayer(player);
                    Log.v("PushReceiver", "Added player " + player.getName());
                }

            }
            if (cm.has(VENUE)) {
                message = cm.getString(VENUE);
                JSONObject c = new JSONObject(message);
                Venue venue = ServiceCalls.loadVenue(context.getApplicationContext(), c);
                if (venue != null) {
                    update = db.venueExists(venue.getID());
                    db.updateVenue(venue);
                }

            }
            if (cm.has(SCORE)) {
                message = cm.getString(SCORE);
                JSONObject c = new JSONObject(message);
                // The existence check runs before the write, so update is true only for a goal
                // that was already stored. That goal then raises no goal alert.
                goal = ServiceCalls.loadGoal(c);
                if (goal != null) {
                    update = db.goalExists(goal.getId());
                    db.updateGoal(goal);
                }

            }

            if (cm.has(YELLOW)) {
                message = cm.getString(YELLOW);
                JSONObject c = new JSONObject(message);
                yellow = ServiceCalls.loadCard(c);
                if (yellow != null) {
                    // The card type comes from the key it arrived under, not from the payload.
                    yellow.setType(Card.YELLOW);
                    update = db.yellowExists(yellow.getId());
                    db.updateYellow(yellow);
                }

            }
            if (cm.has(RED)) {
                message = cm.getString(RED);
                JSONObject c = new JSONObject(message);
                red = ServiceCalls.loadCard(c);
                if (red != null) {
                    red.setType(Card.RED);
                    update = db.redExists(red.getId());
                    db.updateRed(red);
                }

            }

            if (cm.has(NEWS)) {
                message = cm.getString(NEWS);
                JSONObject c = new JSONObject(message);
                newsItem = ServiceCalls.loadNew(context.getApplicationContext(), c, true);
                if (newsItem != null) {
                    update = db.newsExists(newsItem.getID());
                    db.updateNews(newsItem);
                    // A category row holding only the ID is written so that the news item's
                    // category exists in the database.
                    NewsCategory category = new NewsCategory();
                    category.setID(newsItem.getCategory());
                    db.updateNewsCategory(category);
                }

            }
            if (cm.has(MATCH)) {
                message = cm.getString(MATCH);
                JSONObject c = new JSONObject(message);
                match = ServiceCalls.loadMatch(c, context.getApplicationContext());
                if (match != null) {
                    update = db.matchExists(match.getID());
                    // The old row must be read before updateMatch, otherwise storedMatch would
                    // already hold the new period and no change could be seen.
                    if (update)
                        storedMatch = db.getMatch(match.getID());
                    db.updateMatch(match);
                    if (cm.has(MATCH_STATS)) {
                        // The same stats object is loaded twice, once with index 1 and once with
                        // 2. Each result is written only if the loader returned one.
                        MatchStat matchStat1 = ServiceCalls.loadMatchStat(cm.getJSONObject(MATCH_STATS), 1);
                        MatchStat matchStat2 = ServiceCalls.loadMatchStat(cm.getJSONObject(MATCH_STATS), 2);
                        if (matchStat1 != null)
                            db.updateMatchStat(matchStat1);
                        if (matchStat2 != null)
                            db.updateMatchStat(matchStat2);
                    }
                    if (cm.has(MATCH_LINEUPS)) {
                        LineUp line1 = ServiceCalls.loadLineUp(cm.getJSONObject(MATCH_LINEUPS), 1);
                        LineUp line2 = ServiceCalls.loadLineUp(cm.getJSONObject(MATCH_LINEUPS), 2);
                        ArrayList<LineUp> lineUps = new ArrayList<LineUp>();
                        if (line1 != null)
                            lineUps.add(line1);
                        if (line2 != null)
                            lineUps.add(line2);
                        // updateLineUp is called only when at least one lineup loaded.
                        if (lineUps.size() > 0)
                            db.updateLineUp(lineUps);
                    }
                }

                // Every received match also records its date as a MatchDate row, keyed by the
                // string ServiceCalls.getMatchDateString derives from the match date-time.
                if (match != null) {
                    MatchDate matchDate = new MatchDate();
                    matchDate.setID(ServiceCalls.getMatchDateString(match.getDateTime()));
                    db.updateMatchDate(matchDate);
                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... msg) {
        if (msg != null)
            Toast.makeText(context, msg[0], Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        Log.v("Notification", "Received : " + message);
        if (delete != null)
            Log.v("Post deleted", delete);
        // For entities that already existed, only a change of match period in a followed league
        // can raise an alert. Repeated goals, cards and news stay silent.
        if (update) {

            if (match != null)
                if (storedMatch != null) {
                    boolean leagueFollowed = db.hasFavoriteLeague(match.getLeagueID());
                    if (leagueFollowed)
                        if (!TextUtils.equals(match.getPeriod(), storedMatch.getPeriod())) {

                            MatchSettings mc = db.getMatchSettings(match.getID());

                            switch (match.getPeriod()) {
                                case "kick_off": {
                                    if (mc.isKickOffEnabled())
                                        setNotification(match, 1, true);
                                    break;
                                }
                                case "half_time": {
                                    if (mc.isHalfTimeEnabled())
                                        setNotification(match, 1, true);
                                    break;
                                }
                                // These periods, and any value not listed, change nothing.
                                case "second_half":
                                    break;
                                case "full_time": {
                                    if (mc.isFullTimeEnabled())
                                        setNotification(match, 1, true);
                                    break;
                                }
                                case "extra_time":
                                    break;
                                case "penalties":
                                    break;
                            }
                        }


                }
            // Cleared so a later read of this task does not see it as an update.
            update = false;


        } else {
            // Only the first non-null among goal, yellow, red, match and newsItem is handled. For
            // example, a message with a new goal and a new match alerts for the goal only and
            // skips the match branch, including its settings row.
            if (goal != null) {
                // A goal for a match that is not stored gives no alert.
                MatchSettings mc = db.getMatchSettings(goal.getMatchID());
                Match match = db.getMatch(goal.getMatchID());
                // A missing match short-circuits to false, so isSilent and the settings checks
                // below are never reached for it.
                boolean leagueFollowed = match != null && db.hasFavoriteLeague(match.getLeagueID());
                if (leagueFollowed)
                    if (mc.isGoalsEnabled())
                        if (!match.isSilent())
                            setNotification(goal, nId);

            } else if (yellow != null) {
                Match match = db.getMatch(yellow.getMatchID());
                MatchSettings mc = db.getMatchSettings(yellow.getMatchID());
                boolean leagueFollowed = match != null && db.hasFavoriteLeague(match.getLeagueID());
                if (leagueFollowed)
                    if (mc.isCardsEnabled())
                        if (!match.isSilent())
                            setNotification(yellow, 1);

            } else if (red != null) {
                Match match = db.getMatch(red.getMatchID());
                MatchSettings mc = db.getMatchSettings(red.getMatchID());
                boolean leagueFollowed = match != null && db.hasFavoriteLeague(match.getLeagueID());
                if (leagueFollowed)
                    if (mc.isCardsEnabled())
                        if (!match.isSilent())
                            setNotification(red, 1);

            } else if (match != null) {
                {
                    // A new match alerts only in a followed league, when "notifications_new_match"
                    // is on (off if unset), and when the match is not silent.
                    boolean leagueFollowed = db.hasFavoriteLeague(match.getLeagueID());
                    if (leagueFollowed)
                        if (sharedPrefs.getBoolean("notifications_new_match", false))
                            if (!match.isSilent())
                                setNotification(match, 1, false);
                }

                // A newly seen match gets a settings row with every alert enabled. The period,
                // goal and card checks later read this row.
                MatchSettings matchSettings = new MatchSettings();
                matchSettings.setID(match.getID());
                matchSettings.setAllEnabled(true);
                db.updateMatchSettings(matchSettings);

            } else if (newsItem != null)
                if (!TextUtils.equals(newsItem.getNotification(), "silent"))
                    setNotification(newsItem, 1);
        }
        // Reached on every path, including after JSON errors, because doInBackground catches them.
        onSyncSuccessListener.onSync();
    }


    /**
     * Its onSync is called at the end of onPostExecute.
     */
    public void setOnSyncSuccessListener(SyncDB.OnSyncListener listener) {
        this.onSyncSuccessListener = listener;
    }

    public void setOnSyncFailureListener(SyncDB.OnSyncListener listener) {
        this.onSyncFailureListener = listener;
    }

    /**
     * Opens its own DBHelper to read the scoring team and the match, and closes it before building
     * the alert. The title reads, for example, "Goal for " plus the team's short name. A tap opens
     * SingleMatchActivity with the stored Match as an extra, with MatchActivity's parents on the
     * back stack. The method returns the body text.
     */
    public String setNotification(Goal goal, int id) {
        DBHelper db = new DBHelper(context.getApplicationContext());
        Team goal_team = db.getTeam(goal.getTeamID());
        Match match = db.getMatch(goal.getMatchID());
        db.close();
        String title = "Goal for " + goal_team.getShortName();
        String content = getContent(goal);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.app_logo)
                .setContentTitle(title)
                .setContentText(content)
                .setLights(Color.BLUE, 3000, 3000)
                .setAutoCancel(true);
        // Adds sound, and vibration if enabled, when the post alert preference is on.
        mBuilder = getPreferedAlerting(mBuilder);

        Intent resultIntent = new Intent(context, SingleMatchActivity.class);
        resultIntent.putExtra("MATCH", match);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MatchActivity.class);


        stackBuilder.addNextIntent(resultIntent);
        // The request code is the notification id, so alerts shown side by side keep their own
        // PendingIntent; with FLAG_UPDATE_CURRENT an alert that replaces one of its id replaces
        // its extras too.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        id,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(id, mBuilder.build());


        return content;
    }

    /**
     * Follows the same steps as the goal alert. The title is "Red card for X" when the card type
     * is Card.RED and "Yellow card for X" for any other type.
     */
    public String setNotification(Card card, int id) {

        DBHelper db = new DBHelper(context.getApplicationContext());
        Team carded_team = db.getTeam(card.getTeamID());
        Match match = db.getMatch(card.getMatchID());
        String cardName;
        if (card.getType() == Card.RED)
            cardName = "Red";
        else
            cardName = "Yellow";

        String title = cardName + " card for " + carded_team.getShortName();
        String content = getContent(card);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.app_logo)
                .setContentTitle(title)
                .setContentText(content)
                .setLights(Color.BLUE, 3000, 3000)
                .setAutoCancel(true);
        mBuilder = getPreferedAlerting(mBuilder);

        Intent resultIntent = new Intent(context, SingleMatchActivity.class);

        resultIntent.putExtra("MATCH", match);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MatchActivity.class);


        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        id,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(id, mBuilder.build());


        return content;

    }

    /**
     * Re-reads the match from the database, which already holds the updated row, so the body uses
     * the stored teams. For period changes the title is built from the period string: "HALF_TIME"
     * is lowercased to "half_time", its first letter capitalised to "Half_time", and its
     * underscores replaced to give "Half time". An empty or null period gives "Notification".
     */
    public String setNotification(Match receivedMatch, int id, boolean changedPeriod) {
        DBHelper db = new DBHelper(context.getApplicationContext());

        Match match = db.getMatch(receivedMatch.getID());
        Log.v("Received Match Id", receivedMatch.getID());

        String title;
        String content;
        if (changedPeriod) {
            if (receivedMatch.getPeriod() != null && !receivedMatch.getPeriod().isEmpty()) {
                StringBuilder periodTitle = new StringBuilder(receivedMatch.getPeriod().toLowerCase());
                periodTitle.setCharAt(0, Character.toUpperCase(periodTitle.charAt(0)));
                title = periodTitle.toString().replace("_", " ");
            } else
                title = "Notification";
            content = getContent(match, true);
        } else {
            title = "Match";
            content = getContent(match, false);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.app_logo)
                .setContentTitle(title)
                .setContentText(content)
                .setLights(Color.BLUE, 3000, 3000)
                .setAutoCancel(true);
        // Here vibration depends only on its own preference, unlike getPreferedAlerting, which
        // vibrates only when sound is enabled.
        if (sharedPrefs.getBoolean("notifications_new_post_vibrate", true))
            mBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        // Period alerts take their sound switch from "notifications_new_post" and new-match alerts
        // from "notifications_new_match". Both default to on here, and both use the chosen
        // ringtone or the system default.
        if (changedPeriod) {

            if (sharedPrefs.getBoolean("notifications_new_post", true)) {
                Uri alarmSound;
                if (ringtoneUri.isEmpty())
                    alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                else
                    alarmSound = Uri.parse(ringtoneUri);
                mBuilder.setSound(alarmSound);
            } else
                Log.v("Notifications", "disabled");
        } else {

            if (sharedPrefs.getBoolean("notifications_new_match", true)) {
                Uri alarmSound;
                if (ringtoneUri.isEmpty())
                    alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                else
                    alarmSound = Uri.parse(ringtoneUri);
                mBuilder.setSound(alarmSound);

            } else
                Log.v("Notifications", "disabled");
        }

        Intent resultIntent = new Intent(context, SingleMatchActivity.class);

        resultIntent.putExtra("MATCH", match);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MatchActivity.class);


        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        id,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(id, mBuilder.build());


        return content;
    }

    /**
     * Returns the decoded news body that is also used as the notification text.
     */
    public Spanned setNotification(NewsItem newsItem, int id) {

        String title = newsItem.getHeading();
        Spanned content = getContent(newsItem);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.app_logo)
                .setContentTitle(title)
                .setContentText(content)
                .setLights(Color.BLUE, 3000, 3000)
                .setAutoCancel(true);
        mBuilder = getPreferedAlerting(mBuilder);

        // The intent carries only the news ID, under "NEWS".
        Intent resultIntent = new Intent(context, NewsActivity.class);

        resultIntent.putExtra("NEWS", newsItem.getID());
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(NewsTabsActivity.class);


        stackBuilder.addNextIntent(resultIntent);
        // The request code is fixed at 0, so every news alert shares one PendingIntent. With
        // FLAG_UPDATE_CURRENT, the newest alert's news ID replaces the ID in any earlier one's
        // intent.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(id, mBuilder.build());


        return content;
    }

    /**
     * A live match gives "A vs B". Otherwise the body is "A is playing B on <date>", or the same
     * text without the date when the date is null or empty.
     */
    private String getContent(Match match, boolean liveMatch) {
        Team team1 = match.getTeam1();
        Team team2 = match.getTeam2();
        String content;
        if (liveMatch) {
            content = team1.getShortName() + " vs " + team2.getShortName();
        } else {

            if (match.getMatchDate() != null && !match.getMatchDate().isEmpty())
                content = team1.getShortName() + " is playing " + team2.getShortName() + " on " + match.getMatchDate();
            else
                content = team1.getShortName() + " is playing " + team2.getShortName();
        }
        return content;
    }

    /**
     * Vibration is added only inside the sound branch, so turning off post alerts silences both
     * sound and vibration. The method returns the same builder it was given.
     */
    private NotificationCompat.Builder getPreferedAlerting(NotificationCompat.Builder mBuilder) {
        if (sharedPrefs.getBoolean("notifications_new_post", true)) {
            Uri alarmSound;
            if (ringtoneUri.isEmpty())
                alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            else
                alarmSound = Uri.parse(ringtoneUri);
            mBuilder.setSound(alarmSound);
            if (sharedPrefs.getBoolean("notifications_new_post_vibrate", true))
                mBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        } else
            Log.v("Notifications", "disabled");
        return mBuilder;
    }

    /**
     * The scorer is compared with team1 by ID, and any other team is treated as team2. For
     * example, if team1 is the scorer the text reads "<team1> has scored against <team2>". The
     * DBHelper opened here is not closed in this method.
     */
    private String getContent(Goal goal) {

        DBHelper db = new DBHelper(context.getApplicationContext());
        Team goal_team = db.getTeam(goal.getTeamID());
        Match match = db.getMatch(goal.getMatchID());
        Team team1 = match.getTeam1();
        Team team2 = match.getTeam2();
        String content;
        if (TextUtils.equals(goal_team.getID(), team1.getID()))
            content = team1.getShortName() + " has scored against " + team2.getShortName();
        else
            content = team2.getShortName() + " has scored against " + team1.getShortName();

        return content;
    }

    /**
     * The opposing team is whichever side the carded team's ID does not match.
     */
    private String getContent(Card card) {
        DBHelper db = new DBHelper(context.getApplicationContext());
        Team carded_team = db.getTeam(card.getTeamID());
        Match match = db.getMatch(card.getMatchID());

        Team team1 = match.getTeam1();
        Team team2 = match.getTeam2();
        Team opposing_team;
        if (TextUtils.equals(carded_team.getID(), team1.getID()))
            opposing_team = team2;
        else
            opposing_team = team1;
        String cardName;
        if (card.getType() == Card.RED)
            cardName = "red";
        else
            cardName = "yellow";


        String content;
        // The player's name is used only when the player ID resolves to a stored player. Otherwise
        // the text names just the team and its opponent.
        if (db.getPlayer(card.getPlayerID()) == null || card.getPlayerID().isEmpty())
            content = carded_team.getShortName() + " has been given a " + cardName + " card against " + opposing_team.getShortName();
        else
            content = db.getPlayer(card.getPlayerID()).getName() + " of " + carded_team.getShortName() + " has been given a " + cardName + " card in a match against " + opposing_team.getShortName();
        return content;
    }

    private Spanned getContent(NewsItem newsItem) {
        // Decodes twice. The first pass turns escaped markup into plain markup text, and the
        // second parses that markup into styled text.
        return Html.fromHtml(Html.fromHtml(newsItem.getContent()).toString());
    }

    /**
     * Callback invoked on the main thread once a message has been applied.
     */
    public interface OnSyncListener {
        void onSync();
    }


}
