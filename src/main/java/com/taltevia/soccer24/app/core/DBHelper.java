/*
 * Keeps the app's local SQLite store of soccer data and the user's social activity, and turns its
 * rows into the app's model objects. Nearly every write follows one upsert pattern: isInDB checks
 * for the key, then the row is updated or inserted, and each list variant reuses one writable
 * handle. Reads compose by nesting: getMatch reads both team ids, getTeam(match, team, detailed)
 * loads each side with goals and, when detailed, cards, line-up and stats, and those resolve
 * players and teams through further queries. The logged-in user's id lives in the default
 * SharedPreferences, and getPostType and deletePost resolve a bare id by probing tables in a fixed
 * order.
 */
package com.taltevia.soccer24.app.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.taltevia.soccer24.app.items.Goal;
import com.taltevia.soccer24.app.items.Item;
import com.taltevia.soccer24.app.items.LeaguePoints;
import com.taltevia.soccer24.app.items.NewsItem;
import com.taltevia.soccer24.app.objects.Card;
import com.taltevia.soccer24.app.objects.League;
import com.taltevia.soccer24.app.objects.LineUp;
import com.taltevia.soccer24.app.objects.Match;
import com.taltevia.soccer24.app.objects.MatchDate;
import com.taltevia.soccer24.app.objects.MatchSettings;
import com.taltevia.soccer24.app.objects.MatchStat;
import com.taltevia.soccer24.app.objects.MatchTeam;
import com.taltevia.soccer24.app.objects.NewMatch;
import com.taltevia.soccer24.app.objects.NewsCategory;
import com.taltevia.soccer24.app.objects.Player;
import com.taltevia.soccer24.app.objects.Red;
import com.taltevia.soccer24.app.objects.Team;
import com.taltevia.soccer24.app.objects.Venue;
import com.taltevia.soccer24.app.objects.Yellow;
import com.taltevia.soccer24.app.social.Comment;
import com.taltevia.soccer24.app.social.Commentary;
import com.taltevia.soccer24.app.social.Like;
import com.taltevia.soccer24.app.social.Marking;
import com.taltevia.soccer24.app.social.User;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Extends SQLiteOpenHelper, so the file is opened lazily by the first getReadableDatabase or
 * getWritableDatabase call, and onCreate or onUpgrade runs at that moment. Several constant groups
 * below name the same physical columns in more than one table, which is why a few readers and
 * writers serve several tables.
 */
public class DBHelper extends SQLiteOpenHelper {
    public static final String CURRENT_IP_ADDRESS = "192.168.1.103";
    public static final String CURRENT_SITE = "http://club-site.example/portal/";
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Kept for SharedPreferences access and handed to model objects through their setContext
     * methods or constructors.
     */
    private final Context myContext;
    /**
     * File name inside the app's database directory; a different name means a fresh, empty file on
     * which onCreate runs.
     */
    private static final String DB_NAME = "soccer_database_final_browser.db";

    /*Post types returned by getPostType*/
    public static final int VENUE = 1;
    /**
     * The values are distinct so deletePost can switch on them; getPostType returns 0 when an id
     * is found in none of the probed tables.
     */
    public static final int LEAGUE = 2;
    public static final int PLAYER = 3;
    public static final int TEAM = 4;
    public static final int RED = 5;
    public static final int YELLOW = 6;
    public static final int GOAL = 7;
    public static final int MATCH = 8;
    public static final int NEWS = 9;

    public static final String PREFS_NAME = "AppPrefsFile";
    /**
     * The same string is the SharedPreferences key that holds the logged-in user id (loginUser
     * writes the literal "logged", getCurrentUser reads it through this constant) and a column of
     * the user table that userLogged compares with the text "true".
     */
    public static final String CURRENT_USER = "logged";

    public static final String SILENT_NOTIFICATION = "silent";
    public static final String LOUD_NOTIFICATION = "loud";
    public static final String NEWS_NOTIFICATION = "notification";
    public static final String TEAMS_CHOSEN = "teams_chosen";
    /**
     * Also used as a column name in the comment, like and marking tables, where it stores each
     * object's synced value as text.
     */
    public static final String SYNCED = "synced";
    public static final String APP_LOADED = "app_loaded";
    public static final String LOADING_DB = "loading_db";

    /**
     * The team column constants below also shape FAVORITETEAMTABLE, so the same names work against
     * both tables.
     */
    public static final String TEAM_TABLE_NAME = "NEWTABLE";
    public static final String TEAM_ID = "id";
    public static final String TEAM_NAME = "name";
    public static final String TEAM_SHORT_NAME = "shortname";
    public static final String TEAM_TOURNAMENT = "tournament";
    public static final String TEAM_COUNTRY = "country";
    public static final String TEAM_LOGO_URL = "logo_url";
    public static final String TEAM_LOGO_PATH = "logo_path";
    /**
     * Text flag; leagueHasTopTeams and getTopTeamsFromLeague treat the value "1" as a top team.
     */
    public static final String TEAM_TOP = "top_team";

    /**
     * News rows are keyed by text id; NEWS_TAG holds a team id for getTeamNews, and NEWS_DATE is
     * sorted through SQLite datetime().
     */
    public static final String NEWS_TABLE_NAME = "NEWSTABLE";
    public static final String NEWS_ID = "id";
    public static final String NEWS_TITLE = "title";
    public static final String NEWS_CONTENT = "content";
    public static final String NEWS_TAG = "tag";
    public static final String NEWS_CAT = "cat";
    public static final String NEWS_TIME = "time";
    public static final String NEWS_DATE = "date";
    public static final String NEWS_IMAGE_URL = "image_url";
    public static final String NEWS_IMAGE_PATH = "image_path";


    /*Match Stat Table */
    public static final String MATCHSTATS_TABLE_NAME = "MATCHSTATSTABLE";
    public static final String MATCHSTAT_ID = "id";
    public static final String MATCHSTAT_MATCH_ID = "match_id";
    public static final String MATCHSTAT_TEAM_ID = "team";
    public static final String MATCHSTAT_POSSESSION = "possession";
    public static final String MATCHSTAT_CORNERS = "corners";
    public static final String MATCHSTAT_DUELS = "duels";
    public static final String MATCHSTAT_FOULS = "fouls";
    public static final String MATCHSTAT_OFFSIDES = "offsides";
    public static final String MATCHSTAT_SHOTS = "shots";

    /*LineUp Table*/
    public static final String LINE_TABLE_NAME = "LINEUPTABLE";
    public static final String LINE_ID = "id";
    public static final String LINE_MATCH_ID = "match_id";
    public static final String LINE_TEAM_ID = "team";
    public static final String LINE_ONE = "one";
    public static final String LINE_TWO = "two";
    public static final String LINE_THREE = "three";
    public static final String LINE_FOUR = "four";
    public static final String LINE_FIVE = "five";
    public static final String LINE_SIX = "six";
    public static final String LINE_SEVEN = "seven";
    public static final String LINE_EIGHT = "eight";
    public static final String LINE_NINE = "nine";
    public static final String LINE_TEN = "ten";
    public static final String LINE_ELEVEN = "eleven";

    public static final String MATCH_TABLE_NAME = "NEWMATCH";
    /**
     * Holds only an id column, written by updateMatchDate and read back by getMatchDates.
     */
    public static final String MATCH_DATE_TABLE = "MATCHDATE";
    /**
     * Per-match settings use MATCH_ID as their key, so a settings row carries the same id as its
     * match row.
     */
    public static final String MATCH_SETTINGS_TABLE = "MATCH_CHOICE_TABLE";
    public static final String MATCH_ID = "id";
    public static final String MATCH_DATE_ID = "id";
    public static final String MATCH_NAME = "name";
    public static final String MATCH_PERIOD = "current_period";
    public static final String MATCH_NATURE = "nature";
    public static final String MATCH_TEAM1_ID = "team1_id";
    public static final String MATCH_TEAM2_ID = "team2_id";
    public static final String MATCH_VENUE = "stadium_id";
    public static final String MATCH_LEAGUE = "league_id";
    public static final String MATCH_DATE = "date";
    public static final String MATCH_START_TIME = "start_time";
    public static final String MATCH_END_TIME = "end_time";
    /**
     * The column named image_path holds the image URL and image_local_path holds the local path;
     * always go through these constants rather than the raw column names.
     */
    public static final String MATCH_IMG_URL = "image_path";
    public static final String MATCH_IMG_PATH = "image_local_path";
    public static final String MATCH_LIVE = "live";

    /**
     * Stored as text exactly as the Match getters return them, and handed back to the Match
     * setters unchanged.
     */
    public static final String MATCH_HAS_STATS = "has_match_stats";
    public static final String MATCH_HAS_LINEUPS = "has_match_lineups";
    public static final String MATCH_CURRENT_TIME = "paused_time";
    /**
     * Groups matches by a date label; getMatchesFromDateTopic and hasMatchesFromDate filter on it.
     */
    public static final String MATCH_DATE_TOPIC = "date_topic";
    public static final String MATCH_SILENT_POST = "silent_post";

    public static final String MATCH_WINNER = "winner_team_id";
    public static final String MATCH_LOSER = "losing_team_id";
    public static final String MATCH_DREW = "draw";

    /**
     * All settings columns are text; getMatchSettings passes them to the MatchSettings setters as
     * stored.
     */
    public static final String MATCH_SETTINGS_OPENED = "opened";
    public static final String MATCH_SETTINGS_COMMENTED = "comments_fetched";
    public static final String MATCH_SETTINGS_KICK_OFF_NOTIFICATION = "kick_off";
    public static final String MATCH_SETTINGS_GOALS_NOTIFICATION = "goals";
    public static final String MATCH_SETTINGS_COMMENTS_NOTIFICATION = "comments";
    public static final String MATCH_SETTINGS_CARDS_NOTIFICATION = "cards";
    public static final String MATCH_SETTINGS_HALF_TIME_NOTIFICATION = "half_time";
    public static final String MATCH_SETTINGS_FULL_TIME_NOTIFICATION = "full_time";

    /**
     * Goals, yellow cards and red cards live in three tables with identical columns, the CARD_*
     * names below, so each reader and writer differs only in the table it names.
     */
    public static final String YELLOW_TABLE_NAME = "NEWYELLOW";
    public static final String RED_TABLE_NAME = "NEWRED";
    public static final String GOAL_TABLE_NAME = "NEWGOAL";

    public static final String CARD_ID = "id";
    public static final String CARD_PLAYER = "player";
    public static final String CARD_MATCH = "match";
    public static final String CARD_TEAM = "team";
    public static final String CARD_TIME = "time";


    /**
     * Venue rows; updateVenue and getVenue read and write id, name, home team and image URL.
     */
    public static final String VENUE_TABLE_NAME = "NEWVENUE";
    public static final String VENUE_ID = "id";
    public static final String VENUE_NAME = "name";
    public static final String VENUE_IMAGE_URL = "image_url";
    public static final String VENUE_IMAGE_PATH = "image_path";
    public static final String VENUE_HOME_TEAM = "home_team";


    /**
     * League columns also define FAVORITELEAGUETABLE, which is why getLeagues(Cursor) can map rows
     * from either table.
     */
    public static final String LEAGUE_TABLE_NAME = "NEWLEAGUE";
    public static final String LEAGUE_ID = "id";
    public static final String LEAGUE_NAME = "name";
    public static final String LEAGUE_START_DATE = "start_date";
    public static final String LEAGUE_END_DATE = "end_date";
    public static final String LEAGUE_IMAGE_URL = "image_url";
    public static final String LEAGUE_IMAGE_PATH = "image_path";
    /**
     * Text flag; getLeaguesWithTables keeps only leagues whose value is "1".
     */
    public static final String LEAGUE_HAS_TABLE = "has_table";
    public static final String LEAGUE_SHORTNAME = "shortname";

    /**
     * Standings rows; unlike most tables here, the numeric columns have integer affinity, so
     * ordering by points and goal difference is numeric.
     */
    public static final String LEAGUE_POINTS_TABLE_NAME = "LEAGUETABLE";
    public static final String LEAGUE_POINTS_ID = "id";
    /**
     * Holds the id of the league the standing belongs to; getLeaguePoints(String) filters on it.
     */
    public static final String LEAGUE_POINTS_LEAGUE_ID = "league";
    public static final String LEAGUE_POINTS_PLAYED = "played";
    public static final String LEAGUE_POINTS_WINS = "wins";
    public static final String LEAGUE_POINTS_DRAWS = "draws";
    public static final String LEAGUE_POINTS_LOSES = "loses";
    public static final String LEAGUE_POINTS_GD = "gd";
    public static final String LEAGUE_POINTS_POINTS = "points";


    /**
     * Player rows; as with matches, the URL constant names the image_path column and the path
     * constant names image_local_path.
     */
    public static final String PLAYR_TABLE_NAME = "NEWPLAYER";
    public static final String PLAYR_ID = "id";
    public static final String PLAYR_NAME = "name";
    public static final String PLAYR_SHORTNAME = "nickname";
    public static final String PLAYR_TEAM = "team_id";
    public static final String PLAYR_COUNTRY = "country";
    public static final String PLAYR_AGE = "age";
    public static final String PLAYR_WEIGHT = "weight";
    public static final String PLAYR_IMAGE_URL = "image_path";
    public static final String PLAYR_IMAGE_PATH = "image_local_path";
    public static final String PLAYR_JERSEY = "jersey";
    public static final String PLAYR_ROLE = "role";

    /**
     * User rows keyed by text id; CURRENT_USER is one of the columns, written by updateUser from
     * the user's current value.
     */
    public static final String USER_TABLE_NAME = "NEWUSER";
    public static final String USER_ID = "id";
    public static final String USER_USERNAME = "username";
    public static final String USER_FIRST_NAME = "first_name";
    public static final String USER_LAST_NAME = "last_name";
    public static final String USER_FULL_NAME = "full_name";
    public static final String USER_PHOTO_PATH = "photo_path";
    public static final String USER_PHOTO_URL = "photo_url";
    public static final String USER_EMAIL_ADDRESS = "email_address";
    public static final String USER_PASSWORD = "password";
    public static final String USER_AUTHOR_IP = "IP";
    public static final String USER_AUTHOR_URL = "author_url";

    /**
     * Comment rows keyed by text id; getCommentsFrom selects on post_id and sorts on comment_date.
     */
    public static final String COMMENT_TABLE_NAME = "COMMENTTABLE";
    public static final String COMMENT_ID = "id";
    public static final String COMMENT_POST_ID = "post_id";
    public static final String COMMENT_REPLY_ID = "reply_id";
    public static final String COMMENT_CONTENT = "content";
    public static final String COMMENT_DATE = "comment_date";
    public static final String COMMENT_LIKES = "likes";
    public static final String COMMENT_MARKED = "marked";
    public static final String COMMENT_USER_ID = "user_id";
    public static final String POST_SLUG = "slug";

    /**
     * Like columns carry a like_ prefix, unlike the other social tables, so queries must name them
     * through these constants.
     */
    public static final String LIKE_TABLE_NAME = "LIKETABLE";
    public static final String LIKE_ID = "like_id";
    /**
     * A like row can point at a post, a comment or both; getPostLikes filters on the post column
     * and getCommentLikes on the comment column.
     */
    public static final String LIKE_POST_ID = "like_post_id";
    public static final String LIKE_COMMENT_ID = "like_comment_id";
    public static final String LIKE_USER_ID = "like_user_id";
    public static final String LIKE_DATE = "like_date";

    /**
     * Marking rows record how a user marked a post; getMarkingsFrom selects on post_id.
     */
    public static final String MARKING_TABLE_NAME = "MARKINGTABLE";
    public static final String MARKING_ID = "id";
    public static final String MARKING_POST_ID = "post_id";
    public static final String MARKING_USER_ID = "user_id";
    public static final String MARKED_AS = "marked_as";
    public static final String MARKING_DATE = "marking_date";


    /**
     * post_id here holds a match id: updateCommentary fills it from getMatchID and
     * getCommentariesFromMatch filters on it.
     */
    public static final String COMMENTARY_TABLE_NAME = "COMMENTARYTABLE";
    public static final String COMMENTARY_ID = "id";
    public static final String COMMENTARY_USER_ID = "user_id";
    public static final String COMMENTARY_POST_ID = "post_id";
    public static final String COMMENTARY_CONTENT = "content";
    public static final String COMMENTARY_DATETIME = "commentary_date";
    public static final String COMMENTARY_READ = "read";

    /**
     * The category table has only this id column.
     */
    public static final String NEWS_CATEGORY_TABLE = "NEWSCAT";
    public static final String NEWS_CATEGORY_ID = "id";


    public static final String FAVORITE_TEAM_TABLE_NAME = "FAVORITETEAMTABLE";
    public static final String FAVORITE_LEAGUE_TABLE_NAME = "FAVORITELEAGUETABLE";

    /**
     * Name/value store with an autoincrement id; the schema does not make names unique, and it is
     * update_option that keeps one row per name.
     */
    public static final String OPTION_TABLE_NAME = "NEWOPTION";
    public static final String OPTION_ID = "id";
    public static final String OPTION_NAME = "name";
    public static final String OPTION_VALUE = "value";

    /**
     * Only stores the context; no database is opened until the first getReadableDatabase or
     * getWritableDatabase call.
     */
    public DBHelper(Context context) {
        // 11 is the schema version: a missing file gets onCreate on first open, and an existing
        // file whose stored version is lower gets onUpgrade.
        super(context, DB_NAME, null, 11);
        myContext = context;
    }

    /**
     * <p>
     * Create the database with default tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //Options Table
        db.execSQL("CREATE TABLE IF NOT EXISTS " + OPTION_TABLE_NAME + " (" +
                OPTION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                OPTION_NAME + " TEXT, " +
                OPTION_VALUE + " TEXT " + "); ");

        //Favorite Team Table
        db.execSQL("CREATE TABLE IF NOT EXISTS " + FAVORITE_TEAM_TABLE_NAME + " (" +
                TEAM_ID + " text primary key, " +
                TEAM_NAME + " text, " +
                TEAM_SHORT_NAME + " text, " +
                TEAM_TOURNAMENT + " text, " +
                TEAM_COUNTRY + " text, " +
                TEAM_TOP + " text, " +
                TEAM_LOGO_PATH + " text, " +
                TEAM_LOGO_URL + " text " + "); ");

        //Venue Table
        db.execSQL("CREATE TABLE IF NOT EXISTS " + VENUE_TABLE_NAME + " (" +
                VENUE_ID + " text primary key, " +
                VENUE_NAME + " text, " +
                VENUE_IMAGE_URL + " text, " +
                VENUE_IMAGE_PATH + " text, " +
                VENUE_HOME_TEAM + " text " + "); ");

        //League Table
        db.execSQL("CREATE TABLE IF NOT EXISTS " + LEAGUE_TABLE_NAME + " (" +
                LEAGUE_ID + " text primary key, " +
                LEAGUE_NAME + " text, " +
                LEAGUE_START_DATE + " text, " +
                LEAGUE_END_DATE + " text, " +
                LEAGUE_IMAGE_URL + " text, " +
                LEAGUE_IMAGE_PATH + " text, " +
                LEAGUE_HAS_TABLE + " text, " +
                LEAGUE_SHORTNAME + " text " + "); ");

        //League Points Table
        db.execSQL("CREATE TABLE IF NOT EXISTS " + LEAGUE_POINTS_TABLE_NAME + " (" +
                LEAGUE_POINTS_ID + " text primary key, " +
                LEAGUE_POINTS_LEAGUE_ID + " integer, " +
                LEAGUE_POINTS_PLAYED + " integer, " +
                LEAGUE_POINTS_WINS + " integer, " +
                LEAGUE_POINTS_DRAWS + " integer, " +
                LEAGUE_POINTS_LOSES + " integer, " +
                LEAGUE_POINTS_GD + " integer, " +
                LEAGUE_POINTS_POINTS + " integer " + "); ");

        //Player Table
        db.execSQL("CREATE TABLE IF NOT EXISTS " + PLAYR_TABLE_NAME + " (" +
                PLAYR_ID + " text primary key, " +
                PLAYR_NAME + " text, " +
                PLAYR_TEAM + " text, " +
                PLAYR_COUNTRY + " text, " +
                PLAYR_AGE + " text, " +
                PLAYR_WEIGHT + " text, " +
                PLAYR_SHORTNAME + " text, " +
                PLAYR_ROLE + " text, " +
                PLAYR_IMAGE_PATH + " text, " +
                PLAYR_IMAGE_URL + " text, " +
                PLAYR_JERSEY + " text " + "); ");

        //Goals Table
        db.execSQL("CREATE TABLE IF NOT EXISTS " + GOAL_TABLE_NAME + " (" +
                CARD_ID + " text primary key, " +
                CARD_MATCH + " text, " +
                CARD_TEAM + " text, " +
                CARD_PLAYER + " text, " +
                CARD_TIME + " text " + "); ");

        //Yellow Table
        db.execSQL("CREATE TABLE IF NOT EXISTS " + YELLOW_TABLE_NAME + " (" +
                CARD_ID + " text primary key, " +
                CARD_MATCH + " text, " +
                CARD_TEAM + " text, " +
                CARD_PLAYER + " text, " +
                CARD_TIME + " text " + "); ");

        //Red Table
        db.execSQL("CREATE TABLE IF NOT EXISTS " + RED_TABLE_NAME + " (" +
                CARD_ID + " text primary key, " +
                CARD_MATCH + " text, " +
                CARD_TEAM + " text, " +
                CARD_PLAYER + " text, " +
                CARD_TIME + " text " + "); ");


        //LineUp Table
        db.execSQL("CREATE TABLE IF NOT EXISTS " + LINE_TABLE_NAME + " (" +
                LINE_ID + " text primary key, " +
                LINE_MATCH_ID + " text, " +
                LINE_TEAM_ID + " text, " +
                LINE_ONE + " text, " +
                LINE_TWO + " text, " +
                LINE_THREE + " text, " +
                LINE_FOUR + " text, " +
                LINE_FIVE + " text, " +
                LINE_SIX + " text, " +
                LINE_SEVEN + " text, " +
                LINE_EIGHT + " text, " +
                LINE_NINE + " text, " +
                LINE_TEN + " text, " +
                LINE_ELEVEN + " text " + "); ");

        //Match stat Table
        db.execSQL("CREATE TABLE IF NOT EXISTS " + MATCHSTATS_TABLE_NAME + " (" +
                MATCHSTAT_ID + " text primary key, " +
                MATCHSTAT_MATCH_ID + " text, " +
                MATCHSTAT_TEAM_ID + " text, " +
                MATCHSTAT_POSSESSION + " text, " +
                MATCHSTAT_CORNERS + " text, " +
                MATCHSTAT_DUELS + " text, " +
                MATCHSTAT_FOULS + " text, " +
                MATCHSTAT_OFFSIDES + " text, " +
                MATCHSTAT_SHOTS + " text " + "); ");

        //Match Settings Table
        db.execSQL("CREATE TABLE IF NOT EXISTS " + MATCH_SETTINGS_TABLE + " (" +
                MATCH_ID + " text primary key, " +
                MATCH_SETTINGS_OPENED + " text, " +
                MATCH_SETTINGS_COMMENTED + " text, " +
                MATCH_SETTINGS_KICK_OFF_NOTIFICATION + " text, " +
                MATCH_SETTINGS_GOALS_NOTIFICATION + " text, " +
                MATCH_SETTINGS_CARDS_NOTIFICATION + " text, " +
                MATCH_SETTINGS_COMMENTS_NOTIFICATION + " text, " +
                MATCH_SETTINGS_HALF_TIME_NOTIFICATION + " text, " +
                MATCH_SETTINGS_FULL_TIME_NOTIFICATION + " text " + "); ");

        // The remaining tables come from helpers that onUpgrade also calls; the add* helpers start
        // with DROP TABLE IF EXISTS, which does nothing on a fresh file, while the update* helpers
        // only create what is missing.
        addMatchesTable(db);
        addMatchDateTable(db);
        addTeamTable(db);
        addNewsTable(db);
        addNewsCatTable(db);
        updateUserTable(db);
        addCommentsTable(db);
        addLikesTable(db);
        addMarkingsTable(db);
        updateCommentaryTable(db);
        updateFavoriteLeagueTable( db );
    }

    /**
     * Dropping first throws away every stored team and lets a changed column list take effect;
     * onUpgrade relies on this to rebuild the table.
     */
    private void addTeamTable(SQLiteDatabase db) {
        db.execSQL( "DROP TABLE IF EXISTS " + TEAM_TABLE_NAME );
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TEAM_TABLE_NAME + " (" +
                TEAM_ID + " text primary key, " +
                TEAM_NAME + " text, " +
                TEAM_SHORT_NAME + " text, " +
                TEAM_TOURNAMENT + " text, " +
                TEAM_COUNTRY + " text, " +
                TEAM_TOP + " text, " +
                TEAM_LOGO_PATH + " text, " +
                TEAM_LOGO_URL + " text " + "); ");
    }

    /**
     * Same drop-and-rebuild pattern as the team table: all stored news is discarded whenever this
     * runs.
     */
    private void addNewsTable(SQLiteDatabase db) {
        db.execSQL( "DROP TABLE IF EXISTS " + NEWS_TABLE_NAME );
        db.execSQL("CREATE TABLE IF NOT EXISTS " + NEWS_TABLE_NAME + " (" +
                NEWS_ID + " text primary key, " +
                NEWS_TITLE + " text, " +
                NEWS_CONTENT + " text, " +
                NEWS_TAG + " text, " +
                NEWS_CAT + " text, " +
                NEWS_TIME + " text, " +
                NEWS_DATE + " text, " +
                NEWS_IMAGE_URL + " text, " +
                NEWS_IMAGE_PATH + " text " + "); ");
    }

    /**
     * Rebuilt from scratch each time; the category table holds nothing but the id key.
     */
    private void addNewsCatTable(SQLiteDatabase db) {
        db.execSQL( "DROP TABLE IF EXISTS " + NEWS_CATEGORY_TABLE );
        db.execSQL("CREATE TABLE IF NOT EXISTS " + NEWS_CATEGORY_TABLE + " (" +
                NEWS_CATEGORY_ID + " text primary key " + "); ");
    }


    /**
     * Dropped and rebuilt like the team table; match settings live in their own table that no
     * helper drops, so the user's notification choices survive an upgrade while the match rows do
     * not.
     */
    private void addMatchesTable(SQLiteDatabase db) {
        db.execSQL( "DROP TABLE IF EXISTS " + MATCH_TABLE_NAME);
        // Match Table
        db.execSQL( "CREATE TABLE IF NOT EXISTS " + MATCH_TABLE_NAME + " ("+
                MATCH_ID + " text primary key, " +
                MATCH_NAME + " text, " +
                MATCH_PERIOD + " text, " +
                MATCH_NATURE + " text, " +
                MATCH_SILENT_POST + " text, " +
                MATCH_TEAM1_ID + " text, " +
                MATCH_TEAM2_ID + " text, " +
                MATCH_VENUE + " text, " +
                MATCH_LEAGUE + " text, " +
                MATCH_DATE + " text, " +
                MATCH_DATE_TOPIC + " text, " +
                MATCH_START_TIME + " text, " +
                MATCH_CURRENT_TIME + " text, " +
                MATCH_END_TIME + " text, " +
                MATCH_IMG_PATH + " text, " +
                MATCH_IMG_URL + " text, " +
                MATCH_LIVE + " text, " +
                MATCH_WINNER + " text, " +
                MATCH_LOSER + " text, " +
                MATCH_HAS_STATS + " text, " +
                MATCH_HAS_LINEUPS + " text, " +
                MATCH_DREW + " text " + "); ");
    }


    /**
     * Rebuilt from scratch; the table holds only the date id key.
     */
    private void addMatchDateTable(SQLiteDatabase db) {
        db.execSQL( "DROP TABLE IF EXISTS " + MATCH_DATE_TABLE );
        db.execSQL( "CREATE TABLE IF NOT EXISTS " + MATCH_DATE_TABLE + " ("+
                MATCH_DATE_ID + " text primary key " + "); ");
    }


    /**
     * Comments are dropped on every upgrade, unlike likes, markings and commentary, whose helpers
     * only create missing tables.
     */
    private void addCommentsTable(SQLiteDatabase db) {
        db.execSQL( "DROP TABLE IF EXISTS " + COMMENT_TABLE_NAME );
        //Comments Table
        db.execSQL("CREATE TABLE IF NOT EXISTS " + COMMENT_TABLE_NAME + " (" +
                COMMENT_ID + " text primary key, " +
                COMMENT_POST_ID + " text, " +
                COMMENT_REPLY_ID + " text, " +
                COMMENT_USER_ID + " text, " +
                COMMENT_DATE + " text, " +
                COMMENT_MARKED + " int, " +
                SYNCED + " text, " +
                COMMENT_CONTENT + " text " + "); ");
    }
    /**
     * Created only when missing, so stored likes survive an upgrade with their existing column
     * layout.
     */
    private void addLikesTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + LIKE_TABLE_NAME + " (" +
                LIKE_ID + " text primary key, " +
                LIKE_POST_ID + " text, " +
                LIKE_COMMENT_ID + " text, " +
                LIKE_USER_ID + " text, " +
                SYNCED + " text, " +
                LIKE_DATE + " text, " +
                " text " + "); ");
    }

    /**
     * Created only when missing; existing markings and their columns are kept across upgrades.
     */
    private void addMarkingsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + MARKING_TABLE_NAME + " (" +
                MARKING_ID + " text primary key, " +
                MARKING_POST_ID + " text, " +
                MARKING_USER_ID + " text, " +
                MARKED_AS + " text, " +
                SYNCED + " text, " +
                MARKING_DATE + " text " + "); ");
    }

    /**
     * Only creates the user table when it is missing; an existing table keeps its columns and
     * rows, so stored users survive an upgrade.
     */
    private void updateUserTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + USER_TABLE_NAME + " (" +
                USER_ID + " text primary key, " +
                USER_FIRST_NAME + " text, " +
                USER_LAST_NAME + " text, " +
                USER_FULL_NAME + " text, " +
                USER_EMAIL_ADDRESS + " text, " +
                USER_PHOTO_PATH + " text, " +
                USER_PHOTO_URL + " text, " +
                CURRENT_USER + " text, " +
                USER_USERNAME + " text, " +
                USER_AUTHOR_IP + " text, " +
                USER_AUTHOR_URL + " text, " +
                USER_PASSWORD + " text " + "); ");
    }

    /**
     * Same layout as the league table; created only when missing, so favourite leagues survive an
     * upgrade.
     */
    private void updateFavoriteLeagueTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + FAVORITE_LEAGUE_TABLE_NAME + " (" +
                LEAGUE_ID + " text primary key, " +
                LEAGUE_NAME + " text, " +
                LEAGUE_START_DATE + " text, " +
                LEAGUE_END_DATE + " text, " +
                LEAGUE_IMAGE_URL + " text, " +
                LEAGUE_IMAGE_PATH + " text, " +
                LEAGUE_HAS_TABLE + " text, " +
                LEAGUE_SHORTNAME + " text " + "); ");
    }


    /**
     * Created only when missing, so stored commentary survives an upgrade.
     */
    private void updateCommentaryTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + COMMENTARY_TABLE_NAME + " (" +
                COMMENTARY_ID + " text primary key, " +
                COMMENTARY_DATETIME + " text, " +
                COMMENTARY_READ + " text, " +
                COMMENTARY_POST_ID + " text, " +
                COMMENTARY_USER_ID + " text, " +
                COMMENTARY_CONTENT + " text " + "); ");
    }

    /**
     * <p>
     * Upgrade the database from a previous version
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not consulted: every upgrade drops and rebuilds the team,
        // news, news category, match, match date and comment tables, and adds any missing user,
        // like, marking, commentary and favourite-league tables. Tables created only in onCreate,
        // such as players, leagues, cards or line-ups, keep their old columns, so a new column
        // there needs its own upgrade step.
        addTeamTable(db);
        addNewsTable(db);
        addNewsCatTable(db);
        addMatchesTable(db);
        addMatchDateTable(db);
        updateUserTable(db);
        addCommentsTable(db);
        addLikesTable(db);
        addMarkingsTable(db);
        updateCommentaryTable(db);
        updateFavoriteLeagueTable( db );
    }


    public ArrayList<League> getLeagues() {
        // Alphabetical by league name; the parenthesised, double-quoted identifier sorts on the
        // name column.
        String query_string = "SELECT * FROM " + LEAGUE_TABLE_NAME + " ORDER BY (\"" + LEAGUE_NAME + "\") ASC ";
        Cursor res = this.getReadableDatabase().rawQuery(query_string, null);
        return getLeagues( res );
    }

    public ArrayList<League> getLeaguesWithTables() {
        SQLiteDatabase db = this.getReadableDatabase();
        // has_table is text, so the comparison is against the string "1"; any other value,
        // including NULL, leaves the league out.
        String query_string = "SELECT * FROM " + LEAGUE_TABLE_NAME + " WHERE " +
                LEAGUE_HAS_TABLE + " = \"1\"";
        Cursor res = db.rawQuery(query_string, null);
        return getLeagues( res );
    }


    /**
     * Maps every row to a League and then closes the cursor, so callers must not reuse it; an
     * empty cursor yields an empty list.
     */
    public ArrayList<League> getLeagues(Cursor res) {
        ArrayList<League> leagues = new ArrayList<League>();

        if (res.moveToFirst()) {
            do {
                League league = new League();

                league.setID( res.getString(res.getColumnIndex(LEAGUE_ID)) );
                league.setName( res.getString(res.getColumnIndex(LEAGUE_NAME)) );
                league.setShortname( res.getString(res.getColumnIndex(LEAGUE_SHORTNAME)) );
                league.setImageUrl( res.getString(res.getColumnIndex(LEAGUE_IMAGE_URL)) );
                league.setImagePath( res.getString(res.getColumnIndex(LEAGUE_IMAGE_PATH)) );
                league.setStartDate( res.getString(res.getColumnIndex(LEAGUE_START_DATE)) );
                league.setEndDate( res.getString(res.getColumnIndex(LEAGUE_END_DATE)) );
                // has_table is passed on as the raw stored text rather than converted here.
                league.setHasTableString(res.getString(res.getColumnIndex(LEAGUE_HAS_TABLE)));


                leagues.add( league );


            } while (res.moveToNext());
        }
        res.close();
        return leagues;
    }

    public League getLeague(String leagueID) {
        League league = null;

        SQLiteDatabase db = this.getReadableDatabase();

        // A null or empty id returns null without querying; an id with no matching row also
        // returns null.
        if (!TextUtils.isEmpty(leagueID)) {
            String query_string = "SELECT * FROM " + LEAGUE_TABLE_NAME + " WHERE " +
                    LEAGUE_ID + " = " + "\"" + leagueID + "\"";
            Cursor res = db.rawQuery(query_string, null);
            ArrayList<League> leagues = getLeagues(res);
            if (leagues.size() > 0) {
                league = leagues.get(0);
            }
        }

        return league;
    }

    /**
     * Each id is resolved through getTeam(String), so every returned team also carries its players
     * and its latest news; a league of many teams costs several queries per team.
     */
    public ArrayList<Team> getTeamsFromLeague(String league_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Team> teams = new ArrayList<>();

        String query_string = "SELECT * FROM " + TEAM_TABLE_NAME + " WHERE " +
                TEAM_TOURNAMENT + " = " + "\"" + league_id + "\"" + " ORDER BY (\"" + TEAM_NAME + "\") ASC ";

        Cursor res = db.rawQuery(query_string, null);

        if (res.moveToFirst()) {
            do {
                Team team = getTeam(res.getString(res.getColumnIndex(TEAM_ID)));
                teams.add(team);
            } while (res.moveToNext());
        }

        return teams;
    }

    public Boolean leagueHasMatches(String league_id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // The answer is just whether the first row exists; no match data is read.
        String query_string = "SELECT * FROM " + MATCH_TABLE_NAME + " WHERE " +
                MATCH_LEAGUE + " = " + "\"" + league_id + "\"";

        Cursor res = db.rawQuery(query_string, null);
        return res.moveToFirst();
    }

    public ArrayList<Item> getNews() {

        SQLiteDatabase db = this.getReadableDatabase();


        // Newest first: datetime() parses the stored date text, and values it cannot parse become
        // NULL, which SQLite places after all real dates in descending order.
        String query_string = "SELECT * FROM " + NEWS_TABLE_NAME
                + " ORDER BY datetime(\"" + NEWS_DATE + "\") DESC ";

        Cursor res = db.rawQuery(query_string, null);

        return getNews(res);
    }

    private String getDate(String datetime) {

        Date date = new Date();

        DateFormat iso8601Format = new SimpleDateFormat(DATE_FORMAT);
        try {
            date = iso8601Format.parse(datetime);
        } catch (ParseException e) {
            Log.e("DateTime", "Passing datetime failed");
        }

        long when = date.getTime();
        int flags = 0;
        flags |= DateUtils.FORMAT_SHOW_DATE;
        flags |= DateUtils.FORMAT_SHOW_TIME;
        flags |= DateUtils.FORMAT_SHOW_YEAR;
        flags |= DateUtils.FORMAT_ABBREV_MONTH;

        return android.text.format.DateUtils.formatDateTime(myContext,
                when + TimeZone.getDefault().getOffset(when), flags);
    }

    /**
     * Builds a fully detailed Match: the two team ids come from separate lookups on the match row,
     * each side is loaded with goals, cards, line-up and stats, and then the row's own fields, its
     * league, venue and settings are attached. Returns null for a null id, a missing match row or
     * a missing team id.
     */
    public Match getMatch(String id) {
        Match match;
        if (id == null) {
            match = null;
        } else {
            SQLiteDatabase db = this.getReadableDatabase();
            // Each call reruns the same match query and picks one of the two team columns.
            String team1_id = getTeamIdInMatch(id, 1);
            String team2_id = getTeamIdInMatch(id, 2);
            // detailed=true makes getTeam add yellows, reds, line-up and stats on top of the goals
            // it always loads.
            MatchTeam team1 = getTeam(id, team1_id, true);
            MatchTeam team2 = getTeam(id, team2_id, true);

            // getTeam returns null only for a null team id, which is also what getTeamIdInMatch
            // yields when the match row is absent, so this branch covers both cases.
            if (team1 == null || team2 == null) {
                match = null;
            } else {

                String query_string = "SELECT * FROM " + MATCH_TABLE_NAME + " WHERE " +
                        MATCH_ID + " = " + "\"" + id + "\"";

                Cursor res = db.rawQuery(query_string, null);
                // The row is known to exist at this point because the team ids above were read
                // from it.
                res.moveToFirst();
                String date = res.getString(res.getColumnIndex(MATCH_DATE));

                String venue_id = res.getString(res.getColumnIndex(MATCH_VENUE));
                String nature = res.getString(res.getColumnIndex(MATCH_NATURE));
                String period = res.getString(res.getColumnIndex(MATCH_PERIOD));
                String starttime = res.getString(res.getColumnIndex(MATCH_START_TIME));
                String league_id = res.getString(res.getColumnIndex(MATCH_LEAGUE));

                String hasStats = res.getString(res.getColumnIndex(MATCH_HAS_STATS));
                String hasLineUps = res.getString(res.getColumnIndex(MATCH_HAS_LINEUPS));
                String time = res.getString(res.getColumnIndex(MATCH_CURRENT_TIME));
                String date_topic = res.getString(res.getColumnIndex(MATCH_DATE_TOPIC));
                String silentPost = res.getString(res.getColumnIndex(MATCH_SILENT_POST));

                // The league is looked up by id; an empty id or an unknown league leaves null on
                // the match.
                League league = getLeague(league_id);

                match = new Match(team1, team2, id, date);
                match.setID(id);
                // getVenue returns null for an unknown venue id, so the match place can be null.
                match.setMatchPlace(getVenue(venue_id));
                match.setMatchDate(date);
                match.setNature(nature);
                match.setPeriod(period);
                match.setLeague(league);
                match.setLeagueID(league_id);
                match.setHasLineUps(hasLineUps);
                match.setHasStats(hasStats);
                match.setCurrentTime(time);
                match.setMatchDateTopic(date_topic);
                match.setSilentPost(silentPost);

                // Normalises the start time through HH:mm in UTC on both sides, so there is no
                // zone shift: "9:5" becomes "09:05", and "14:30:00" becomes "14:30" because
                // parsing stops once the pattern is used up. Empty or missing values skip this
                // block.
                if (starttime != null && !starttime.isEmpty()) {
                    TimeZone UTC = TimeZone.getTimeZone("UTC");

                    DateFormat inputf1 = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                    inputf1.setTimeZone(UTC);
                    DateFormat outputFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                    outputFormat.setTimeZone(UTC);
                    Date date1 = null;
                    try {
                        date1 = inputf1.parse(starttime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // When parsing fails the start time is never set on the match, rather than
                    // being copied over in its raw form.
                    if (date1 != null) {
                        starttime = outputFormat.format(date1);
                        match.setStartTime(starttime);
                    }
                }

                // Null when the match has no settings row yet.
                match.setMatchSettings(getMatchSettings(id));

                res.close();
            }
        }
        return match;
    }


    public Boolean hasMatchSettings(Match match) {
        // Delegates on the match id; a null match throws before any query runs.
        return hasMatchSettings(match.getID());
    }

    /**
     * True when a settings row with this match id exists; only the first row is probed.
     */
    public Boolean hasMatchSettings(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query_string = "SELECT * FROM " + MATCH_SETTINGS_TABLE + " WHERE " + MATCH_ID + " = \"" + id + "\"";
        Cursor res = db.rawQuery(query_string, null);
        return res.moveToFirst();
    }


    /**
     * Returns the stored name, or the fixed text "Unnamed Team" when the id has no row; a row
     * whose name is NULL gives null.
     */
    public String getTeamName(String team_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query_string = "SELECT " + TEAM_NAME + " FROM " + TEAM_TABLE_NAME
                + " WHERE " + TEAM_ID + " = " + "\"" + team_id + "\"";
        Cursor res = db.rawQuery(query_string, null);
        if (res.moveToFirst()) {
            return res.getString(res.getColumnIndex(TEAM_NAME));
        } else {
            return "Unnamed Team";
        }
    }

    /**
     * Delegates on the team's id; the MatchTeam must be non-null.
     */
    public String getTeamName(MatchTeam matchTeam) {
        return getTeamName(matchTeam.getID());
    }


    public String getTeamIdInMatch(Match match, int team_number) {
        // Delegates on the match id, so the Match object is only used for its id.
        return getTeamIdInMatch(match.getID(), team_number);
    }

    /**
     * team_number 1 picks team1_id and any other value picks team2_id; the result is null when the
     * match row is missing or the column is NULL.
     */
    public String getTeamIdInMatch(String match_id, int team_number) {
        String team_id = null;

        SQLiteDatabase db = this.getReadableDatabase();
        String team_column;

        if (team_number == 1) {
            team_column = MATCH_TEAM1_ID;
        } else {
            team_column = MATCH_TEAM2_ID;
        }

        String query_string = "SELECT * FROM " + MATCH_TABLE_NAME + " WHERE " + MATCH_ID +
                " = " + "\"" + match_id + "\"";
        Cursor res = db.rawQuery(query_string, null);

        if (res.moveToFirst()) {
            team_id = res.getString(res.getColumnIndex(team_column));
            res.close();
        }

        return team_id;
    }

    /**
     * getTeam(..., true) already fills goals, cards, line-up and stats; with detailed set,
     * fillMatchTeamDetails then rebuilds goals, reds, yellows, line-up and stats through the
     * getMatchTeam* readers on the same object.
     */
    public MatchTeam getTeamInMatch(String matchId, String teamId, Boolean detailed) {
        this.getReadableDatabase();
        MatchTeam matchTeam = getTeam(matchId, teamId, true);

        if (detailed) {
            matchTeam = fillMatchTeamDetails(matchId, matchTeam);
        }
        return matchTeam;
    }

    /**
     * Overwrites goals, reds, yellows, line-up and stats on the given object and returns that same
     * object through setMatchStats; matchTeam must be non-null.
     */
    public MatchTeam fillMatchTeamDetails(String matchId, MatchTeam matchTeam) {
        matchTeam.setGoals(getMatchTeamGoals(matchId, matchTeam));
        matchTeam.setReds(getMatchTeamReds(matchId, matchTeam));
        matchTeam.setYellows(getMatchTeamYellows(matchId, matchTeam));
        matchTeam.setLineUp(getMatchLineUp(matchId, matchTeam));
        return setMatchStats(matchId, matchTeam);
    }


    /**
     * Goals built here carry only player name, time and team logo path, taken from full player and
     * team lookups; rows come back in the table's own order because this query has no ORDER BY.
     */
    public ArrayList<Goal> getMatchTeamGoals(String match_id, MatchTeam matchTeam) {
        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<Goal> goals = new ArrayList<Goal>();
        Goal goal;

        String query_string = "SELECT * FROM " + GOAL_TABLE_NAME + " WHERE " +
                CARD_MATCH + " = " + "\"" + match_id + "\"" + " AND " +
                CARD_TEAM + " = " + "\"" + matchTeam.getID() + "\"";

        Cursor goal_res = db.rawQuery(query_string, null);

        String player_name;
        String goal_time;
        String team_logo;

        if (goal_res.moveToFirst()) {
            do {
                Player player = getPlayer(goal_res.getString(goal_res.getColumnIndex(CARD_PLAYER)));
                // A scorer id with no player row gives an empty name rather than dropping the
                // goal.
                player_name = "";
                if (player != null) {
                    player_name = player.getName();
                }

                goal_time = goal_res.getString(goal_res.getColumnIndex(CARD_TIME));

                // getTeam(String) returns an object for any non-null id even without a team row,
                // so the logo path may be null but the team itself is not.
                Team team = getTeam(goal_res.getString(goal_res.getColumnIndex(CARD_TEAM)));
                team_logo = team.getImagePath();
                goal = new Goal(player_name, goal_time, team_logo);
                goals.add(goal);
            } while (goal_res.moveToNext());
        }
        goal_res.close();
        return goals;
    }

    /**
     * Cards are ordered by the time text descending; because the column is text the comparison is
     * textual, so "9" sorts before "45".
     */
    public ArrayList<Card> getMatchTeamReds(String match_id, MatchTeam matchTeam) {
        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<Card> reds = new ArrayList<Card>();
        Red red;

        String query_string = "SELECT * FROM " + RED_TABLE_NAME + " WHERE " +
                CARD_MATCH + " = " + "\"" + match_id + "\"" + " AND " +
                CARD_TEAM + " = " + "\"" + matchTeam.getID() + "\" ORDER BY (\"" + CARD_TIME + "\") DESC ";

        Cursor reds_res = db.rawQuery(query_string, null);

        Player player;
        Team team;
        String player_id;
        String card_time;

        if (reds_res.moveToFirst()) {
            do {
                player_id = reds_res.getString(reds_res.getColumnIndex(CARD_PLAYER));
                // getPlayer returns null for a blank or unknown id; the Red is still built,
                // carrying that null player.
                player = getPlayer(player_id);

                card_time = reds_res.getString(reds_res.getColumnIndex(CARD_TIME));

                team = getTeam(reds_res.getString(reds_res.getColumnIndex(CARD_TEAM)));
                red = new Red(player, card_time, team);
                reds.add(red);
            } while (reds_res.moveToNext());
        }
        reds_res.close();
        return reds;
    }

    /**
     * Same shape as getMatchTeamReds, against the yellow table, producing Yellow objects with
     * player, time and team.
     */
    public ArrayList<Card> getMatchTeamYellows(String match_id, MatchTeam matchTeam) {
        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<Card> yellows = new ArrayList<Card>();
        Yellow yellow;

        String query_string = "SELECT * FROM " + YELLOW_TABLE_NAME + " WHERE " +
                CARD_MATCH + " = " + "\"" + match_id + "\"" + " AND " +
                CARD_TEAM + " = " + "\"" + matchTeam.getID() + "\" ORDER BY (\"" + CARD_TIME + "\") DESC ";

        Cursor yellows_res = db.rawQuery(query_string, null);

        Player player;
        Team team;
        String card_time;

        if (yellows_res.moveToFirst()) {
            do {
                player = getPlayer(yellows_res.getString(yellows_res.getColumnIndex(CARD_PLAYER)));

                card_time = yellows_res.getString(yellows_res.getColumnIndex(CARD_TIME));

                team = getTeam(yellows_res.getString(yellows_res.getColumnIndex(CARD_TEAM)));
                yellow = new Yellow(player, card_time, team);
                yellows.add(yellow);
            } while (yellows_res.moveToNext());
        }
        yellows_res.close();
        return yellows;
    }


    /**
     * Returns the same MatchTeam it was given, after attaching the stats from getMatchStats.
     */
    public MatchTeam setMatchStats(String match_id, MatchTeam matchTeam) {

        matchTeam.setMatchStat(getMatchStats(match_id, matchTeam));

        return matchTeam;
    }


    /**
     * Returns the players of one team's line-up for a match, in column order one to eleven.
     */
    public ArrayList<Player> getMatchLineUp(String match_id, MatchTeam matchTeam) {

        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<Player> line_up;

        // A team without an id has no line-up at all: the result is null, not an empty list.
        if (matchTeam.getID() == null) {
            line_up = null;
        } else {
            line_up = new ArrayList<Player>();
            String query_string = "SELECT * FROM " + LINE_TABLE_NAME + " WHERE " +
                    LINE_MATCH_ID + " = " + "\"" + match_id + "\"" + " AND " +
                    LINE_TEAM_ID + " = " + "\"" + matchTeam.getID() + "\"";

            Cursor res = db.rawQuery(query_string, null);
            String[] line_up_array;
            Player player;

            // Only the first matching row is read; when none exists the list stays empty.
            if (res.moveToFirst()) {

                line_up_array = new String[]{
                        LINE_ONE, LINE_TWO, LINE_THREE, LINE_FOUR, LINE_FIVE, LINE_SIX, LINE_SEVEN,
                        LINE_EIGHT, LINE_NINE, LINE_TEN, LINE_ELEVEN
                };

                for (String line_up_item : line_up_array) {
                    String player_id = res.getString(res.getColumnIndex(line_up_item));
                    player = getPlayer(player_id);
                    // Blank or unknown player ids are skipped, so the list can hold fewer than
                    // eleven players, with later players moving up a position.
                    if (player != null) {
                        line_up.add(player);
                    }
                }
            }
            res.close();
        }

        return line_up;
    }

    /**
     * Always returns a MatchStat: with no row it stays empty, and with several rows the last one
     * read overwrites the earlier values.
     */
    public MatchStat getMatchStats(String match_id, MatchTeam matchTeam) {

        SQLiteDatabase db = this.getReadableDatabase();

        MatchStat m = new MatchStat();

        String query_string = "SELECT * FROM " + MATCHSTATS_TABLE_NAME + " WHERE " +
                MATCHSTAT_MATCH_ID + " = " + "\"" + match_id + "\"" + " AND " +
                MATCHSTAT_TEAM_ID + " = " + "\"" + matchTeam.getID() + "\"";

        Cursor res = db.rawQuery(query_string, null);


        if (res.moveToFirst()) {
            do {
                m.setID(res.getString(res.getColumnIndex(MATCHSTAT_ID)));
                m.setMatchId(res.getString(res.getColumnIndex(MATCHSTAT_MATCH_ID)));
                m.setTeamId(res.getString(res.getColumnIndex(MATCHSTAT_TEAM_ID)));
                m.setPossession(res.getString(res.getColumnIndex(MATCHSTAT_POSSESSION)));
                m.setCorners(res.getString(res.getColumnIndex(MATCHSTAT_CORNERS)));
                m.setOffSides(res.getString(res.getColumnIndex(MATCHSTAT_OFFSIDES)));
                m.setShots(res.getString(res.getColumnIndex(MATCHSTAT_SHOTS)));
                m.setDuels(res.getString(res.getColumnIndex(MATCHSTAT_DUELS)));
                m.setFouls(res.getString(res.getColumnIndex(MATCHSTAT_FOULS)));
            } while (res.moveToNext());
        }

        res.close();

        return m;
    }


    /**
     * Loads every match in table order through getMatch, so each entry is fully detailed; rows for
     * which getMatch returns null are left out.
     */
    public ArrayList<Match> getMatches(Boolean live) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Match> matches = new ArrayList<Match>();

        String query_string = "SELECT * FROM " + MATCH_TABLE_NAME;

        Cursor res = db.rawQuery(query_string, null);
        String match_id;
        Match match;

        if (res.moveToFirst()) {
            do {
                match_id = res.getString(res.getColumnIndex(MATCH_ID));
                match = getMatch(match_id);
                // continue inside a do-while jumps to the while test, so the cursor still advances
                // past a rejected match instead of looping on it.
                if (match == null)
                    continue;
                match.setID(match_id);
                matches.add(match);
            } while (res.moveToNext());
        }

        res.close();

        return matches;
    }

    /**
     * Same as the method above but newest first by datetime(date); dates that datetime() cannot
     * parse come last.
     */
    public ArrayList<Match> getMatches() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Match> matches = new ArrayList<Match>();

        String query_string = "SELECT * FROM " + MATCH_TABLE_NAME
                + " ORDER BY datetime(\"" + MATCH_DATE + "\") DESC ";

        Cursor res = db.rawQuery(query_string, null);
        String match_id;
        Match match;

        if (res.moveToFirst()) {
            do {
                match_id = res.getString(res.getColumnIndex(MATCH_ID));
                match = getMatch(match_id);
                if (match == null)
                    continue;
                match.setID(match_id);
                matches.add(match);
            } while (res.moveToNext());
        }
        res.close();
        return matches;
    }

    /**
     * Returns the matches of a league.
     */

    public ArrayList<Match> getMatchesFromLeague(String league_id, Boolean live) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Match> matches = new ArrayList<Match>();
        ArrayList<String> excludedMatches = new ArrayList<String>();


        // Filters by league id; matches come back in table order, each fully built by getMatch.
        String query_string = "SELECT * FROM " + MATCH_TABLE_NAME + " WHERE " +
                MATCH_LEAGUE + " = " + "\"" + league_id + "\"";

        Cursor res = db.rawQuery(query_string, null);
        String match_id;
        Match match;

        if (res.moveToFirst()) {
            do {
                match_id = res.getString(res.getColumnIndex(MATCH_ID));
                match = getMatch(match_id);
                if (match == null)
                    continue;
                match.setID(match_id);
                matches.add(match);
            } while (res.moveToNext());
        }

        res.close();

        return matches;
    }


    /**
     * Matches for one date topic within one league, newest first, skipping any that getMatch
     * cannot build.
     */
    public ArrayList<Match> getMatchesFromDateTopic(String dateTopic, String leagueID) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Match> matches = new ArrayList<Match>();

        String query_string = "SELECT * FROM " + MATCH_TABLE_NAME + " WHERE " +
                MATCH_DATE_TOPIC + " = " + "\"" + dateTopic + "\"" + " AND " + MATCH_LEAGUE + " = " + leagueID
                + " ORDER BY datetime(\"" + MATCH_DATE + "\") DESC ";

        Cursor res = db.rawQuery(query_string, null);
        String match_id;
        Match match;

        if (res.moveToFirst()) {
            do {
                match_id = res.getString(res.getColumnIndex(MATCH_ID));
                match = getMatch(match_id);
                if (match == null)
                    continue;
                match.setID(match_id);
                matches.add(match);
            } while (res.moveToNext());
        }

        res.close();

        return matches;
    }


    /**
     * Returns a Player with every stored column and the shared context, or null when the id is
     * blank or no row exists.
     */
    public Player getPlayer(String player_id) {

        SQLiteDatabase db = this.getReadableDatabase();
        Player player = null;
        // Besides null and empty, the four-letter text "null" is also treated as no id, so no
        // query runs for it.
        if (player_id != null && !player_id.isEmpty() && !TextUtils.equals(player_id, "null")) {
            String query_string = "SELECT * FROM " + PLAYR_TABLE_NAME + " WHERE " +
                    PLAYR_ID + " = " + "\"" + player_id + "\"";

            Cursor res = db.rawQuery(query_string, null);

            if (res.moveToFirst()) {

                player = new Player();
                player.setContext(myContext);

                player.setID(res.getString(res.getColumnIndex(PLAYR_ID)));
                player.setName(res.getString(res.getColumnIndex(PLAYR_NAME)));
                player.setShortName(res.getString(res.getColumnIndex(PLAYR_SHORTNAME)));
                player.setImagePath(res.getString(res.getColumnIndex(PLAYR_IMAGE_PATH)));
                player.setImageUrl(res.getString(res.getColumnIndex(PLAYR_IMAGE_URL)));
                player.setJerseyNumber(res.getString(res.getColumnIndex(PLAYR_JERSEY)));
                player.setAge(res.getString(res.getColumnIndex(PLAYR_AGE)));
                player.setWeight(res.getString(res.getColumnIndex(PLAYR_WEIGHT)));
                player.setTeamID(res.getString(res.getColumnIndex(PLAYR_TEAM)));
                player.setRole(res.getString(res.getColumnIndex(PLAYR_ROLE)));

            }
            res.close();
        }

        return player;
    }

    /**
     * Each id from the team query is reloaded through getPlayer; results without a player or
     * without an id are dropped.
     */
    public ArrayList<Player> getPlayersFromTeam(String team_id) {
        SQLiteDatabase db = this.getReadableDatabase();

        String query_string = "SELECT * FROM " + PLAYR_TABLE_NAME + " WHERE " +
                PLAYR_TEAM + " = " + "\"" + team_id + "\"";

        Cursor res = db.rawQuery(query_string, null);
        ArrayList<Player> players = new ArrayList<Player>();
        Player player;

        if (res.moveToFirst()) {
            do {

                player = getPlayer(res.getString(res.getColumnIndex(PLAYR_ID)));

                if (player != null) {
                    if (player.getID() != null) {
                        players.add(player);
                    }

                }
            } while (res.moveToNext());
        }
        res.close();
        return players;
    }


    /**
     * Same query as the one-argument version, but every getPlayer result is added to the list
     * without filtering.
     */
    public ArrayList<Player> getPlayersFromTeam(String team_id, int player_type) {
        SQLiteDatabase db = this.getReadableDatabase();

        String query_string = "SELECT * FROM " + PLAYR_TABLE_NAME + " WHERE " +
                PLAYR_TEAM + " = " + "\"" + team_id + "\"";

        Cursor res = db.rawQuery(query_string, null);
        ArrayList<Player> players = new ArrayList<Player>();
        Player player;

        if (res.moveToFirst()) {
            do {

                player = getPlayer(res.getString(res.getColumnIndex(PLAYR_ID)));

                players.add(player);

            } while (res.moveToNext());
        }
        res.close();
        return players;
    }

    /**
     * Builds NewsItem objects only and closes the cursor afterwards; getNewsItem and deletePost
     * rely on that to cast entries back to NewsItem.
     */
    public ArrayList<Item> getNews(Cursor res) {

        ArrayList<Item> arrayList = new ArrayList<Item>();

        if (res.moveToFirst()) {
            do {
                NewsItem newsItem = new NewsItem();
                newsItem.setContext(myContext);


                newsItem.setID(res.getString(res.getColumnIndex(NEWS_ID)));
                newsItem.setHeading(res.getString(res.getColumnIndex(NEWS_TITLE)));
                newsItem.setContent(res.getString(res.getColumnIndex(NEWS_CONTENT)));
                newsItem.setDatetime(res.getString(res.getColumnIndex(NEWS_DATE)));
                newsItem.setTime(res.getString(res.getColumnIndex(NEWS_TIME)));
                newsItem.setImagePath(res.getString(res.getColumnIndex(NEWS_IMAGE_PATH)));
                newsItem.setImageUrl(res.getString(res.getColumnIndex(NEWS_IMAGE_URL)));
                newsItem.setTag(res.getString(res.getColumnIndex(NEWS_TAG)));
                newsItem.setCategory(res.getString(res.getColumnIndex(NEWS_CAT)));
                newsItem.setContext(myContext);

                arrayList.add(newsItem);

            } while (res.moveToNext());
        }

        res.close();

        return arrayList;
    }

    public ArrayList<Item> getTeamNews(String team_id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // News whose tag equals the team id, the ten newest by datetime(date).
        String query_string = "SELECT * FROM " + NEWS_TABLE_NAME + " WHERE " +
                NEWS_TAG + " = " + "\"" + team_id + "\""
                + " ORDER BY datetime(\"" + NEWS_DATE + "\") DESC LIMIT 10 ";

        Cursor res = db.rawQuery(query_string, null);


        return getNews(res);

    }


    /**
     * Returns a list even though ids are primary keys, so it holds at most one entry; deletePost
     * uses it to reach the item's image.
     */
    public ArrayList<Item> getNews(String news_id) {
        SQLiteDatabase db = this.getReadableDatabase();

        String query_string = "SELECT * FROM " + NEWS_TABLE_NAME + " WHERE " +
                NEWS_ID + " = " + "\"" + news_id + "\"";

        Cursor res = db.rawQuery(query_string, null);

        return getNews(res);
    }

    public NewsItem getNewsItem(String news_id) {
        SQLiteDatabase db = this.getReadableDatabase();

        String query_string = "SELECT * FROM " + NEWS_TABLE_NAME + " WHERE " +
                NEWS_ID + " = " + "\"" + news_id + "\"";
        Cursor res = db.rawQuery(query_string, null);
        NewsItem newsItem = null;

        // getCount is checked before getNews moves and closes the cursor; with no row the result
        // stays null.
        if (res.getCount() > 0) {
            ArrayList<Item> newsItems = getNews(res);
            newsItem = (NewsItem) newsItems.get(0);
        }
        return newsItem;
    }

    /**
     * Ignores null; otherwise writes every user field, including the current flag, by update when
     * the id already exists and by insert when it does not.
     */
    public void updateUser(User user) {
        if (user != null) {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(USER_ID, user.getID());
            values.put(USER_EMAIL_ADDRESS, user.getEmail_address());
            values.put(USER_LAST_NAME, user.getLast_name());
            values.put(USER_FIRST_NAME, user.getFirst_name());
            values.put(USER_FULL_NAME, user.getFullName());
            values.put(USER_PHOTO_PATH, user.getImagePath());
            values.put(USER_PHOTO_URL, user.getImageUrl());
            values.put(USER_USERNAME, user.getUserName());
            values.put(USER_AUTHOR_IP, user.getAuthorIP());
            values.put(USER_AUTHOR_URL, user.getAuthorUrl());
            values.put(USER_PASSWORD, user.getPassword());
            values.put( CURRENT_USER, user.getCurrent() );

            // The update's where argument is read back from values, so it is exactly the id that
            // was written.
            if (isInDB(USER_TABLE_NAME, USER_ID, user.getID(), this.getReadableDatabase())) {
                db.update(USER_TABLE_NAME, values, USER_ID + "=?",
                        new String[]{values.getAsString(USER_ID)});
            } else {
                db.insert(USER_TABLE_NAME, null, values);
            }
        }
    }


    public User getUser(String id) {
        // id is spliced in without quotes, so it must be a bare SQL value such as a number; the
        // result is null when no row matches.
        String query_string = "SELECT * FROM " + USER_TABLE_NAME + " WHERE " + USER_ID + " = " + id;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res = db.rawQuery(query_string, null);

        User user = null;

        if (res.getCount() > 0) {
            ArrayList<User> arrayList = getUsers(res);
            user = arrayList.get(0);
        }

        return user;
    }

    /**
     * Maps every row of the given cursor to a User with the shared context set; the cursor is left
     * open for the caller.
     */
    private ArrayList<User> getUsers(Cursor res) {
        ArrayList<User> arrayList = new ArrayList<>();

        if (res.moveToFirst()) {
            do {
                User user = new User();
                user.setContext(myContext);
                user.setID(res.getString(res.getColumnIndex(USER_ID)));
                user.setUserName(res.getString(res.getColumnIndex(USER_USERNAME)));
                user.setFirst_name(res.getString(res.getColumnIndex(USER_FIRST_NAME)));
                user.setLast_name(res.getString(res.getColumnIndex(USER_LAST_NAME)));
                user.setFull_name(res.getString(res.getColumnIndex(USER_FULL_NAME)));
                user.setImagePath(res.getString(res.getColumnIndex(USER_PHOTO_PATH)));
                user.setImageUrl(res.getString(res.getColumnIndex(USER_PHOTO_URL)));
                user.setEmail_address(res.getString(res.getColumnIndex(USER_EMAIL_ADDRESS)));

                user.setPassword(res.getString(res.getColumnIndex(USER_PASSWORD)));
                user.setCurrent(res.getString(res.getColumnIndex(CURRENT_USER)));

                user.setAuthorIP(res.getString(res.getColumnIndex(USER_AUTHOR_IP)));
                user.setAuthorUrl(res.getString(res.getColumnIndex(USER_AUTHOR_URL)));

                arrayList.add(user);
            } while (res.moveToNext());
        }

        return arrayList;

    }

    public void updateMatch(Match match) {
        // Opens the writable handle and hands it to the two-argument version, which does the
        // actual write.
        SQLiteDatabase db = this.getWritableDatabase();
        updateMatch(match, db);
    }

    public void updateMatch(Match match, SQLiteDatabase db) {

        // Matches without an id or either team are skipped silently. Keys left out of values, such
        // as venue, winner or loser when absent, stay untouched by an update and are NULL after an
        // insert.
        if (match.getID() != null && match.getTeam1() != null && match.getTeam2() != null) {
            ContentValues values = new ContentValues();

            values.put(MATCH_ID, match.getID());
            values.put(MATCH_NAME, match.getName());
            values.put(MATCH_PERIOD, match.getPeriod());
            values.put(MATCH_NATURE, match.getNature());
            values.put(MATCH_TEAM1_ID, match.getTeam1().getID());
            values.put(MATCH_TEAM2_ID, match.getTeam2().getID());
            if (match.getMatchPlace() != null) {
                values.put(MATCH_VENUE, match.getMatchPlace().getID());
            }
            values.put(MATCH_LEAGUE, match.getLeagueID());
            values.put(MATCH_DATE, match.getMatchDate());
            values.put(MATCH_DATE_TOPIC, match.getMatchDateTopic());
            values.put(MATCH_START_TIME, match.getStartTime());
            values.put(MATCH_END_TIME, match.getEndTime());
            values.put(MATCH_LIVE, match.getLive());
            values.put(MATCH_HAS_LINEUPS, match.getHasLineUps());
            values.put(MATCH_HAS_STATS, match.getHasStats());
            values.put(MATCH_CURRENT_TIME, match.getCurrentTime());
            values.put(MATCH_SILENT_POST, match.getSilentPost());

            if (match.getWinner() != null) {
                values.put(MATCH_WINNER, match.getWinner().getID());
            }
            if (match.getLoser() != null) {
                values.put(MATCH_LOSER, match.getLoser().getID());
            }
            values.put(MATCH_DREW, match.getDrew());

            // A null settings object is ignored by updateMatchSettings, so nothing is stored for
            // it.
            MatchSettings settings = match.getMatchSettings();

            // Stored settings hold the user's choices; only a match without them gets these.
            if (!hasMatchSettings(match))
                updateMatchSettings(settings);

            // Upsert on the match id: an existing row is overwritten column by column from values,
            // otherwise a new row is inserted.
            if (isInDB(MATCH_TABLE_NAME, MATCH_ID, match.getID(), this.getReadableDatabase())) {
                db.update(MATCH_TABLE_NAME, values, MATCH_ID + "=?",
                        new String[]{values.getAsString(MATCH_ID)});
            } else {
                db.insert(MATCH_TABLE_NAME, null, values);
            }
        }
    }

    /**
     * Shares one writable handle across the loop; each match is still written by its own update or
     * insert, with no surrounding transaction.
     */
    public void updateMatches(ArrayList<Match> matches) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (Match match : matches) {
            updateMatch(match, db);
        }
    }

    /**
     * Null when no settings row exists; otherwise every column goes into the MatchSettings setters
     * as stored text.
     */
    public MatchSettings getMatchSettings(String match_id) {
        SQLiteDatabase db = this.getReadableDatabase();

        MatchSettings mc = null;

        String query_string = "SELECT * FROM " + MATCH_SETTINGS_TABLE + " WHERE " +
                MATCH_ID + " = " + "\"" + match_id + "\"";

        Cursor res = db.rawQuery(query_string, null);

        if (res.moveToFirst()) {
            mc = new MatchSettings();
            mc.setID(match_id);
            mc.setCards(res.getString(res.getColumnIndex(MATCH_SETTINGS_CARDS_NOTIFICATION)));
            mc.setGoals(res.getString(res.getColumnIndex(MATCH_SETTINGS_GOALS_NOTIFICATION)));
            mc.setKickOff(res.getString(res.getColumnIndex(MATCH_SETTINGS_KICK_OFF_NOTIFICATION)));
            mc.setHalfTime(res.getString(res.getColumnIndex(MATCH_SETTINGS_HALF_TIME_NOTIFICATION)));
            mc.setFullTime(res.getString(res.getColumnIndex(MATCH_SETTINGS_FULL_TIME_NOTIFICATION)));
            mc.setOpenedString(res.getString(res.getColumnIndex(MATCH_SETTINGS_OPENED)));
            mc.setCommentedString(res.getString(res.getColumnIndex(MATCH_SETTINGS_COMMENTED)));
            mc.setNotifyCommentsString(res.getString(res.getColumnIndex(MATCH_SETTINGS_COMMENTS_NOTIFICATION)));
        }
        res.close();
        return mc;
    }

    public void updateMatchSettings(MatchSettings matchSettings) {
        // Opens the writable handle and delegates; the two-argument version does the null check.
        SQLiteDatabase db = this.getWritableDatabase();
        updateMatchSettings(matchSettings, db);
    }

    /**
     * Ignores null; upserts on the settings id, which is the same value as the match id.
     */
    public void updateMatchSettings(MatchSettings matchSettings, SQLiteDatabase db) {
        if (matchSettings != null) {
            ContentValues values = new ContentValues();
            values.put(MATCH_ID, matchSettings.getID());
            values.put(MATCH_SETTINGS_CARDS_NOTIFICATION, matchSettings.getCards());
            values.put(MATCH_SETTINGS_FULL_TIME_NOTIFICATION, matchSettings.getFullTime());
            values.put(MATCH_SETTINGS_GOALS_NOTIFICATION, matchSettings.getGoals());
            values.put(MATCH_SETTINGS_HALF_TIME_NOTIFICATION, matchSettings.getHalfTime());
            values.put(MATCH_SETTINGS_KICK_OFF_NOTIFICATION, matchSettings.getKickOff());
            values.put(MATCH_SETTINGS_OPENED, matchSettings.getOpenedString());
            values.put(MATCH_SETTINGS_COMMENTED, matchSettings.getCommentedString());
            values.put(MATCH_SETTINGS_COMMENTS_NOTIFICATION, matchSettings.getNotifyCommentsString());

            if (isInDB(MATCH_SETTINGS_TABLE, MATCH_ID, matchSettings.getID(), this.getReadableDatabase())) {
                db.update(MATCH_SETTINGS_TABLE, values, MATCH_ID + "=?",
                        new String[]{values.getAsString(MATCH_ID)});
            } else {
                db.insert(MATCH_SETTINGS_TABLE, null, values);
            }
        }
    }

    /**
     * Opens the writable handle and delegates to the two-argument version.
     */
    public void updateLineUp(LineUp line) {
        SQLiteDatabase db = this.getWritableDatabase();
        updateLineUp(line, db);
    }

    /**
     * Upserts one line-up row keyed on its own id; the match and team ids are stored alongside,
     * and those are what getMatchLineUp queries on.
     */
    public void updateLineUp(LineUp line, SQLiteDatabase db) {
        if (line != null) {
            ContentValues values = new ContentValues();

            values.put(LINE_ID, line.getID());
            values.put(LINE_MATCH_ID, line.getMatchId());
            values.put(LINE_TEAM_ID, line.getTeamId());
            values.put(LINE_ONE, line.getOne());
            values.put(LINE_TWO, line.getTwo());

            values.put(LINE_THREE, line.getThree());
            values.put(LINE_FOUR, line.getFour());
            values.put(LINE_FIVE, line.getFive());
            values.put(LINE_SIX, line.getSix());
            values.put(LINE_SEVEN, line.getSeven());
            values.put(LINE_EIGHT, line.getEight());
            values.put(LINE_NINE, line.getNine());
            values.put(LINE_TEN, line.getTen());
            values.put(LINE_ELEVEN, line.getEleven());

            if (isInDB(LINE_TABLE_NAME, LINE_ID, line.getID(), this.getReadableDatabase())) {
                db.update(LINE_TABLE_NAME, values, LINE_ID + "=?",
                        new String[]{values.getAsString(LINE_ID)});
            } else {
                db.insert(LINE_TABLE_NAME, null, values);
            }
        }
    }

    /**
     * Writes each line-up through the same handle; null entries are skipped by the null check
     * inside.
     */
    public void updateLineUp(ArrayList<LineUp> lines) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (LineUp line : lines) {
            updateLineUp(line, db);
        }
    }

    public void updateMatchStat(MatchStat stat) {
        SQLiteDatabase db = this.getWritableDatabase();
        updateMatchStat(stat, db);
    }

    /**
     * Upserts one stats row keyed on its own id; getMatchStats later finds it by match and team
     * id, not by this key.
     */
    public void updateMatchStat(MatchStat stat, SQLiteDatabase db) {
        if (stat != null) {
            ContentValues values = new ContentValues();

            values.put(MATCHSTAT_ID, stat.getID());
            values.put(MATCHSTAT_MATCH_ID, stat.getMatchId());
            values.put(MATCHSTAT_TEAM_ID, stat.getTeamId());
            values.put(MATCHSTAT_POSSESSION, stat.getPossession());
            values.put(MATCHSTAT_CORNERS, stat.getCorners());

            values.put(MATCHSTAT_DUELS, stat.getDuels());
            values.put(MATCHSTAT_FOULS, stat.getFouls());
            values.put(MATCHSTAT_OFFSIDES, stat.getOffSides());
            values.put(MATCHSTAT_SHOTS, stat.getShots());

            if (isInDB(MATCHSTATS_TABLE_NAME, MATCHSTAT_ID, stat.getID(), this.getReadableDatabase())) {
                db.update(MATCHSTATS_TABLE_NAME, values, MATCHSTAT_ID + "=?",
                        new String[]{values.getAsString(MATCHSTAT_ID)});
            } else {
                db.insert(MATCHSTATS_TABLE_NAME, null, values);
            }
        }
    }

    /**
     * Writes each stat through one handle; a null list element is skipped by the check inside.
     */
    public void updateMatchStat(ArrayList<MatchStat> stats) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (MatchStat stat : stats) {
            updateMatchStat(stat, db);
        }
    }


    public void updateLeaguePoints(LeaguePoints lg) {
        SQLiteDatabase db = this.getWritableDatabase();
        updateLeaguePoints(lg, db);
    }

    /**
     * Upserts one standings row keyed on its own id; the league id is stored so
     * getLeaguePoints(String) can filter on it.
     */
    public void updateLeaguePoints(LeaguePoints lg, SQLiteDatabase db) {
        if (lg != null) {
            ContentValues values = new ContentValues();

            values.put(LEAGUE_POINTS_ID, lg.getID());
            values.put(LEAGUE_POINTS_LEAGUE_ID, lg.getLeague());
            values.put(LEAGUE_POINTS_PLAYED, lg.getPlayed());
            values.put(LEAGUE_POINTS_WINS, lg.getWins());
            values.put(LEAGUE_POINTS_DRAWS, lg.getDraws());
            values.put(LEAGUE_POINTS_LOSES, lg.getLoses());
            values.put(LEAGUE_POINTS_GD, lg.getGD());
            values.put(LEAGUE_POINTS_POINTS, lg.getPoints());

            if (isInDB(LEAGUE_POINTS_TABLE_NAME, LEAGUE_POINTS_ID, lg.getID(), this.getReadableDatabase())) {
                db.update(LEAGUE_POINTS_TABLE_NAME, values, LEAGUE_POINTS_ID + "=?",
                        new String[]{values.getAsString(LEAGUE_POINTS_ID)});
            } else {
                db.insert(LEAGUE_POINTS_TABLE_NAME, null, values);
            }
        }
    }

    /**
     * Writes each standing through one handle, one update or insert per entry.
     */
    public void updateLeaguePoints(ArrayList<LeaguePoints> lgs) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (LeaguePoints lg : lgs) {
            updateLeaguePoints(lg, db);
        }
    }


    public void updateVenue(Venue v) {
        SQLiteDatabase db = this.getWritableDatabase();
        updateVenue(v, db);
    }

    /**
     * Writes id, name, home team and image URL; the image path column is left out, so an update
     * keeps whatever path is already stored.
     */
    public void updateVenue(Venue v, SQLiteDatabase db) {
        if (v != null) {
            ContentValues values = new ContentValues();
            values.put(VENUE_ID, v.getID());
            values.put(VENUE_NAME, v.getName());
            values.put(VENUE_HOME_TEAM, v.getHomeTeamID());
            values.put(VENUE_IMAGE_URL, v.getImageUrl());

            if (isInDB(VENUE_TABLE_NAME, VENUE_ID, v.getID(), this.getReadableDatabase())) {
                db.update(VENUE_TABLE_NAME, values, VENUE_ID + "=?",
                        new String[]{values.getAsString(VENUE_ID)});
            } else {
                db.insert(VENUE_TABLE_NAME, null, values);
            }
        }
    }

    /**
     * Writes each venue through one shared writable handle.
     */
    public void updateVenues(ArrayList<Venue> venues) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (Venue venue : venues) {
            updateVenue(venue, db);
        }
    }

    public void updateLeague(League l) {
        SQLiteDatabase db = this.getWritableDatabase();
        updateLeague(l, db);
    }

    /**
     * Writes every league column; an existing id is updated in place, otherwise a row is inserted.
     */
    public void updateLeague(League l, SQLiteDatabase db) {
        if (l != null) {
            ContentValues values = new ContentValues();
            values.put(LEAGUE_ID, l.getID());
            values.put(LEAGUE_NAME, l.getName());
            values.put(LEAGUE_SHORTNAME, l.getShortname());
            values.put(LEAGUE_START_DATE, l.getStartDate());
            values.put(LEAGUE_END_DATE, l.getEndDate());
            values.put(LEAGUE_IMAGE_PATH, l.getImagePath());
            values.put(LEAGUE_IMAGE_URL, l.getImageUrl());
            values.put(LEAGUE_HAS_TABLE, l.getHasTableString());

            if (isInDB(LEAGUE_TABLE_NAME, LEAGUE_ID, l.getID(), this.getReadableDatabase())) {
                db.update(LEAGUE_TABLE_NAME, values, LEAGUE_ID + "=?",
                        new String[]{values.getAsString(LEAGUE_ID)});
            } else {
                db.insert(LEAGUE_TABLE_NAME, null, values);
            }
        }
    }

    /**
     * Writes each league through one shared writable handle.
     */
    public void updateLeagues(ArrayList<League> leagues) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (League league : leagues) {
            updateLeague(league, db);
        }
    }

    public void updateGoal(Goal g) {

        SQLiteDatabase db = this.getWritableDatabase();
        updateGoal(g, db);
    }

    /**
     * Goals are stored with the CARD_* columns in the goal table; upsert keyed on the goal's id.
     */
    public void updateGoal(Goal g, SQLiteDatabase db) {
        if (g != null) {
            ContentValues values = new ContentValues();
            values.put(CARD_ID, g.getId());
            values.put(CARD_MATCH, g.getMatchID());
            values.put(CARD_PLAYER, g.getPlayerID());
            values.put(CARD_TEAM, g.getTeamID());
            values.put(CARD_TIME, g.getTime());

            if (isInDB(GOAL_TABLE_NAME, CARD_ID, g.getId(), this.getReadableDatabase())) {
                db.update(GOAL_TABLE_NAME, values, CARD_ID + "=?",
                        new String[]{values.getAsString(CARD_ID)});
            } else {
                db.insert(GOAL_TABLE_NAME, null, values);
            }
        }
    }

    /**
     * Writes each goal through one shared writable handle.
     */
    public void updateGoals(ArrayList<Goal> goals) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (Goal goal : goals) {
            updateGoal(goal, db);
        }
    }

    public void updateYellow(Card card) {

        SQLiteDatabase db = this.getWritableDatabase();
        updateYellow(card, db);
    }

    /**
     * Same column set as a goal, written to the yellow table and keyed on the card id.
     */
    public void updateYellow(Card card, SQLiteDatabase db) {
        if (card != null) {
            ContentValues values = new ContentValues();
            values.put(CARD_ID, card.getId());
            values.put(CARD_MATCH, card.getMatchID());
            values.put(CARD_PLAYER, card.getPlayerID());
            values.put(CARD_TEAM, card.getTeamID());
            values.put(CARD_TIME, card.getTime());

            if (isInDB(YELLOW_TABLE_NAME, CARD_ID, card.getId(), this.getReadableDatabase())) {
                db.update(YELLOW_TABLE_NAME, values, CARD_ID + "=?",
                        new String[]{values.getAsString(CARD_ID)});
            } else {
                db.insert(YELLOW_TABLE_NAME, null, values);
            }
        }
    }

    /**
     * Writes each yellow card through one shared writable handle.
     */
    public void updateYellows(ArrayList<Card> cards) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (Card card : cards) {
            updateYellow(card, db);
        }
    }

    public void updateRed(Card card) {
        SQLiteDatabase db = this.getWritableDatabase();
        updateRed(card, db);
    }

    /**
     * Same as updateYellow but against the red table.
     */
    public void updateRed(Card card, SQLiteDatabase db) {
        if (card != null) {
            ContentValues values = new ContentValues();
            values.put(CARD_ID, card.getId());
            values.put(CARD_MATCH, card.getMatchID());
            values.put(CARD_PLAYER, card.getPlayerID());
            values.put(CARD_TEAM, card.getTeamID());
            values.put(CARD_TIME, card.getTime());

            if (isInDB(RED_TABLE_NAME, CARD_ID, card.getId(), this.getReadableDatabase())) {
                db.update(RED_TABLE_NAME, values, CARD_ID + "=?",
                        new String[]{values.getAsString(CARD_ID)});
            } else {
                db.insert(RED_TABLE_NAME, null, values);
            }
        }
    }

    /**
     * Writes each red card through one shared writable handle.
     */
    public void updateReds(ArrayList<Card> cards) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (Card card : cards) {
            updateRed(card, db);
        }
    }

    public void updatePlayer(Player p) {
        SQLiteDatabase db = this.getWritableDatabase();
        updatePlayer(p, db);
    }

    /**
     * Ignores null; otherwise writes every player column and upserts on the player id.
     */
    public void updatePlayer(Player p, SQLiteDatabase db) {
        ContentValues values = new ContentValues();

        if (p != null) {


            values.put(PLAYR_ID, p.getID());
            values.put(PLAYR_NAME, p.getName());
            values.put(PLAYR_SHORTNAME, p.getShortName());
            values.put(PLAYR_IMAGE_PATH, p.getImagePath());
            values.put(PLAYR_IMAGE_URL, p.getImageUrl());
            values.put(PLAYR_ROLE, p.getRole());
            values.put(PLAYR_JERSEY, p.getJerseyNumber());
            values.put(PLAYR_AGE, p.getAge());
            values.put(PLAYR_TEAM, p.getTeamID());
            values.put(PLAYR_WEIGHT, p.getWeight());

            if (isInDB(PLAYR_TABLE_NAME, PLAYR_ID, p.getID(), this.getReadableDatabase())) {
                db.update(PLAYR_TABLE_NAME, values, PLAYR_ID + "=?",
                        new String[]{values.getAsString(PLAYR_ID)});
            } else {
                db.insert(PLAYR_TABLE_NAME, null, values);
            }
        }
    }

    /**
     * Writes each player through one shared writable handle.
     */
    public void updatePlayers(ArrayList<Player> players) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (Player player : players) {
            updatePlayer(player, db);
        }
    }


    /**
     * USER METHODS
     * user Authentication and Login
     */


    public void loginUser(User user) {
        // Stores the user's id in the default SharedPreferences under "logged", the same key
        // CURRENT_USER names; commit writes synchronously, so getCurrentUser sees it right away.
        if (user.getID() != null) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(myContext);

            SharedPreferences.Editor editor = settings.edit();
            editor.putString("logged", user.getID());
            editor.commit();

        } else {
            // A user without an id is only logged; the stored login is left as it was.
            Log.v("LOGIN", "error");
        }
    }


    /**
     * user Logout
     */


    public void logoutUser(User user) {
        // Clears the stored id to an empty string; the user argument is only checked for a
        // non-null id, not compared with the stored one.
        if (user.getID() != null) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(myContext);

            SharedPreferences.Editor editor = settings.edit();
            editor.putString("logged", "");
            editor.commit();

        }
    }

    /**
     * Gets list of all users
     */

    public ArrayList<User> getUsers() {
        // Every user row, in table order, mapped by getUsers(Cursor).
        String query_string = "SELECT * FROM " + USER_TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery(query_string, null);
        return getUsers(res);
    }

    /**
     * Returns the logged in user, or null
     */
    public User getCurrentUser() {
        // Reads the id saved by loginUser; when nobody is logged in the key holds "" or is absent,
        // the query matches no row and the result is null.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(myContext);
        String currentUser = settings.getString(CURRENT_USER, "");

        Log.v("Logged User", currentUser);

        String query_string = "SELECT * FROM " + USER_TABLE_NAME + " WHERE " + USER_ID + " = " + "\"" + currentUser + "\"";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res = db.rawQuery(query_string, null);
        User user = null;

        // Only the first row is used; user ids are primary keys, so there is at most one.
        if (res.getCount() > 0) {
            ArrayList<User> arrayList = getUsers(res);
            user = arrayList.get(0);
        }

        res.close();
        return user;
    }


    public void updateNews(NewsItem newsItem) {
        // Opens the writable handle and delegates; the two-argument version checks for null.
        SQLiteDatabase db = this.getWritableDatabase();
        updateNews(newsItem, db);
    }

    /**
     * Writes every news column and upserts on the news id.
     */
    public void updateNews(NewsItem n, SQLiteDatabase db) {
        if (n != null) {
            ContentValues values = new ContentValues();
            values.put(NEWS_ID, n.getID());
            values.put(NEWS_TITLE, n.getHeading());
            values.put(NEWS_CONTENT, n.getContent());
            values.put(NEWS_IMAGE_PATH, n.getImagePath());
            values.put(NEWS_IMAGE_URL, n.getImageUrl());
            values.put(NEWS_TIME, n.getTime());
            values.put(NEWS_DATE, n.getDatetime());
            values.put(NEWS_TAG, n.getTag());
            values.put(NEWS_CAT, n.getCategory());

            if( isInDB( NEWS_TABLE_NAME, NEWS_ID, n.getID(), this.getReadableDatabase() ) ) {

                db.update( NEWS_TABLE_NAME, values, NEWS_ID + "=?",
                        new String[]{ values.getAsString( NEWS_ID ) } );
            } else {

                db.insert( NEWS_TABLE_NAME, null, values );
            }
        }
    }

    /**
     * Writes each news item through one shared writable handle.
     */
    public void updateNews(ArrayList<NewsItem> items) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (NewsItem news_item : items) {
            updateNews(news_item, db);
        }
    }

    /**
     * Counts rows where field equals value and closes the cursor before answering; the value is
     * double-quoted, which SQLite takes as a text literal when no column has that name.
     */
    public boolean isInDB(String table, String field, String value, SQLiteDatabase db) {

        String query_string = "SELECT * FROM " + table + " WHERE (\"" + field + "\" = \"" + value + "\"); ";
        Cursor res = db.rawQuery(query_string, null);

        if (res.getCount() > 0) {
            res.close();
            return true;
        } else {
            res.close();
            return false;
        }
    }

    /**
     * True when every char passes Character.isDigit, which also accepts non-ASCII digits; "12a"
     * gives false at 'a', an empty string gives true because the loop never runs, and null throws
     * NullPointerException.
     */
    public static Boolean isNumeric(String str) {
        for (char c : str.toCharArray()) {
            if (!Character.isDigit(c)) return false;
        }
        return true;
    }

    /**
     * Looks for any user row whose logged column holds the text "true"; this is independent of the
     * id kept in SharedPreferences.
     */
    public Boolean userLogged() {
        SQLiteDatabase db = this.getReadableDatabase();
        String query_string = "SELECT * FROM " + USER_TABLE_NAME + " WHERE \"" + CURRENT_USER + "\" = \"true\"";
        Cursor res = db.rawQuery(query_string, null);
        return res.getCount() > 0;
    }

    public void updateTeam(Team team) {
        // Opens the writable handle and delegates to the two-argument version.
        SQLiteDatabase db = this.getWritableDatabase();
        updateTeam(team, db);
    }

    /**
     * Writes every team column, top flag included, and upserts on the team id.
     */
    public void updateTeam(Team t, SQLiteDatabase db) {
        if (t != null) {
            ContentValues values = new ContentValues();
            values.put(TEAM_ID, t.getID());
            values.put(TEAM_NAME, t.getName());
            values.put(TEAM_SHORT_NAME, t.getShortName());
            values.put(TEAM_TOURNAMENT, t.getLeagueID());
            values.put(TEAM_COUNTRY, t.getCountry());
            values.put(TEAM_LOGO_PATH, t.getImagePath());
            values.put(TEAM_LOGO_URL, t.getImageUrl());
            values.put(TEAM_TOP, t.getTop());

            if (isInDB(TEAM_TABLE_NAME, TEAM_ID, t.getID(), this.getReadableDatabase())) {
                db.update(TEAM_TABLE_NAME, values, TEAM_ID + "=?",
                        new String[]{values.getAsString(TEAM_ID)});
            } else {
                db.insert(TEAM_TABLE_NAME, null, values);
            }
        }
    }

    /**
     * Writes each team through one shared writable handle.
     */
    public void updateTeams(ArrayList<Team> teams) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (Team team : teams) {
            updateTeam(team, db);
        }
    }

    public void addFavoriteTeam(Team team) {
        // Opens the writable handle and delegates; the two-argument version does the null check.
        SQLiteDatabase db = this.getWritableDatabase();
        addFavoriteTeam(team, db);
    }

    /**
     * Copies a team into the favourites table; top_team is not written, so an updated favourite
     * keeps its old flag and a new one gets NULL.
     */
    public void addFavoriteTeam(Team t, SQLiteDatabase db) {
        if (t != null) {
            ContentValues values = new ContentValues();
            values.put(TEAM_ID, t.getID());
            values.put(TEAM_NAME, t.getName());
            values.put(TEAM_SHORT_NAME, t.getShortName());
            values.put(TEAM_TOURNAMENT, t.getLeagueID());
            values.put(TEAM_COUNTRY, t.getCountry());
            values.put(TEAM_LOGO_PATH, t.getImagePath());
            values.put(TEAM_LOGO_URL, t.getImageUrl());

            if (isInDB(FAVORITE_TEAM_TABLE_NAME, TEAM_ID, t.getID(), this.getReadableDatabase())) {
                db.update(FAVORITE_TEAM_TABLE_NAME, values, TEAM_ID + "=?",
                        new String[]{values.getAsString(TEAM_ID)});
            } else {
                db.insert(FAVORITE_TEAM_TABLE_NAME, null, values);
            }
        }
    }

    /**
     * Adds each team through one shared writable handle.
     */
    public void addFavoriteTeams(ArrayList<Team> teams) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (Team team : teams) {
            addFavoriteTeam(team, db);
        }
    }

    public void removeFavoriteTeam(Team team) {
        // Opens the writable handle and delegates to the two-argument version.
        SQLiteDatabase db = this.getWritableDatabase();
        removeFavoriteTeam(team, db);
    }

    /**
     * Deletes only when the id is present; the where clause carries the id unquoted, matching it
     * as a bare SQL value.
     */
    public void removeFavoriteTeam(Team team, SQLiteDatabase db) {
        if (team != null && isInDB(FAVORITE_TEAM_TABLE_NAME, TEAM_ID, team.getID(), this.getReadableDatabase())) {
            db.delete(FAVORITE_TEAM_TABLE_NAME, TEAM_ID + " = " + team.getID(), null);
        }
    }

    /**
     * Removes each team through one shared writable handle.
     */
    public void removeFavoriteTeams(ArrayList<Team> teams) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (Team team : teams) {
            removeFavoriteTeam(team, db);
        }
    }

    /**
     * Removes every favourite team row while keeping the table.
     */
    public void emptyFavoriteTeams() {
        this.getWritableDatabase().execSQL("delete from " + FAVORITE_TEAM_TABLE_NAME);
    }

    /**
     * True when any favourite row has this league id as its tournament.
     */
    public Boolean leagueHasFavoriteTeams(String league_id) {
        SQLiteDatabase db = this.getReadableDatabase();

        String query_string = "SELECT * FROM " + FAVORITE_TEAM_TABLE_NAME + " WHERE " +
                TEAM_TOURNAMENT + " = " + "\"" + league_id + "\"";

        Cursor res = db.rawQuery(query_string, null);
        return res.moveToFirst();
    }

    /**
     * True when the team table has a row for this league whose top flag is the text "1".
     */
    public Boolean leagueHasTopTeams(String league_id) {
        SQLiteDatabase db = this.getReadableDatabase();

        String query_string = "SELECT * FROM " + TEAM_TABLE_NAME + " WHERE " +
                TEAM_TOURNAMENT + " = " + "\"" + league_id + "\"" + " AND " + TEAM_TOP + " = \"1\"";

        Cursor res = db.rawQuery(query_string, null);
        return res.moveToFirst();
    }

    /**
     * Inserts through add_option when no row has this name, otherwise rewrites the value of every
     * row with the name; both paths return true.
     */
    public Boolean update_option(String name, String value) {
        SQLiteDatabase db = this.getWritableDatabase();
        Boolean updated;

        if (!isInDB(OPTION_TABLE_NAME, OPTION_NAME, name, this.getReadableDatabase())) {
            updated = add_option(name, value);
        } else {
            ContentValues values = new ContentValues();
            values.put(OPTION_VALUE, value);
            db.update(OPTION_TABLE_NAME, values, OPTION_NAME + "=?", new String[]{name});
            updated = true;
        }
        return updated;
    }

    /**
     * Inserts a new name/value row without checking for an existing name, and returns true whether
     * or not the insert succeeded.
     */
    public Boolean add_option(String name, String value) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(OPTION_NAME, name);
        values.put(OPTION_VALUE, value);
        db.insert(OPTION_TABLE_NAME, null, values);
        return true;
    }

    /**
     * Removes every row with this name and returns true even when none existed.
     */
    public Boolean delete_option(String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(OPTION_TABLE_NAME, OPTION_NAME + "=?", new String[]{name});
        return true;
    }

    /**
     * Returns the value of the first row with this name, "" when the name is absent, and null when
     * the stored value is NULL.
     */
    public String get_option(String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query_string = " SELECT " + OPTION_VALUE + " FROM " + OPTION_TABLE_NAME
                + " WHERE " + OPTION_NAME + " = \"" + name + "\"";
        Cursor res = db.rawQuery(query_string, null);
        if (res.moveToFirst()) {
            return res.getString(res.getColumnIndex(OPTION_VALUE));
        } else {
            return "";
        }
    }

    public void get_options() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query_string = " SELECT * FROM " + OPTION_TABLE_NAME;
        Cursor res = db.rawQuery(query_string, null);
        if (res.moveToFirst()) {
            while (res.moveToNext()) {
            }
        }
    }

    /**
     * Standings across all leagues in one ranking: the position counter runs over the whole table,
     * not per league.
     */
    public ArrayList<LeaguePoints> getLeaguePoints() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<LeaguePoints> lgs = new ArrayList<LeaguePoints>();

        String query_string = "SELECT * FROM " + LEAGUE_POINTS_TABLE_NAME
                + " ORDER BY  CASE WHEN \"" + LEAGUE_POINTS_POINTS + "\" is null then 1 else 0 end, (\""
                + LEAGUE_POINTS_POINTS + "\") DESC, (\"" + LEAGUE_POINTS_GD + "\") DESC ";

        Cursor res = db.rawQuery(query_string, null);
        int position = 1;

        if (res.moveToFirst()) {
            do {
                String id = res.getString(res.getColumnIndex(LEAGUE_POINTS_ID));
                String league = res.getString(res.getColumnIndex(LEAGUE_POINTS_LEAGUE_ID));
                String played = res.getString(res.getColumnIndex(LEAGUE_POINTS_PLAYED));
                String wins = res.getString(res.getColumnIndex(LEAGUE_POINTS_WINS));
                String draws = res.getString(res.getColumnIndex(LEAGUE_POINTS_DRAWS));
                String loses = res.getString(res.getColumnIndex(LEAGUE_POINTS_LOSES));
                String gd = res.getString(res.getColumnIndex(LEAGUE_POINTS_GD));
                String points = res.getString(res.getColumnIndex(LEAGUE_POINTS_POINTS));

                // Rows with null or empty points are skipped and take no position, so with the
                // example above positions run 1, 2, 3 and the NULL row is left out.
                if (points != null && !points.isEmpty()) {
                    LeaguePoints lg = new LeaguePoints();
                    lg.setContext(myContext);
                    lg.setID(id);
                    lg.setLeague(league);
                    lg.setPlayed(played);
                    lg.setWins(wins);
                    lg.setDraws(draws);
                    lg.setLoses(loses);
                    lg.setGD(gd);
                    lg.setPoints(points);
                    // Position is the rank after sorting and skipping, stored as text.
                    lg.setPosition(Integer.toString(position));
                    position++;
                    lgs.add(lg);
                }
            } while (res.moveToNext());
        }
        return lgs;
    }

    /**
     * Same ranking as getLeaguePoints() but limited to one league, so positions start at 1 for
     * that league.
     */
    public ArrayList<LeaguePoints> getLeaguePoints(String leagueID) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<LeaguePoints> lgs = new ArrayList<LeaguePoints>();

        String query_string = "SELECT * FROM " + LEAGUE_POINTS_TABLE_NAME + " WHERE " +
                LEAGUE_POINTS_LEAGUE_ID + " = " + "\"" + leagueID + "\""
                + " ORDER BY CASE WHEN \"" + LEAGUE_POINTS_POINTS + "\" is null then 1 else 0 end,  (\""
                + LEAGUE_POINTS_POINTS + "\") DESC, (\"" + LEAGUE_POINTS_GD + "\") DESC ";

        Cursor res = db.rawQuery(query_string, null);
        int position = 1;

        if (res.moveToFirst()) {
            do {
                String id = res.getString(res.getColumnIndex(LEAGUE_POINTS_ID));
                String league = res.getString(res.getColumnIndex(LEAGUE_POINTS_LEAGUE_ID));
                String played = res.getString(res.getColumnIndex(LEAGUE_POINTS_PLAYED));
                String wins = res.getString(res.getColumnIndex(LEAGUE_POINTS_WINS));
                String draws = res.getString(res.getColumnIndex(LEAGUE_POINTS_DRAWS));
                String loses = res.getString(res.getColumnIndex(LEAGUE_POINTS_LOSES));
                String gd = res.getString(res.getColumnIndex(LEAGUE_POINTS_GD));
                String points = res.getString(res.getColumnIndex(LEAGUE_POINTS_POINTS));

                if (points != null && !points.isEmpty()) {
                    LeaguePoints lg = new LeaguePoints();
                    lg.setContext(myContext);
                    lg.setID(id);
                    lg.setLeague(league);
                    lg.setPlayed(played);
                    lg.setWins(wins);
                    lg.setDraws(draws);
                    lg.setLoses(loses);
                    lg.setGD(gd);
                    lg.setPoints(points);
                    lg.setPosition(Integer.toString(position));
                    position++;
                    lgs.add(lg);
                }
            } while (res.moveToNext());
        }
        return lgs;
    }

    /**
     * Lightweight listing: fields come straight from the row and each side is a non-detailed team
     * with goals only, which skips getMatch's line-up, card and stats queries.
     */
    public ArrayList<NewMatch> getNewMatches(Boolean live) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<NewMatch> matches = new ArrayList<NewMatch>();

        String query_string = "SELECT * FROM " + MATCH_TABLE_NAME;

        Cursor res = db.rawQuery(query_string, null);

        if (res.moveToFirst()) {
            do {
                String match_id = res.getString(res.getColumnIndex(MATCH_ID));
                NewMatch match = new NewMatch();
                match.setDate(res.getString(res.getColumnIndex(MATCH_DATE)));
                match.setVenue(res.getString(res.getColumnIndex(MATCH_VENUE)));
                match.setName(res.getString(res.getColumnIndex(MATCH_NAME)));
                match.setLeague(res.getString(res.getColumnIndex(MATCH_LEAGUE)));
                match.setStartTime(res.getString(res.getColumnIndex(MATCH_START_TIME)));
                match.setEndTime(res.getString(res.getColumnIndex(MATCH_END_TIME)));
                match.setImagePath(res.getString(res.getColumnIndex(MATCH_IMG_PATH)));
                match.setImageUrl(res.getString(res.getColumnIndex(MATCH_IMG_URL)));
                match.setLive(res.getString(res.getColumnIndex(MATCH_LIVE)));
                match.setWinner(res.getString(res.getColumnIndex(MATCH_WINNER)));
                match.setLoser(res.getString(res.getColumnIndex(MATCH_LOSER)));
                match.setDrew(res.getString(res.getColumnIndex(MATCH_DREW)));

                String team1_id = res.getString(res.getColumnIndex(MATCH_TEAM1_ID));
                String team2_id = res.getString(res.getColumnIndex(MATCH_TEAM2_ID));
                match.setTeam1ID(team1_id);
                match.setTeam2ID(team2_id);
                match.setID(match_id);

                // A null team id gives a null team, which is set on the NewMatch as it is.
                MatchTeam team1 = getTeam(match_id, team1_id, false);
                MatchTeam team2 = getTeam(match_id, team2_id, false);
                match.setTeam1(team1);
                match.setTeam2(team2);
                match.setID(match_id);
                matches.add(match);
            } while (res.moveToNext());
        }

        res.close();

        return matches;
    }

    /**
     * Reads the row the cursor currently points at; the caller must position the cursor first and
     * stays responsible for closing it.
     */
    public NewMatch getNewMatch(Cursor res) {
        NewMatch match = new NewMatch();
        match.setDate(res.getString(res.getColumnIndex(MATCH_DATE)));
        match.setVenue(res.getString(res.getColumnIndex(MATCH_VENUE)));
        match.setName(res.getString(res.getColumnIndex(MATCH_NAME)));
        match.setLeague(res.getString(res.getColumnIndex(MATCH_LEAGUE)));
        match.setStartTime(res.getString(res.getColumnIndex(MATCH_START_TIME)));
        match.setEndTime(res.getString(res.getColumnIndex(MATCH_END_TIME)));
        match.setImagePath(res.getString(res.getColumnIndex(MATCH_IMG_PATH)));
        match.setImageUrl(res.getString(res.getColumnIndex(MATCH_IMG_URL)));
        match.setLive(res.getString(res.getColumnIndex(MATCH_LIVE)));
        match.setWinner(res.getString(res.getColumnIndex(MATCH_WINNER)));
        match.setLoser(res.getString(res.getColumnIndex(MATCH_LOSER)));
        match.setDrew(res.getString(res.getColumnIndex(MATCH_DREW)));

        String match_id = res.getString(res.getColumnIndex(MATCH_ID));
        String team1_id = res.getString(res.getColumnIndex(MATCH_TEAM1_ID));
        String team2_id = res.getString(res.getColumnIndex(MATCH_TEAM2_ID));
        match.setTeam1ID(team1_id);
        match.setTeam2ID(team2_id);
        match.setID(match_id);

        MatchTeam team1 = getTeam(match_id, team1_id, false);
        MatchTeam team2 = getTeam(match_id, team2_id, false);
        match.setTeam1(team1);
        match.setTeam2(team2);

        return match;
    }

    /**
     * Returns a team with league, favourite flag, players and latest news; null only for a null
     * id.
     */
    public MatchTeam getTeam(String team_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        MatchTeam matchTeam;

        if (team_id == null) {
            matchTeam = null;
        } else {
            String query_string = "SELECT * FROM " + TEAM_TABLE_NAME + " WHERE " +
                    TEAM_ID + " = " + "\"" + team_id + "\"";

            Cursor team_res = db.rawQuery(query_string, null);

            // The object is returned even when no row matches, carrying only the id and context.
            matchTeam = new MatchTeam();
            matchTeam.setContext(myContext);
            matchTeam.setID(team_id);

            if (team_res.moveToFirst()) {
                String name = team_res.getString(team_res.getColumnIndex(TEAM_NAME));
                String short_name = team_res.getString(team_res.getColumnIndex(TEAM_SHORT_NAME));
                String tournament_id = team_res.getString(team_res.getColumnIndex(TEAM_TOURNAMENT));
                // The league is resolved by id for every team, so listing many teams also runs one
                // league query each.
                League league = getLeague(tournament_id);
                String logo_url = team_res.getString(team_res.getColumnIndex(TEAM_LOGO_URL));
                String logo_path = team_res.getString(team_res.getColumnIndex(TEAM_LOGO_PATH));
                String top = team_res.getString(team_res.getColumnIndex(TEAM_TOP));

                matchTeam.setID(team_id);
                matchTeam.setName(name);
                matchTeam.setShortName(short_name);
                matchTeam.setImagePath(logo_path);
                matchTeam.setImageUrl(logo_url);
                matchTeam.setLeagueID(tournament_id);
                matchTeam.setLeague(league);
                // isFavorite probes the favourites table by this team's id.
                matchTeam.setFavorite(isFavorite(matchTeam));
                matchTeam.setTop(top);

                // Each team load also pulls its roster and its ten newest news items, which makes
                // this the heaviest single-team reader.
                ArrayList<Player> players = getPlayersFromTeam(team_id);
                ArrayList<Item> news = getTeamNews(team_id);
                matchTeam.setNews(news);
                matchTeam.setPlayers(players);
            }
            team_res.close();
        }

        return matchTeam;
    }

    /**
     * Loads a team as one side of a match: stored team fields, then goals for this match always,
     * and cards, line-up and stats when detailed is true. Null only for a null team id.
     */
    public MatchTeam getTeam(String match_id, String team_id, Boolean detailed) {
        SQLiteDatabase db = this.getReadableDatabase();
        MatchTeam matchTeam;

        if (team_id == null) {
            matchTeam = null;
        } else {
            if (team_id == "") {
                team_id = "zero";
            }

            String query_string = "SELECT * FROM " + TEAM_TABLE_NAME + " WHERE " +
                    TEAM_ID + " = " + "\"" + team_id + "\"";

            Cursor team_res = db.rawQuery(query_string, null);

            // When no team row exists, the returned object gets neither id nor context; only the
            // match-data lists below are filled.
            matchTeam = new MatchTeam();

            if (team_res.moveToFirst()) {
                String name = team_res.getString(team_res.getColumnIndex(TEAM_NAME));
                String short_name = team_res.getString(team_res.getColumnIndex(TEAM_SHORT_NAME));
                String tournament_id = team_res.getString(team_res.getColumnIndex(TEAM_TOURNAMENT));
                League league = getLeague(tournament_id);
                String logo_url = team_res.getString(team_res.getColumnIndex(TEAM_LOGO_URL));
                String logo_path = team_res.getString(team_res.getColumnIndex(TEAM_LOGO_PATH));
                String top = team_res.getString(team_res.getColumnIndex(TEAM_TOP));

                matchTeam.setContext(myContext);
                matchTeam.setID(team_id);
                matchTeam.setName(name);
                matchTeam.setShortName(short_name);
                matchTeam.setImagePath(logo_path);
                matchTeam.setImageUrl(logo_url);
                matchTeam.setLeagueID(tournament_id);
                matchTeam.setLeague(league);
                matchTeam.setFavorite(isFavorite(matchTeam));
                matchTeam.setTop(top);
            }

            // Goals are attached in both modes, so a non-detailed team still shows the score.
            matchTeam.setGoals(getGoals(match_id, matchTeam));

            if (detailed) {
                matchTeam.setYellows(getMatchTeamYellows(match_id, matchTeam));
                matchTeam.setReds(getMatchTeamReds(match_id, matchTeam));
                matchTeam.setLineUp(getMatchLineUp(match_id, matchTeam));
                matchTeam.setMatchStat(getMatchStats(match_id, matchTeam));
            }

            team_res.close();
        }

        return matchTeam;
    }

    /**
     * Yellow cards of one team in one match, latest time text first, each built by getCardDetails.
     */
    public ArrayList<Card> getYellows(String match_id, MatchTeam matchTeam) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Card> yellows = new ArrayList<Card>();

        String query_string = "SELECT * FROM " + YELLOW_TABLE_NAME + " WHERE " +
                CARD_MATCH + " = " + "\"" + match_id + "\"" + " AND " +
                CARD_TEAM + " = " + "\"" + matchTeam.getID() + "\" ORDER BY (\"" + CARD_TIME + "\") DESC ";

        Cursor res = db.rawQuery(query_string, null);

        if (res.moveToFirst()) {
            do {
                Card yellow = getCardDetails(res);
                yellows.add(yellow);
            } while (res.moveToNext());
        }
        res.close();
        return yellows;
    }

    /**
     * Yellow cards of a whole match, each tagged with the given Match object.
     */
    public ArrayList<Card> getYellows(Match match) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Card> yellows = new ArrayList<Card>();

        String query_string = "SELECT * FROM " + YELLOW_TABLE_NAME + " WHERE " +
                CARD_MATCH + " = " + "\"" + match.getID() + "\" ORDER BY (\"" + CARD_TIME + "\") DESC ";

        Cursor res = db.rawQuery(query_string, null);

        if (res.moveToFirst()) {
            do {
                Card yellow = getCardDetails(res);
                // getCardDetails builds every card the same way, so the nature is set here to mark
                // it yellow.
                yellow.setNature(Card.YELLOW);
                yellow.setMatch(match);
                yellows.add(yellow);
            } while (res.moveToNext());
        }
        res.close();
        return yellows;
    }

    /**
     * Same as the Match variant but without attaching a Match object.
     */
    public ArrayList<Card> getYellows(String match_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Card> yellows = new ArrayList<Card>();

        String query_string = "SELECT * FROM " + YELLOW_TABLE_NAME + " WHERE " +
                CARD_MATCH + " = " + "\"" + match_id + "\" ORDER BY (\"" + CARD_TIME + "\") DESC ";

        Cursor res = db.rawQuery(query_string, null);

        if (res.moveToFirst()) {
            do {
                Card yellow = getCardDetails(res);
                yellow.setNature(Card.YELLOW);
                yellows.add(yellow);
            } while (res.moveToNext());
        }
        res.close();
        return yellows;
    }

    /**
     * id is spliced in without quotes, so it must be a bare SQL value; null when no goal row
     * matches.
     */
    public Goal getGoal(String id) {
        SQLiteDatabase db = this.getReadableDatabase();

        String query_string = "SELECT * FROM " + GOAL_TABLE_NAME + " WHERE " + CARD_ID + "  = " + id;

        Cursor res = db.rawQuery(query_string, null);
        Goal goal = null;

        if (res.moveToFirst()) {
            goal = getGoalDetails(res);
        }
        res.close();
        return goal;
    }

    /**
     * Builds a Goal from the current cursor row, with the player name and team logo path looked up
     * by id, falling back to "" for either; the row's own ids and time are then copied on.
     */
    private Goal getGoalDetails(Cursor res) {
        SQLiteDatabase db = this.getReadableDatabase();
        String player_name = "";
        String team_logo = "";

        String player_name_query = "SELECT " + PLAYR_NAME + " FROM " + PLAYR_TABLE_NAME + " WHERE " +
                PLAYR_ID + " = " + "\"" + res.getString(res.getColumnIndex(CARD_PLAYER)) + "\"";
        Cursor player_name_res = db.rawQuery(player_name_query, null);
        if (player_name_res.moveToFirst()) {
            player_name = player_name_res.getString(player_name_res.getColumnIndex(PLAYR_NAME));
        }
        player_name_res.close();

        String goal_time = res.getString(res.getColumnIndex(CARD_TIME));

        String team_logo_query = "SELECT " + TEAM_LOGO_PATH + " FROM " + TEAM_TABLE_NAME + " WHERE " +
                TEAM_ID + " = " + "\"" + res.getString(res.getColumnIndex(CARD_TEAM)) + "\"";
        Cursor team_logo_res = db.rawQuery(team_logo_query, null);
        if (team_logo_res.moveToFirst()) {
            team_logo = team_logo_res.getString(team_logo_res.getColumnIndex(TEAM_LOGO_PATH));
        }
        team_logo_res.close();

        // The constructor receives the display values; the setters that follow add the keys that
        // updateGoal writes back.
        Goal goal = new Goal(player_name, goal_time, team_logo);
        goal.setId(res.getString(res.getColumnIndex(CARD_ID)));
        goal.setMatchID(res.getString(res.getColumnIndex(CARD_MATCH)));
        goal.setTeamID(res.getString(res.getColumnIndex(CARD_TEAM)));
        goal.setPlayerID(res.getString(res.getColumnIndex(CARD_PLAYER)));
        goal.setTime(res.getString(res.getColumnIndex(CARD_TIME)));

        return goal;
    }

    /**
     * Goals of one team in one match, latest time text first; match_id is spliced in unquoted
     * while the team id is quoted.
     */
    public ArrayList<Goal> getGoals(String match_id, MatchTeam matchTeam) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Goal> goals = new ArrayList<Goal>();

        String query_string = "SELECT * FROM " + GOAL_TABLE_NAME + " WHERE " +
                CARD_MATCH + "  = " + match_id + " AND " +
                CARD_TEAM + " = " + "\"" + matchTeam.getID() + "\" ORDER BY (\"" + CARD_TIME + "\") DESC ";

        Cursor res = db.rawQuery(query_string, null);

        if (res.moveToFirst()) {
            do {
                Goal goal = getGoalDetails(res);
                goals.add(goal);
            } while (res.moveToNext());
        }
        res.close();
        return goals;
    }

    /**
     * Goals of a whole match, each tagged with the given Match object; the match id goes in
     * unquoted.
     */
    public ArrayList<Goal> getGoals(Match match) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Goal> goals = new ArrayList<Goal>();

        String query_string = "SELECT * FROM " + GOAL_TABLE_NAME + " WHERE " +
                CARD_MATCH + "  = " + match.getID() + " ORDER BY (\"" + CARD_TIME + "\") DESC ";

        Cursor res = db.rawQuery(query_string, null);

        if (res.moveToFirst()) {
            do {
                Goal goal = getGoalDetails(res);
                goal.setMatch(match);
                goals.add(goal);
            } while (res.moveToNext());
        }
        res.close();
        return goals;
    }

    /**
     * Same as the Match variant but without attaching a Match object.
     */
    public ArrayList<Goal> getGoals(String match_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Goal> goals = new ArrayList<Goal>();

        String query_string = "SELECT * FROM " + GOAL_TABLE_NAME + " WHERE " +
                CARD_MATCH + "  = " + match_id + " ORDER BY (\"" + CARD_TIME + "\") DESC ";

        Cursor res = db.rawQuery(query_string, null);

        if (res.moveToFirst()) {
            do {
                Goal goal = getGoalDetails(res);
                goals.add(goal);
            } while (res.moveToNext());
        }
        res.close();
        return goals;
    }

    /**
     * Builds the card as a Red from the current cursor row, with player name and team logo path
     * looked up by id and defaulting to ""; callers that need a specific nature set it afterwards.
     */
    private Card getCardDetails(Cursor res) {
        SQLiteDatabase db = this.getReadableDatabase();
        String player_name = "";
        String team_logo = "";

        String player_name_query = "SELECT " + PLAYR_NAME + " FROM " + PLAYR_TABLE_NAME + " WHERE " +
                PLAYR_ID + " = " + "\"" + res.getString(res.getColumnIndex(CARD_PLAYER)) + "\"";
        Cursor player_name_res = db.rawQuery(player_name_query, null);
        if (player_name_res.moveToFirst()) {
            player_name = player_name_res.getString(player_name_res.getColumnIndex(PLAYR_NAME));
        }
        player_name_res.close();

        String card_time = res.getString(res.getColumnIndex(CARD_TIME));

        String team_logo_query = "SELECT " + TEAM_LOGO_PATH + " FROM " + TEAM_TABLE_NAME + " WHERE " +
                TEAM_ID + " = " + "\"" + res.getString(res.getColumnIndex(CARD_TEAM)) + "\"";
        Cursor team_logo_res = db.rawQuery(team_logo_query, null);
        if (team_logo_res.moveToFirst()) {
            team_logo = team_logo_res.getString(team_logo_res.getColumnIndex(TEAM_LOGO_PATH));
        }
        team_logo_res.close();

        Red card = new Red(player_name, card_time, team_logo);
        card.setId(res.getString(res.getColumnIndex(CARD_ID)));
        card.setMatchID(res.getString(res.getColumnIndex(CARD_MATCH)));
        card.setTeamID(res.getString(res.getColumnIndex(CARD_TEAM)));
        card.setPlayerID(res.getString(res.getColumnIndex(CARD_PLAYER)));
        card.setTime(res.getString(res.getColumnIndex(CARD_TIME)));

        return card;
    }

    /**
     * Red cards of one team in one match, latest time text first; match_id goes in unquoted.
     */
    public ArrayList<Card> getReds(String match_id, MatchTeam matchTeam) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Card> reds = new ArrayList<Card>();

        String query_string = "SELECT * FROM " + RED_TABLE_NAME + " WHERE " +
                CARD_MATCH + "  = " + match_id + " AND " +
                CARD_TEAM + " = " + "\"" + matchTeam.getID() + "\" ORDER BY (\"" + CARD_TIME + "\") DESC ";

        Cursor res = db.rawQuery(query_string, null);

        if (res.moveToFirst()) {
            do {
                Card red = getCardDetails(res);
                reds.add(red);
            } while (res.moveToNext());
        }
        res.close();
        return reds;
    }

    /**
     * Red cards of a whole match, each tagged with the nature RED and the given Match object.
     */
    public ArrayList<Card> getReds(Match match) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Card> reds = new ArrayList<Card>();

        String query_string = "SELECT * FROM " + RED_TABLE_NAME + " WHERE " +
                CARD_MATCH + "  = " + match.getID() + " ORDER BY (\"" + CARD_TIME + "\") DESC ";

        Cursor res = db.rawQuery(query_string, null);

        if (res.moveToFirst()) {
            do {
                Card red = getCardDetails(res);
                red.setNature(Card.RED);
                red.setMatch(match);
                reds.add(red);
            } while (res.moveToNext());
        }
        res.close();
        return reds;
    }

    /**
     * Same as the Match variant but without attaching a Match object.
     */
    public ArrayList<Card> getReds(String match_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Card> reds = new ArrayList<Card>();

        String query_string = "SELECT * FROM " + RED_TABLE_NAME + " WHERE " +
                CARD_MATCH + "  = " + match_id + " ORDER BY (\"" + CARD_TIME + "\") DESC ";

        Cursor res = db.rawQuery(query_string, null);

        if (res.moveToFirst()) {
            do {
                Card red = getCardDetails(res);
                red.setNature(Card.RED);
                reds.add(red);
            } while (res.moveToNext());
        }
        res.close();
        return reds;
    }

    /**
     * Every team alphabetically, each loaded through getTeam(String) with players and news.
     */
    public ArrayList<Team> getTeams() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Team> teams = new ArrayList<>();

        String query_string = "SELECT * FROM " + TEAM_TABLE_NAME + " ORDER BY (\"" + TEAM_NAME + "\") ASC ";

        Cursor res = db.rawQuery(query_string, null);

        if (res.moveToFirst()) {
            do {
                Team team = getTeam(res.getString(res.getColumnIndex(TEAM_ID)));
                teams.add(team);
            } while (res.moveToNext());
        }
        res.close();
        return teams;
    }

    /**
     * Checks getCount before moving, so it works whether or not the caller already moved the
     * cursor; it closes the cursor when done.
     */
    public ArrayList<Team> getTeams(Cursor res) {
        ArrayList<Team> teams = new ArrayList<>();

        if (res.getCount() > 0) {
            res.moveToFirst();
            do {
                Team team = getTeam(res.getString(res.getColumnIndex(TEAM_ID)));
                teams.add(team);
            } while (res.moveToNext());
        }
        res.close();
        return teams;
    }

    /**
     * Top teams of one league alphabetically, each loaded in full through getTeam(String).
     */
    public ArrayList<Team> getTopTeamsFromLeague(String league_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Team> teams = new ArrayList<>();

        String query_string = "SELECT * FROM " + TEAM_TABLE_NAME + " WHERE " +
                TEAM_TOURNAMENT + " = " + "\"" + league_id + "\"" + " AND " + TEAM_TOP + " = \"1\""
                + " ORDER BY (\"" + TEAM_NAME + "\") ASC ";

        Cursor res = db.rawQuery(query_string, null);

        if (res.moveToFirst()) {
            do {
                Team team = getTeam(res.getString(res.getColumnIndex(TEAM_ID)));
                teams.add(team);
            } while (res.moveToNext());
        }
        res.close();
        return teams;
    }

    /**
     * Ids come from the favourites table but each team is loaded from the main team table, so a
     * favourite without a team row comes back as an object holding only its id.
     */
    public ArrayList<Team> getFavoriteTeamsFromLeague(String league_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Team> teams = new ArrayList<>();

        String query_string = "SELECT * FROM " + FAVORITE_TEAM_TABLE_NAME + " WHERE " +
                TEAM_TOURNAMENT + " = " + "\"" + league_id + "\""
                + " ORDER BY (\"" + TEAM_NAME + "\") ASC ";

        Cursor res = db.rawQuery(query_string, null);

        if (res.moveToFirst()) {
            do {
                Team team = getTeam(res.getString(res.getColumnIndex(TEAM_ID)));
                teams.add(team);
            } while (res.moveToNext());
        }
        res.close();
        return teams;
    }

    /**
     * Every favourite alphabetically by the name stored in the favourites table, each loaded in
     * full from the main team table.
     */
    public ArrayList<Team> getFavoriteTeams() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Team> teams = new ArrayList<>();

        String query_string = "SELECT * FROM " + FAVORITE_TEAM_TABLE_NAME + " ORDER BY (\"" + TEAM_NAME + "\") ASC ";

        Cursor res = db.rawQuery(query_string, null);

        if (res.moveToFirst()) {
            do {
                Team team = getTeam(res.getString(res.getColumnIndex(TEAM_ID)));
                teams.add(team);
            } while (res.moveToNext());
        }
        res.close();
        return teams;
    }

    /**
     * Returns id, name, home team and image URL, or null when the id has no row.
     */
    public Venue getVenue(String id) {
        SQLiteDatabase db = this.getReadableDatabase();

        String query_string = "SELECT * FROM " + VENUE_TABLE_NAME + " WHERE " +
                VENUE_ID + " = " + "\"" + id + "\"" + " ORDER BY (\"" + VENUE_NAME + "\") ASC ";

        Cursor res = db.rawQuery(query_string, null);
        Venue venue = null;

        if (res.moveToFirst()) {
            venue = new Venue();
            venue.setID(res.getString(res.getColumnIndex(VENUE_ID)));
            venue.setName(res.getString(res.getColumnIndex(VENUE_NAME)));
            venue.setHomeTeamID(res.getString(res.getColumnIndex(VENUE_HOME_TEAM)));
            venue.setImageUrl(res.getString(res.getColumnIndex(VENUE_IMAGE_URL)));
        }
        res.close();
        return venue;
    }

    // moveToFirst fills the cursor window, so getCount still answers after close
    private Boolean rowExists(String query_string) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery(query_string, null);
        res.moveToFirst();
        res.close();
        return res.getCount() > 0;
    }

    /**
     * Each existence check below builds one query with the id quoted as text and passes it to
     * rowExists.
     */
    public Boolean matchExists(String id) {
        return rowExists("SELECT * FROM " + MATCH_TABLE_NAME + " WHERE " + MATCH_ID + " = " + "\"" + id + "\"");
    }

    public Boolean teamExists(String id) {
        return rowExists("SELECT * FROM " + TEAM_TABLE_NAME + " WHERE " + TEAM_ID + " = " + "\"" + id + "\"");
    }

    public Boolean newsExists(String id) {
        return rowExists("SELECT * FROM " + NEWS_TABLE_NAME + " WHERE " + NEWS_ID + " = " + "\"" + id + "\"");
    }

    public Boolean goalExists(String id) {
        return rowExists("SELECT * FROM " + GOAL_TABLE_NAME + " WHERE " + CARD_ID + " = " + "\"" + id + "\"");
    }

    public Boolean yellowExists(String id) {
        return rowExists("SELECT * FROM " + YELLOW_TABLE_NAME + " WHERE " + CARD_ID + " = " + "\"" + id + "\"");
    }

    public Boolean redExists(String id) {
        return rowExists("SELECT * FROM " + RED_TABLE_NAME + " WHERE " + CARD_ID + " = " + "\"" + id + "\"");
    }

    public Boolean playerExists(String id) {
        return rowExists("SELECT * FROM " + PLAYR_TABLE_NAME + " WHERE " + PLAYR_ID + " = " + "\"" + id + "\"");
    }

    public Boolean venueExists(String id) {
        return rowExists("SELECT * FROM " + VENUE_TABLE_NAME + " WHERE " + VENUE_ID + " = " + "\"" + id + "\"");
    }

    public Boolean leagueExists(String id) {
        return rowExists("SELECT * FROM " + LEAGUE_TABLE_NAME + " WHERE " + LEAGUE_ID + " = " + "\"" + id + "\"");
    }

    /**
     * Used by both getTeam variants to set the favourite flag; a null team throws.
     */
    public Boolean isFavorite(Team team) {
        return rowExists("SELECT * FROM " + FAVORITE_TEAM_TABLE_NAME + " WHERE " + TEAM_ID + " = " + "\"" + team.getID() + "\"");
    }

    /**
     * True when at least one team row is stored.
     */
    public Boolean hasTeams() {
        return rowExists("SELECT * FROM " + TEAM_TABLE_NAME);
    }

    /**
     * True when at least one favourite team row is stored.
     */
    public Boolean hasFavoriteTeams() {
        return rowExists("SELECT * FROM " + FAVORITE_TEAM_TABLE_NAME);
    }

    /**
     * Probes the tables in a fixed order (team, venue, league, player, goal, yellow, red, news,
     * match) and returns the type of the first one holding the id, so an id present in both the
     * team and match tables counts as TEAM.
     */
    public int getPostType(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        int type;

        Cursor res = db.rawQuery("SELECT * FROM " + TEAM_TABLE_NAME + " WHERE " + TEAM_ID + " = " + "\"" + id + "\"", null);
        if (res.moveToFirst()) {
            res.close();
            type = TEAM;
        } else {
            res = db.rawQuery("SELECT * FROM " + VENUE_TABLE_NAME + " WHERE " + VENUE_ID + " = " + "\"" + id + "\"", null);
            if (res.moveToFirst()) {
                res.close();
                type = VENUE;
            } else {
                res = db.rawQuery("SELECT * FROM " + LEAGUE_TABLE_NAME + " WHERE " + LEAGUE_ID + " = " + "\"" + id + "\"", null);
                if (res.moveToFirst()) {
                    res.close();
                    type = LEAGUE;
                } else {
                    res = db.rawQuery("SELECT * FROM " + PLAYR_TABLE_NAME + " WHERE " + PLAYR_ID + " = " + "\"" + id + "\"", null);
                    if (res.moveToFirst()) {
                        res.close();
                        type = PLAYER;
                    } else {
                        res = db.rawQuery("SELECT * FROM " + GOAL_TABLE_NAME + " WHERE " + CARD_ID + " = " + "\"" + id + "\"", null);
                        if (res.moveToFirst()) {
                            res.close();
                            type = GOAL;
                        } else {
                            res = db.rawQuery("SELECT * FROM " + YELLOW_TABLE_NAME + " WHERE " + CARD_ID + " = " + "\"" + id + "\"", null);
                            if (res.moveToFirst()) {
                                res.close();
                                type = YELLOW;
                            } else {
                                res = db.rawQuery("SELECT * FROM " + RED_TABLE_NAME + " WHERE " + CARD_ID + " = " + "\"" + id + "\"", null);
                                if (res.moveToFirst()) {
                                    res.close();
                                    type = RED;
                                } else {
                                    res = db.rawQuery("SELECT * FROM " + NEWS_TABLE_NAME + " WHERE " + NEWS_ID + " = " + "\"" + id + "\"", null);
                                    if (res.moveToFirst()) {
                                        res.close();
                                        type = NEWS;
                                    } else {
                                        res = db.rawQuery("SELECT * FROM " + MATCH_TABLE_NAME + " WHERE " + MATCH_ID + " = " + "\"" + id + "\"", null);
                                        if (res.moveToFirst()) {
                                            res.close();
                                            type = MATCH;
                                        } else {
                                            // None of the probed tables holds the id; deletePost's
                                            // default branch does nothing for this value.
                                            type = 0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return type;
    }

    /**
     * Deletes whatever getPostType says the id is; an unknown id deletes nothing.
     */
    public void deletePost(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        int type = getPostType(id);

        switch (type) {
            case VENUE:
                db.delete(VENUE_TABLE_NAME, VENUE_ID + "=?", new String[]{id});
                break;
            case LEAGUE:
                db.delete(LEAGUE_TABLE_NAME, LEAGUE_ID + "=?", new String[]{id});
                break;
            case PLAYER:
                // PLAYER means the row exists, so getPlayer returns an object here and its image
                // is removed before the row.
                Player player = getPlayer(id);
                player.deleteImageFromMemory();
                db.delete(PLAYR_TABLE_NAME, PLAYR_ID + "=?", new String[]{id});
                break;
            case TEAM:
                // getTeam returns an object for any non-null id, so the image call has a target
                // before the row goes.
                Team team = getTeam(id);
                team.deleteImageFromMemory();
                db.delete(TEAM_TABLE_NAME, TEAM_ID + "=?", new String[]{id});
                // The team is removed from the favourites as well, so no favourite outlives its
                // team row.
                db.delete(FAVORITE_TEAM_TABLE_NAME, TEAM_ID + "=?", new String[]{id});
                break;
            case RED:
                db.delete(RED_TABLE_NAME, CARD_ID + "=?", new String[]{id});
                break;
            case YELLOW:
                db.delete(YELLOW_TABLE_NAME, CARD_ID + "=?", new String[]{id});
                break;
            case GOAL:
                db.delete(GOAL_TABLE_NAME, CARD_ID + "=?", new String[]{id});
                break;
            // Deletes the match's goals, cards, stats and line-ups before the match row itself;
            // settings, comments and commentary keyed on the id are left in place.
            case MATCH:
                db.delete(GOAL_TABLE_NAME, CARD_MATCH + "=?", new String[]{id});
                db.delete(YELLOW_TABLE_NAME, CARD_MATCH + "=?", new String[]{id});
                db.delete(RED_TABLE_NAME, CARD_MATCH + "=?", new String[]{id});
                db.delete(MATCHSTATS_TABLE_NAME, MATCHSTAT_MATCH_ID + "=?", new String[]{id});
                db.delete(LINE_TABLE_NAME, LINE_MATCH_ID + "=?", new String[]{id});
                db.delete(MATCH_TABLE_NAME, MATCH_ID + "=?", new String[]{id});
                break;
            case NEWS:
                // Each news item's image is removed before the row is deleted.
                ArrayList<Item> news_items = getNews(id);
                for (Item news_item : news_items) {
                    ((NewsItem) news_item).deleteImageFromMemory();
                }
                db.delete(NEWS_TABLE_NAME, NEWS_ID + "=?", new String[]{id});
                break;
            default:
                break;
        }
    }

    /**
     * Teams whose name contains the word anywhere; the word is bound through ?, and SQLite LIKE
     * ignores case for ASCII letters. Returns null, not an empty list, when nothing matches.
     */
    public ArrayList<Team> getWordMatches(String word, String[] columns) {
        SQLiteDatabase db = this.getReadableDatabase();

        String query_string = "SELECT * FROM " + TEAM_TABLE_NAME + " WHERE " + TEAM_NAME + " LIKE ?";

        Cursor res = db.rawQuery(query_string, new String[]{"%" + word + "%"});
        if (res.moveToFirst()) {
            return getTeams(res);
        } else {
            return null;
        }
    }

    private ArrayList<Team> query(String selection, String[] selectionArgs, String[] columns) {
        ArrayList<Team> teams = null;
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TEAM_TABLE_NAME);

        Cursor cursor = builder.query(this.getReadableDatabase(),
                columns, selection, selectionArgs, null, null, null);

        if (cursor != null) {
            if (!cursor.moveToFirst()) {
                cursor.close();
            } else {
                teams = getTeams(cursor);
            }
        }
        return teams;
    }

    /**
     * Dispatches to the matching update method by runtime type; objects of any other type are
     * ignored.
     */
    public void updateThis(Object object) {
        if (object instanceof Player) {
            updatePlayer((Player) object);
        } else if (object instanceof Team) {
            updateTeam((Team) object);
        } else if (object instanceof NewsItem) {
            updateNews((NewsItem) object);
        } else if (object instanceof Comment) {
            updateComment((Comment) object);
        } else if (object instanceof Like) {
            updateLike((Like) object);
        } else if (object instanceof Marking) {
            updateMarking((Marking) object);
        } else if (object instanceof User) {
            updateUser((User) object);
        }
    }

    /**
     * Empties the stored sports data tables but keeps users, favourites, options, match settings,
     * comments, likes, markings and commentary.
     */
    public void cleanDatabase() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + VENUE_TABLE_NAME);
        db.execSQL("delete from " + LEAGUE_TABLE_NAME);
        db.execSQL("delete from " + PLAYR_TABLE_NAME);
        db.execSQL("delete from " + NEWS_TABLE_NAME);
        db.execSQL("delete from " + GOAL_TABLE_NAME);
        db.execSQL("delete from " + YELLOW_TABLE_NAME);
        db.execSQL("delete from " + RED_TABLE_NAME);
        db.execSQL("delete from " + TEAM_TABLE_NAME);
        db.execSQL("delete from " + MATCHSTATS_TABLE_NAME);
        db.execSQL("delete from " + LINE_TABLE_NAME);
        db.execSQL("delete from " + MATCH_TABLE_NAME);
        db.execSQL("delete from " + LEAGUE_POINTS_TABLE_NAME);
        db.execSQL("delete from " + MATCH_DATE_TABLE);
        db.execSQL("delete from " + NEWS_CATEGORY_TABLE);
    }

    public void updateComment(Comment comment) {
        // Opens the writable handle and delegates; the two-argument version checks the required
        // ids.
        SQLiteDatabase db = this.getWritableDatabase();
        updateComment(comment, db);
    }

    /**
     * A comment missing its id, user id or post id is skipped; otherwise it is upserted on its id
     * together with its synced value.
     */
    public void updateComment(Comment comment, SQLiteDatabase db) {
        if (comment.getID() != null && comment.getUserID() != null && comment.getPostID() != null) {
            ContentValues values = new ContentValues();
            values.put(COMMENT_ID, comment.getID());
            values.put(COMMENT_POST_ID, comment.getPostID());
            values.put(COMMENT_REPLY_ID, comment.getReplyID());
            values.put(COMMENT_DATE, comment.getDateString());
            values.put(COMMENT_USER_ID, comment.getUserID());
            values.put(COMMENT_CONTENT, comment.getContent());
            values.put(SYNCED, comment.getSynched());

            if (isInDB(COMMENT_TABLE_NAME, COMMENT_ID, comment.getID(), this.getReadableDatabase())) {
                db.update(COMMENT_TABLE_NAME, values, COMMENT_ID + "=?",
                        new String[]{values.getAsString(COMMENT_ID)});
            } else {
                db.insert(COMMENT_TABLE_NAME, null, values);
            }
        }
    }

    /**
     * Writes each comment through one shared writable handle.
     */
    public void updateComments(ArrayList<Comment> comments) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (Comment comment : comments) {
            updateComment(comment, db);
        }
    }

    /**
     * Short-circuits: a null comment or an id not stored gives false; otherwise the row is deleted
     * and the result is whether any row went.
     */
    public boolean deleteComment(Comment comment) {
        SQLiteDatabase db = this.getWritableDatabase();
        return comment != null && isInDB(COMMENT_TABLE_NAME, COMMENT_ID, comment.getID(), this.getReadableDatabase())
                && db.delete(COMMENT_TABLE_NAME, COMMENT_ID + " = " + comment.getID(), null) > 0;
    }

    public void updateLike(Like like) {
        // Opens the writable handle and delegates to the two-argument version.
        SQLiteDatabase db = this.getWritableDatabase();
        updateLike(like, db);
    }

    /**
     * A like missing its id, user id or post id is skipped; otherwise it is upserted on its id.
     */
    public void updateLike(Like like, SQLiteDatabase db) {
        if (like.getID() != null && like.getUserID() != null && like.getPostID() != null) {
            ContentValues values = new ContentValues();
            values.put(LIKE_ID, like.getID());
            values.put(LIKE_POST_ID, like.getPostID());
            values.put(LIKE_COMMENT_ID, like.getCommentID());
            values.put(LIKE_DATE, like.getDateString());
            values.put(LIKE_USER_ID, like.getUserID());
            values.put(SYNCED, like.getSynced());

            if (isInDB(LIKE_TABLE_NAME, LIKE_ID, like.getID(), this.getReadableDatabase())) {
                db.update(LIKE_TABLE_NAME, values, LIKE_ID + "=?",
                        new String[]{values.getAsString(LIKE_ID)});
            } else {
                db.insert(LIKE_TABLE_NAME, null, values);
            }
        }
    }

    /**
     * Writes each like through one shared writable handle.
     */
    public void updateLikes(ArrayList<Like> likes) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (Like like : likes) {
            updateLike(like, db);
        }
    }

    /**
     * Same short-circuit as deleteComment: false for null or unknown, otherwise whether the delete
     * removed a row.
     */
    public boolean deleteLike(Like like) {
        SQLiteDatabase db = this.getWritableDatabase();
        return like != null && isInDB(LIKE_TABLE_NAME, LIKE_ID, like.getID(), this.getReadableDatabase())
                && db.delete(LIKE_TABLE_NAME, LIKE_ID + " = " + like.getID(), null) > 0;
    }

    /**
     * False when nobody is logged in; otherwise true when a like row ties this comment to the
     * current user.
     */
    public boolean userLikes(Comment comment) {
        boolean likes = false;
        SQLiteDatabase db = this.getReadableDatabase();
        User user = getCurrentUser();

        if (user != null) {
            String query_string = "SELECT * FROM " + LIKE_TABLE_NAME + " WHERE " +
                    LIKE_COMMENT_ID + " = " + "\"" + comment.getID() + "\"" + " AND " +
                    LIKE_USER_ID + " = " + "\"" + user.getID() + "\"";
            Cursor res = db.rawQuery(query_string, null);
            if (res.getCount() > 0) {
                likes = true;
            }
        }
        return likes;
    }

    public void updateMarking(Marking marking) {
        // Opens the writable handle and delegates to the two-argument version.
        SQLiteDatabase db = this.getWritableDatabase();
        updateMarking(marking, db);
    }

    /**
     * A marking missing its id, user id or post id is skipped; otherwise it is upserted on its id
     * with its marked_as and synced values.
     */
    public void updateMarking(Marking marking, SQLiteDatabase db) {
        if (marking.getID() != null && marking.getUserID() != null && marking.getPostID() != null) {
            ContentValues values = new ContentValues();
            values.put(MARKING_ID, marking.getID());
            values.put(MARKING_DATE, marking.getDateString());
            values.put(MARKING_POST_ID, marking.getPostID());
            values.put(MARKING_USER_ID, marking.getUserID());
            values.put(MARKED_AS, marking.getMarkedAs());
            values.put(SYNCED, marking.getSynced());

            if (isInDB(MARKING_TABLE_NAME, MARKING_ID, marking.getID(), this.getReadableDatabase())) {
                db.update(MARKING_TABLE_NAME, values, MARKING_ID + "=?",
                        new String[]{values.getAsString(MARKING_ID)});
            } else {
                db.insert(MARKING_TABLE_NAME, null, values);
            }
        }
    }

    public void updateMarking(ArrayList<Like> likes) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (Like like : likes) {
            updateLike(like, db);
        }
    }

    public ArrayList<Comment> getCommentsFrom(String postID) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Comments of one post, oldest first by datetime(comment_date).
        String query_string = "SELECT * FROM " + COMMENT_TABLE_NAME + " WHERE " +
                COMMENT_POST_ID + " = " + "\"" + postID + "\""
                + " ORDER BY datetime (\"" + COMMENT_DATE + "\") ASC ";

        Cursor res = db.rawQuery(query_string, null);
        return getComments(res);
    }

    /**
     * Per row this also runs the like query, userLikes (which reads the current user) and another
     * getCurrentUser, so a long thread costs several queries per comment.
     */
    public ArrayList<Comment> getComments(Cursor res) {
        ArrayList<Comment> comments = new ArrayList<>();

        if (res.moveToFirst()) {
            do {
                Comment comment = new Comment();
                comment.setContext(myContext);
                comment.setID(res.getString(res.getColumnIndex(COMMENT_ID)));
                comment.setPostID(res.getString(res.getColumnIndex(COMMENT_POST_ID)));
                comment.setUserID(res.getString(res.getColumnIndex(COMMENT_USER_ID)));
                comment.setDateString(res.getString(res.getColumnIndex(COMMENT_DATE)));
                comment.setContent(res.getString(res.getColumnIndex(COMMENT_CONTENT)));
                comment.setReplyID(res.getString(res.getColumnIndex(COMMENT_REPLY_ID)));
                // Likes are attached as full objects, so the count comes from the list size.
                comment.setLikes(getCommentLikes(comment.getID()));

                if (userLikes(comment)) {
                    comment.setLiked(true);
                }

                User user = getCurrentUser();
                // TextUtils.equals treats two nulls as equal, but the user is non-null here, so
                // only a matching id marks the comment as the user's own.
                if (user != null && TextUtils.equals(user.getID(), comment.getUserID())) {
                    comment.setMine(true);
                }

                comments.add(comment);
            } while (res.moveToNext());
        }
        res.close();
        return comments;
    }

    public ArrayList<Like> getPostLikes(String postID) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Likes of one post, newest first by datetime(like_date).
        String query_string = "SELECT * FROM " + LIKE_TABLE_NAME + " WHERE " +
                LIKE_POST_ID + " = " + "\"" + postID + "\""
                + " ORDER BY datetime (\"" + LIKE_DATE + "\") DESC ";

        Cursor res = db.rawQuery(query_string, null);
        return getLikes(res);
    }

    public ArrayList<Like> getCommentLikes(String commentID) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Likes of one comment, newest first by datetime(like_date).
        String query_string = "SELECT * FROM " + LIKE_TABLE_NAME + " WHERE " +
                LIKE_COMMENT_ID + " = " + "\"" + commentID + "\""
                + " ORDER BY datetime (\"" + LIKE_DATE + "\") DESC ";

        Cursor res = db.rawQuery(query_string, null);
        return getLikes(res);
    }

    /**
     * Maps every row to a Like built with the shared context, then closes the cursor.
     */
    public ArrayList<Like> getLikes(Cursor res) {
        ArrayList<Like> likes = new ArrayList<>();

        if (res.moveToFirst()) {
            do {
                Like like = new Like(myContext);
                like.setID(res.getString(res.getColumnIndex(LIKE_ID)));
                like.setPostID(res.getString(res.getColumnIndex(LIKE_POST_ID)));
                like.setCommentID(res.getString(res.getColumnIndex(LIKE_COMMENT_ID)));
                like.setUserID(res.getString(res.getColumnIndex(LIKE_USER_ID)));
                like.setDateString(res.getString(res.getColumnIndex(LIKE_DATE)));
                like.setSynced(res.getString(res.getColumnIndex(SYNCED)));
                likes.add(like);
            } while (res.moveToNext());
        }
        res.close();
        return likes;
    }

    public ArrayList<Marking> getMarkingsFrom(String postID) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Markings of one post, newest first by datetime(marking_date).
        String query_string = "SELECT * FROM " + MARKING_TABLE_NAME + " WHERE " +
                MARKING_POST_ID + " = " + "\"" + postID + "\""
                + " ORDER BY datetime (\"" + MARKING_DATE + "\") DESC ";

        Cursor res = db.rawQuery(query_string, null);
        return getMarkings(res);
    }

    /**
     * Only id, post, user and date are mapped; marked_as and synced are not read onto the returned
     * objects.
     */
    public ArrayList<Marking> getMarkings(Cursor res) {
        ArrayList<Marking> markings = new ArrayList<>();

        if (res.moveToFirst()) {
            do {
                Marking marking = new Marking();
                marking.setID(res.getString(res.getColumnIndex(MARKING_ID)));
                marking.setPostID(res.getString(res.getColumnIndex(MARKING_POST_ID)));
                marking.setUserID(res.getString(res.getColumnIndex(MARKING_USER_ID)));
                marking.setDateString(res.getString(res.getColumnIndex(MARKING_DATE)));
                markings.add(marking);
            } while (res.moveToNext());
        }
        res.close();
        return markings;
    }

    /**
     * Ignores null; otherwise upserts on the commentary id, storing the match id in the post_id
     * column.
     */
    public void updateCommentary(Commentary commentary) {
        if (commentary != null) {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(COMMENTARY_ID, commentary.getID());
            values.put(COMMENTARY_USER_ID, commentary.getUserID());
            values.put(COMMENTARY_POST_ID, commentary.getMatchID());
            values.put(COMMENTARY_CONTENT, commentary.getContent());
            values.put(COMMENTARY_DATETIME, commentary.getDateTimeString());
            values.put(COMMENTARY_READ, commentary.getRead());

            if (isInDB(COMMENTARY_TABLE_NAME, COMMENTARY_ID, commentary.getID(), this.getReadableDatabase())) {
                db.update(COMMENTARY_TABLE_NAME, values, COMMENTARY_ID + "=?",
                        new String[]{values.getAsString(COMMENTARY_ID)});
            } else {
                db.insert(COMMENTARY_TABLE_NAME, null, values);
            }
        }
    }

    /**
     * Maps every row to a Commentary; the cursor is left open for the caller.
     */
    public ArrayList<Commentary> getCommentaries(Cursor res) {
        ArrayList<Commentary> commentaries = new ArrayList<>();

        if (res.moveToFirst()) {
            do {
                Commentary commentary = new Commentary();
                commentary.setID(res.getString(res.getColumnIndex(COMMENTARY_ID)));
                commentary.setUserID(res.getString(res.getColumnIndex(COMMENTARY_USER_ID)));
                commentary.setMatchID(res.getString(res.getColumnIndex(COMMENTARY_POST_ID)));
                commentary.setContent(res.getString(res.getColumnIndex(COMMENTARY_CONTENT)));
                commentary.setDateTimeString(res.getString(res.getColumnIndex(COMMENTARY_DATETIME)));
                commentary.setRead(res.getString(res.getColumnIndex(COMMENTARY_READ)));
                commentaries.add(commentary);
            } while (res.moveToNext());
        }
        return commentaries;
    }

    public ArrayList<Commentary> getCommentariesFromMatch(String matchID) {
        // Commentary of one match, newest first by datetime(commentary_date).
        String query_string = "SELECT * FROM " + COMMENTARY_TABLE_NAME + " WHERE " +
                COMMENTARY_POST_ID + " = " + "\"" + matchID + "\""
                + " ORDER BY datetime (\"" + COMMENTARY_DATETIME + "\") DESC ";

        Cursor res = this.getReadableDatabase().rawQuery(query_string, null);
        return getCommentaries(res);
    }

    /**
     * Writes each category through one shared writable handle.
     */
    public void updateNewsCategories(ArrayList<NewsCategory> categories) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (NewsCategory category : categories) {
            updateNewsCategory(db, category);
        }
    }

    public void updateNewsCategory(NewsCategory newsCategory) {
        if (newsCategory != null) {
            SQLiteDatabase db = this.getWritableDatabase();
            updateNewsCategory(db, newsCategory);
        }
    }

    /**
     * Ignores null; upserts a category by its id.
     */
    public void updateNewsCategory(SQLiteDatabase db, NewsCategory newsCategory) {
        if (newsCategory != null) {
            ContentValues values = new ContentValues();
            values.put(NEWS_CATEGORY_ID, newsCategory.getID());

            // The table holds only the id, so the update branch rewrites the same value; in effect
            // this inserts each category once.
            if (isInDB(NEWS_CATEGORY_TABLE, NEWS_CATEGORY_ID, newsCategory.getID(), this.getReadableDatabase())) {
                db.update(NEWS_CATEGORY_TABLE, values, NEWS_CATEGORY_ID + "=?",
                        new String[]{values.getAsString(NEWS_CATEGORY_ID)});
            } else {
                db.insert(NEWS_CATEGORY_TABLE, null, values);
            }
        }
    }

    public ArrayList<NewsCategory> getNewsCategories() {
        SQLiteDatabase db = this.getReadableDatabase();

        // Categories in ascending id order, compared as text.
        String query_string = "SELECT * FROM " + NEWS_CATEGORY_TABLE + " ORDER BY \"" + NEWS_CATEGORY_ID + "\" ASC ";

        Cursor res = db.rawQuery(query_string, null);
        return getNewsCategories(res);
    }

    public ArrayList<NewsCategory> getNewsCategories(Cursor res) {
        ArrayList<NewsCategory> categories = new ArrayList<>();

        if (res.moveToFirst()) {
            do {
                NewsCategory newsCategory = new NewsCategory();
                newsCategory.setID(res.getString(res.getColumnIndex(NEWS_CATEGORY_ID)));
                categories.add(newsCategory);
            } while (res.moveToNext());
        }
        return categories;
    }

    /**
     * Writes each date through one shared writable handle.
     */
    public void updateMatchDates(ArrayList<MatchDate> matchDates) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (MatchDate matchDate : matchDates) {
            updateMatchDate(db, matchDate);
        }
    }

    public void updateMatchDate(MatchDate matchDate) {
        if (matchDate != null) {
            SQLiteDatabase db = this.getWritableDatabase();
            updateMatchDate(db, matchDate);
        }
    }

    /**
     * The date table holds only the id, so as with categories this inserts each date once and
     * otherwise rewrites the same value.
     */
    public void updateMatchDate(SQLiteDatabase db, MatchDate matchDate) {
        if (matchDate != null) {
            ContentValues values = new ContentValues();
            values.put(MATCH_DATE_ID, matchDate.getID());

            if (isInDB(MATCH_DATE_TABLE, MATCH_DATE_ID, matchDate.getID(), this.getReadableDatabase())) {
                db.update(MATCH_DATE_TABLE, values, MATCH_DATE_ID + "=?",
                        new String[]{values.getAsString(MATCH_DATE_ID)});
            } else {
                db.insert(MATCH_DATE_TABLE, null, values);
            }
        }
    }

    public ArrayList<MatchDate> getMatchDates() {
        SQLiteDatabase db = this.getReadableDatabase();

        // Every stored date in table order.
        String query_string = "SELECT * FROM " + MATCH_DATE_TABLE;

        Cursor res = db.rawQuery(query_string, null);
        return getMatchDates(res);
    }

    public ArrayList<MatchDate> getMatchDates(Cursor res) {
        ArrayList<MatchDate> matchDates = new ArrayList<>();

        if (res.moveToFirst()) {
            do {
                MatchDate matchDate = new MatchDate();
                matchDate.setID(res.getString(res.getColumnIndex(MATCH_DATE_ID)));
                matchDates.add(matchDate);
            } while (res.moveToNext());
        }
        return matchDates;
    }

    /**
     * True when some match has this date topic and a league id that is neither NULL nor empty.
     */
    public Boolean hasMatchesFromDate(String dateTopic) {
        SQLiteDatabase db = this.getReadableDatabase();

        String query_string = "SELECT * FROM " + MATCH_TABLE_NAME + " WHERE " +
                MATCH_DATE_TOPIC + " = " + "\"" + dateTopic + "\"" + " AND " +
                MATCH_LEAGUE + " IS NOT NULL AND " + MATCH_LEAGUE + " != \"\" "
                + " ORDER BY datetime(\"" + MATCH_DATE + "\") DESC ";

        Cursor res = db.rawQuery(query_string, null);
        return res.moveToFirst();
    }

    public Boolean hasLiveMatches() {
        SQLiteDatabase db = this.getReadableDatabase();

        // True when any match's nature equals Match.LIVE_MATCH.
        String query_string = "SELECT * FROM " + MATCH_TABLE_NAME + " WHERE " +
                MATCH_NATURE + " = " + "\"" + Match.LIVE_MATCH + "\" ";

        Cursor res = db.rawQuery(query_string, null);
        return res.moveToFirst();
    }

    public void updateFavoriteLeague(League league) {
        // Opens the writable handle and delegates; the two-argument version does the null check.
        SQLiteDatabase db = this.getWritableDatabase();
        updateFavoriteLeague(league, db);
    }

    /**
     * Writes every league column into the favourites table and upserts on the league id.
     */
    public void updateFavoriteLeague(League l, SQLiteDatabase db) {
        if (l != null) {
            ContentValues values = new ContentValues();
            values.put(LEAGUE_ID, l.getID());
            values.put(LEAGUE_NAME, l.getName());
            values.put(LEAGUE_SHORTNAME, l.getShortname());
            values.put(LEAGUE_START_DATE, l.getStartDate());
            values.put(LEAGUE_END_DATE, l.getEndDate());
            values.put(LEAGUE_IMAGE_PATH, l.getImagePath());
            values.put(LEAGUE_IMAGE_URL, l.getImageUrl());
            values.put(LEAGUE_HAS_TABLE, l.getHasTableString());

            if (isInDB(FAVORITE_LEAGUE_TABLE_NAME, LEAGUE_ID, l.getID(), this.getReadableDatabase())) {
                db.update(FAVORITE_LEAGUE_TABLE_NAME, values, LEAGUE_ID + "=?",
                        new String[]{values.getAsString(LEAGUE_ID)});
            } else {
                db.insert(FAVORITE_LEAGUE_TABLE_NAME, null, values);
            }
        }
    }

    /**
     * Writes each favourite league through one shared writable handle.
     */
    public void updateFavoriteLeagues(ArrayList<League> leagues) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (League league : leagues) {
            updateFavoriteLeague(league, db);
        }
    }

    public ArrayList<League> getFavoriteLeagues() {
        // The favourites table has the league columns, so getLeagues(Cursor) maps it and closes
        // the cursor.
        Cursor res = this.getReadableDatabase().rawQuery("SELECT * FROM " + FAVORITE_LEAGUE_TABLE_NAME, null);
        return getLeagues( res );
    }

    public void removeFavoriteLeague(League league) {
        // Opens the writable handle and delegates to the two-argument version.
        SQLiteDatabase db = this.getWritableDatabase();
        removeFavoriteLeague(league, db);
    }

    /**
     * Deletes only when the id is present; the where clause carries the id unquoted, matching it
     * as a bare SQL value.
     */
    public void removeFavoriteLeague(League league, SQLiteDatabase db) {
        if (league != null && isInDB(FAVORITE_LEAGUE_TABLE_NAME, LEAGUE_ID, league.getID(), this.getReadableDatabase())) {
            db.delete(FAVORITE_LEAGUE_TABLE_NAME, LEAGUE_ID + " = " + league.getID(), null);
        }
    }

    public Boolean hasFavoriteLeagues() {
        // True when at least one favourite league row is stored.
        return rowExists("SELECT * FROM " + FAVORITE_LEAGUE_TABLE_NAME);
    }

    public Boolean hasFavoriteLeague(String id) {
        // True when a favourite league row has this id, quoted as text.
        return rowExists("SELECT * FROM " + FAVORITE_LEAGUE_TABLE_NAME + " WHERE " + LEAGUE_ID + " = " + "\"" + id + "\"");
    }
}
