/*
 * Fetches one JSON document from the configured site on a background AsyncTask, turns each named
 * array into app model objects through static loader methods, and writes each list to the local
 * database through DBHelper. getItems sets "loading_db" in shared preferences and starts GetItems.
 * GetItems stores leagues, venues and teams before matches, because loadMatch looks teams and
 * venues up in that database. When the task ends it clears the flag, sets "app_loaded" if a JSON
 * object was read, dismisses any dialog, and then calls a registered listener or sends a local
 * "refresh" broadcast. Loaders read absent or JSON-null fields as empty strings ("0" for most stat
 * counts), and several return null when required ids are missing.
 */
package com.taltevia.soccer24.app.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;

import com.taltevia.soccer24.app.ConnectionCheck;
import com.taltevia.soccer24.app.basefragments.BaseListFragment;
import com.taltevia.soccer24.app.items.Goal;
import com.taltevia.soccer24.app.items.LeaguePoints;
import com.taltevia.soccer24.app.items.NewsItem;
import com.taltevia.soccer24.app.objects.Card;
import com.taltevia.soccer24.app.objects.League;
import com.taltevia.soccer24.app.objects.LineUp;
import com.taltevia.soccer24.app.objects.Match;
import com.taltevia.soccer24.app.objects.MatchDate;
import com.taltevia.soccer24.app.objects.MatchStat;
import com.taltevia.soccer24.app.objects.MatchTeam;
import com.taltevia.soccer24.app.objects.NewsCategory;
import com.taltevia.soccer24.app.objects.Player;
import com.taltevia.soccer24.app.objects.Team;
import com.taltevia.soccer24.app.objects.Venue;
import com.taltevia.soccer24.app.social.Comment;
import com.taltevia.soccer24.app.social.Like;
import com.taltevia.soccer24.app.social.User;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCalls {
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Context used for shared preferences, DBHelper, connectivity checks and the broadcast; it is
	 * held for as long as this object and any task it started.
	 */
	private Context activity;
	/**
	 * Base of the sync URL; GetItems appends its request path to it.
	 */
	public static final String CURRENT_SITE = "http://sportsfeed.example/club/";
	public static final String CURRENT_IP = "192.168.1.103";
	/**
	 * Set only by the constructor that takes a ProgressDialog; GetItems dismisses it when offline
	 * and again when the task ends, and null checks allow it to be absent.
	 */
	ProgressDialog mLoading;
	/**
	 * Called from onPostExecute on the UI thread; when null, a successful sync sends the "refresh"
	 * broadcast instead.
	 */
	private OnSyncListener onSyncSuccessListener;
	/**
	 * Called from onPostExecute when no JSON object was read; when null, a failed sync reports
	 * nothing.
	 */
	private OnSyncListener onSyncFailureListener;
	private ListView listView;
	private BaseListFragment fragment;


	/**
	 * Leaves the dialog and both listeners null, so a sync started through this instance reports
	 * success only by broadcast.
	 */
	public ServiceCalls(Context activity) {
		this.activity = activity;
	}

	/**
	 * One callback type serves both outcomes; which setter registered it decides whether it runs
	 * on success or on failure.
	 */
	public interface OnSyncListener {
		public void onSync();
	}


	/**
	 * The dialog stays null with this constructor, so GetItems has nothing to dismiss.
	 */
	public ServiceCalls(Context activity, BaseListFragment fragment) {

		this.activity = activity;
		this.fragment = fragment;
	}

	/**
	 * This class dismisses the dialog but never shows it, so the caller must show it before
	 * calling getItems.
	 */
	public ServiceCalls(Context activity, ProgressDialog mDialog) {
		this.activity = activity;
		this.mLoading = mDialog;
	}

	/**
	 * commit() writes the "loading_db" flag before the task starts, so the flag is already set
	 * when other code reads it during the sync; onPostExecute sets it back to false. Each call
	 * creates and runs a new GetItems.
	 */
	public void getItems() {
		SharedPreferences settings = activity.getSharedPreferences("AppPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("loading_db",true);
		editor.commit();
		Log.v("Service Calls", "Getting initial content");
		new GetItems().execute();
	}

	/**
	 * Replaces any earlier listener; passing null restores the broadcast on success.
	 */
	public void setOnSyncSuccessListener(OnSyncListener onSyncSuccessListener)
	{
		this.onSyncSuccessListener = onSyncSuccessListener;
	}

	/**
	 * The failure cases are: no network, a null response, or a response that is not a JSON object.
	 */
	public void setOnSyncFailureListener(OnSyncListener onSyncFailureListener)
	{
		this.onSyncFailureListener = onSyncFailureListener;
	}

	/**********************************************************************
	 * DATA RETRIEVAL METHODS
	 **********************************************************************/
	// Tags
	public static final String LEAGUE_ID = "id";
	public static final String LEAGUE_NAME = "name";
	/**
	 * loadLeague reads the short name from the literal key "shortname", not from this constant.
	 */
	public static final String LEAGUE_SHORTNAME = "home_team";
	public static final String LEAGUE_START_DATE = "start_date";
	public static final String LEAGUE_END_DATE = "end_date";
	public static final String LEAGUE_IMAGE_URL = "image_url";
	public static final String LEAGUE_IMAGE_PATH = "image_path";
	// Tags
	public static final String TEAM_ID = "id";
	/**
	 * loadTeam reads its keys as literals, so changing these values does not change how teams are
	 * parsed.
	 */
	public static final String TEAM_NAME = "name";
	public static final String TEAM_COUNTRY = "country";
	public static final String TEAM_SHORT_NAME = "shortname";
	public static final String TEAM_TOURNAMENT = "tournament";
	public static final String TEAM_LOGO_URL = "logo_path";
	// Tags
	public static final String VENUE_ID = "id";
	/**
	 * Keys read by loadVenue.
	 */
	public static final String VENUE_NAME = "name";
	public static final String VENUE_HOME_TEAM = "home_team";
	public static final String VENUE_IMAGE_URL = "image_url";
	public static final String LINEUP_ID = "id";
	public static final String LINEUP_MATCH_ID = "match";
	/**
	 * Each side has a team id key plus eleven slot keys; loadLineUp reads both sides from one JSON
	 * row.
	 */
	public static final String LINEUP_1ST_TEAM = "first_team";
	public static final String LINEUP_1ST_ONE = "first_one";
	public static final String LINEUP_1ST_TWO = "first_two";
	public static final String LINEUP_1ST_THREE = "first_three";
	public static final String LINEUP_1ST_FOUR = "first_four";
	public static final String LINEUP_1ST_FIVE = "first_five";
	public static final String LINEUP_1ST_SIX = "first_six";
	public static final String LINEUP_1ST_SEVEN = "first_seven";
	public static final String LINEUP_1ST_EIGHT = "first_eight";
	public static final String LINEUP_1ST_NINE = "first_nine";
	public static final String LINEUP_1ST_TEN = "first_ten";
	public static final String LINEUP_1ST_ELEVEN = "first_eleven";
	public static final String LINEUP_2ND_TEAM = "second_team";
	public static final String LINEUP_2ND_ONE = "second_one";
	public static final String LINEUP_2ND_TWO = "second_two";
	public static final String LINEUP_2ND_THREE = "second_three";
	public static final String LINEUP_2ND_FOUR = "second_four";
	public static final String LINEUP_2ND_FIVE = "second_five";
	public static final String LINEUP_2ND_SIX = "second_six";
	public static final String LINEUP_2ND_SEVEN = "second_seven";
	public static final String LINEUP_2ND_EIGHT = "second_eight";
	public static final String LINEUP_2ND_NINE = "second_nine";
	public static final String LINEUP_2ND_TEN = "second_ten";
	public static final String LINEUP_2ND_ELEVEN = "second_eleven";
	// Team Stat Tags
	public static final String MATCHSTAT_ID = "id";
	/**
	 * loadMatchStat reads the match id from the literal key "match_id", not from this constant.
	 */
	public static final String MATCHSTAT_MATCH_ID = "match";
	public static final String MATCHSTAT_1ST_TEAM_ID = "first_team";
	public static final String MATCHSTAT_1ST_CORNERS = "first_team_corners";
	public static final String MATCHSTAT_1ST_DUELS = "first_team_duels";
	public static final String MATCHSTAT_1ST_OFFSIDES = "first_team_offsides";
	public static final String MATCHSTAT_1ST_POSSESSION = "first_team_possession";
	public static final String MATCHSTAT_1ST_FOULS = "first_team_fouls";
	public static final String MATCHSTAT_1ST_SHOTS = "first_team_shots";
	public static final String MATCHSTAT_2ND_TEAM_ID = "second_team";
	public static final String MATCHSTAT_2ND_CORNERS = "second_team_corners";
	public static final String MATCHSTAT_2ND_DUELS = "second_team_duels";
	public static final String MATCHSTAT_2ND_OFFSIDES = "second_team_offsides";
	public static final String MATCHSTAT_2ND_POSSESSION = "second_team_possession";
	public static final String MATCHSTAT_2ND_FOULS = "second_team_fouls";
	public static final String MATCHSTAT_2ND_SHOTS = "second_team_shots";

	// Builds a league standings entry from its JSON object
	public static LeaguePoints loadLeaguePoint(JSONObject c) {
		// No field is required, so even an empty object produces an entry with every field empty.
		// getString turns numeric JSON values into text, so "points": 3 is stored as "3".
		LeaguePoints lg = new LeaguePoints();
		try {
			String id = c.isNull("id")?"":c.getString("id");
			String league = c.isNull("league")?"":c.getString("league");
			String played = c.isNull("played")?"":c.getString("played");
			String wins = c.isNull("wins")?"":c.getString("wins");
			String draws = c.isNull("draws")?"":c.getString("draws");
			String loses = c.isNull("loses")?"":c.getString("loses");
			String gd = c.isNull("gd")?"":c.getString("gd");
			String points = c.isNull("points")?"":c.getString("points");
			lg.setID(id);
			lg.setLeague(league);
			lg.setPlayed(played);
			lg.setWins(wins);
			lg.setDraws(draws);
			lg.setLoses(loses);
			lg.setGD(gd);
			lg.setPoints(points);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lg;
	}

	public static ArrayList<LeaguePoints> loadLeaguePoints(JSONArray array) {
		ArrayList<LeaguePoints> lgs = new ArrayList<LeaguePoints>();
		try {
			// The try wraps the whole loop, so a non-object element ends parsing; entries read
			// before it are kept and later ones are lost.
			for (int i = 0; i < array.length(); i++) {
				// Calling each object of JSON array
				JSONObject c = array.getJSONObject(i);
				LeaguePoints lg = loadLeaguePoint(c);
				lgs.add(lg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lgs;
	}

	public static Venue loadVenue(Context context, JSONObject c) {
		Venue venue = new Venue();
		try {
			String id = c.isNull(VENUE_ID)?"":c.getString(VENUE_ID);
			String name = c.isNull(VENUE_NAME)?"":c.getString(VENUE_NAME);
			String home_team = c.isNull(VENUE_HOME_TEAM)?"":c.getString(VENUE_HOME_TEAM);
			String image_url = c.isNull(VENUE_IMAGE_URL)?"":c.getString(VENUE_IMAGE_URL);
			// String.replace changes every occurrence, including any inside the path, and a URL
			// that is absent stays empty.
			image_url = image_url.replace("localhost",CURRENT_IP);
			image_url = image_url.replace("127.0.0.1",CURRENT_IP);
			// Setting the venue parameters
			venue.setID(id);
			venue.setName(name);
			venue.setHomeTeamID(home_team);
			venue.setImageUrl(image_url);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return venue;
	}

	private ArrayList<Venue> loadVenues(JSONArray array) {
		ArrayList<Venue> venues = new ArrayList<Venue>();
		try {
			// As in loadLeaguePoints, one bad element stops the loop while earlier venues are
			// kept.
			for (int i = 0; i < array.length(); i++) {
				// Calling each object of JSON array
				JSONObject c = array.getJSONObject(i);
				Venue venue = loadVenue(activity, c);
				venues.add(venue);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return venues;
	}

	public static League loadLeague(Context context, JSONObject c) {
		League league = new League();
		try {
			// The id is read without an isNull guard, so a missing key throws here before any
			// setter runs, and an empty League is returned.
			String id = c.getString(LEAGUE_ID);
			String name = c.isNull(LEAGUE_NAME)?"":c.getString(LEAGUE_NAME);
			String start_date = c.isNull(LEAGUE_START_DATE)?"":c.getString(LEAGUE_START_DATE);
			String end_date = c.isNull(LEAGUE_END_DATE)?"":c.getString(LEAGUE_END_DATE);
			String image_path = c.isNull(LEAGUE_IMAGE_PATH)?"":c.getString(LEAGUE_IMAGE_PATH);
			String image_url = c.isNull(LEAGUE_IMAGE_URL)?"":c.getString(LEAGUE_IMAGE_URL);
			String shortname = c.isNull("shortname")?"":c.getString("shortname");
			String hasTable = c.isNull("has_table")?"":c.getString("has_table");

			image_url = image_url.replace("localhost",CURRENT_IP);
			image_url = image_url.replace("127.0.0.1",CURRENT_IP);
			league.setID(id);
			league.setName(name);
			league.setShortname(shortname);
			league.setImageUrl(image_url);
			league.setImagePath(image_path);
			league.setStartDate(start_date);
			league.setEndDate(end_date);
			// The has_table value is kept as raw text, empty when absent or null.
			league.setHasTableString(hasTable);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return league;
	}

	private ArrayList<League> loadLeagues(JSONArray array) {
		ArrayList<League> leagues = new ArrayList<League>();
		try {
			for (int i = 0; i < array.length(); i++) {
				// Calling each object of JSON array
				JSONObject c = array.getJSONObject(i);
				League league = loadLeague(activity,c);
				leagues.add(league);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return leagues;
	}

	public static Team loadTeam(Context context, JSONObject c) {
		Team team = new Team();
		try {
			String id = c.isNull("id")?"":c.getString("id");
			String name = c.isNull("name")?"":c.getString("name");
			String shortname = c.isNull("shortname")?"":c.getString("shortname");
			String tournament = c.isNull("tournament")?"":c.getString("tournament");
			String country = c.isNull("country")?"":c.getString("country");
			// The top_team flag is stored as raw text, empty when absent or null.
			String top = c.isNull("top_team")?"":c.getString("top_team");
			String logo_url = c.isNull("logo_path")?"":c.getString("logo_path");

			logo_url = logo_url.replace("localhost",CURRENT_IP);
			logo_url = logo_url.replace("127.0.0.1",CURRENT_IP);
			// Setting the team parameters
			team.setID(id);
			team.setName(name);
			team.setShortName(shortname);
			// The team's "tournament" value is stored as its league id.
			team.setLeagueID(tournament);
			team.setCountry(country);
			team.setImageUrl(logo_url);
			team.setTop(top);
		}

		catch (JSONException e) {
			e.printStackTrace();
		}
		return team;
	}

	private ArrayList<Team> loadTeams(JSONArray array) {
		ArrayList<Team> teams = new ArrayList<Team>();
		for (int i = 0; i < array.length(); i++) {
			// The try sits inside the loop, so a non-object element is skipped and the loop moves
			// on to the next one.
			try {
				// Calling each object of JSON array
				JSONObject c = array.getJSONObject(i);
				Team team = loadTeam(activity,c);
				teams.add(team);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return teams;
	}

	public static Match loadMatch(JSONObject c, Context context) {
		// Temp Match object
		Match match = new Match();
		// Opened on every call to turn loser, winner, team and venue ids into stored objects, so
		// those rows must already be in the database; GetItems stores teams and venues before it
		// parses matches.
		DBHelper db = new DBHelper(context);

		try {
			String id = c.isNull("id")?"":c.getString("id");
			String name = c.isNull("name")?"":c.getString("name");
			String nature = c.isNull("nature")?"":c.getString("nature");
			String silent_post = c.isNull("silent_post")?"":c.getString("silent_post");
			String image_url = c.isNull("image_local_path")?"":c.getString("image_local_path");
			String league = c.isNull("league_id")?"":c.getString("league_id");
			String period = c.isNull("current_period")?"":c.getString("current_period");
			String loser_id = c.isNull("losing_team_id")?"":c.getString("losing_team_id");
			String winner_id = c.isNull("winner_team_id")?"":c.getString("winner_team_id");
			String drew = c.isNull("draw")?"":c.getString("draw");
			String hasStats = c.isNull("has_match_stats")?"":c.getString("has_match_stats");
			String hasLineUps = c.isNull("has_match_lineups")?"":c.getString("has_match_lineups");
			String date_string = c.isNull("date")?"":c.getString("date");
			String time_string = c.isNull("start_time")?"":c.getString("start_time");
			// date and dateString stay null unless parsing succeeds below, and then the match gets
			// no date string or topic.
			Date date = null;
			String dateString = null;

			// Parsing needs both a date and a start time, and a literal "false" date counts as no
			// date.
			if (!date_string.isEmpty() && !time_string.isEmpty()) {
				if (!TextUtils.equals(date_string, "false") && !TextUtils.equals(date_string, "false")) {
					String dateTimeString = date_string + " " + time_string;
					Log.v("Unformated Date", dateTimeString);
					TimeZone UTC = TimeZone.getTimeZone("UTC");
					// The first format needs a time. If the combined text does not fit it, the
					// date-only format is tried on the same text; DateFormat.parse ignores
					// trailing text, so the date part can still parse. For example, a date in
					// dd-MMMM-yyyy form plus "18:30" parses as 18:30 UTC and is written out as
					// yyyy-MM-dd 18:30.
					DateFormat inputf1 = new SimpleDateFormat("dd-MMMM-yyyy HH:mm", Locale.ENGLISH);
					inputf1.setTimeZone(UTC);
					DateFormat inputf2 = new SimpleDateFormat("dd-MMMM-yyyy", Locale.ENGLISH);
					inputf2.setTimeZone(UTC);
					DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
					outputFormat.setTimeZone(UTC);
					try {
						date = inputf1.parse(dateTimeString);
					} catch (ParseException e) {
						try {
							date = inputf2.parse(dateTimeString);
						} catch (ParseException e1) {
							e1.printStackTrace();
						}
					}
					if (date != null) {
						dateString = outputFormat.format(date);
						Log.v("Formated Date", dateString);
						// getMatchDateString sets no time zone, so the topic names the day in the
						// device's zone and can differ from the UTC day of dateString near
						// midnight.
						match.setMatchDateTopic(getMatchDateString(date));
					}
				}
			}

			String team1_id = c.isNull("team1_id")?"":c.getString("team1_id");
			String team2_id = c.isNull("team2_id")?"":c.getString("team2_id");
			String venue_id = c.isNull("stadium_id")?"":c.getString("stadium_id");
			String endTime = c.isNull("end_time")?"":c.getString("end_time");
			// Cleaning image url
			image_url = image_url.replace("localhost",CURRENT_IP);
			image_url = image_url.replace("127.0.0.1",CURRENT_IP);
			// Checking data integrity
			if (!id.isEmpty() && !team1_id.isEmpty() && !team2_id.isEmpty() && !nature.isEmpty() && isNumeric(id)) {
				match.setID(id);
				match.setName(name);
				match.setLeagueID(league);
				match.setNature(nature);
				match.setPeriod(period);
				match.setHasStats(hasStats);
				match.setHasLineUps(hasLineUps);
				// This may be null when no date was parsed.
				match.setDateTime(date);
				if (!loser_id.isEmpty())
					match.setLoser(db.getTeam(loser_id));
				if (!winner_id.isEmpty())
					match.setWinner(db.getTeam(winner_id));
				// Any non-empty draw value, even "0" or "false", marks the match as drawn.
				match.setDrew(!drew.isEmpty());
				if (dateString != null)
					match.setMatchDate(dateString);
				if (!team1_id.isEmpty() && !team2_id.isEmpty()) {
					MatchTeam team1 = db.getTeam(team1_id);
					MatchTeam team2 = db.getTeam(team2_id);
					match.setTeams(team1,team2);
				}
				if (!venue_id.isEmpty())
					match.setMatchPlace(db.getVenue(venue_id));
				// The start time is stored as received, even when date parsing failed.
				match.setStartTime(time_string);
				match.setEndTime(endTime);
				match.setSilentPost(silent_post);
			}
			else {
				match = null;
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return match;
	}

	private ArrayList<Match> loadMatches(JSONArray array, DBHelper db) {
		ArrayList<Match> matches = new ArrayList<Match>();
		for (int i = 0; i < array.length(); i++) {
			try {
				// Calling each Match node
				JSONObject c = array.getJSONObject(i);
				// Each loadMatch call opens its own DBHelper rather than using the one passed to
				// this method.
				Match match = loadMatch(c, activity);
				// Matches that fail the check in loadMatch come back as null and are left out.
				if (match != null)
					matches.add(match);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return matches;
	}

	private ArrayList<MatchDate> loadMatchDates(ArrayList<Match> matches) {
		ArrayList<MatchDate> matchDates = new ArrayList<>();
		ArrayList<Date> dates = new ArrayList<>();
		Date date;
		DateFormat inputf1;
		DateFormat inputf2;
		String dateTimeString;
		// Sorts the caller's list in place using Match's natural order, so GetItems later stores
		// the matches in that sorted order.
		Collections.sort(matches);
		for (Match match: matches) {
			dateTimeString = match.getMatchDate();
			if (dateTimeString != null) {
				// These patterns match the dateString that loadMatch writes, with a date-only
				// fallback in case no time is present.
				inputf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
				inputf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
				// Match dates are stored in UTC; the day ids name the device's day, as the topics do.
				inputf1.setTimeZone(TimeZone.getTimeZone("UTC"));
				inputf2.setTimeZone(TimeZone.getTimeZone("UTC"));
				date = null;
				try {
					date = inputf1.parse(dateTimeString);
				} catch (ParseException e) {
					try {
						date = inputf2.parse(dateTimeString);
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
				}
				// Matches are counted once per calendar day, so matches at 15:00 and at 18:30 on
				// the same day give a single entry.
				if (!hasDate(dates,date)) {
					dates.add(date);
				}
			}
		}
		// Sorting the Date values gives the days in time order; their string ids would not sort
		// that way.
		Collections.sort(dates);
		for (Date date1: dates) {
			MatchDate matchDate = new MatchDate();
			// The id is built by the same method as each match's topic, so a day's id equals the
			// topic of every match on that day.
			matchDate.setID(getMatchDateString(date1));
			matchDates.add(matchDate);
		}
		return matchDates;
	}

	/**
	 * Compares days as yyyyMMdd in the default time zone, the zone getMatchDateString also formats
	 * in, so each day id is produced only once.
	 */
	private boolean hasDate(ArrayList<Date> dates, Date date) {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		for (Date date1: dates) {
			if (TextUtils.equals(fmt.format(date1),fmt.format(date))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses English month names and the default time zone, and produces text like "07 June"
	 * followed by the year. The result is both a match topic and a MatchDate id.
	 */
	public static String getMatchDateString(Date date) {
		DateFormat outputFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
		return outputFormat.format(date);
	}

	public static Goal loadGoal(JSONObject c) {
		Goal goal = new Goal();
		try {
			String id = c.isNull("id")?"":c.getString("id");
			String match = c.isNull("match")?"":c.getString("match");
			String team = c.isNull("team")?"":c.getString("team");
			String player = c.isNull("player")?"":c.getString("player");
			String time = c.isNull("time")?"":c.getString("time");
			// Checking data integrity
			if (!id.isEmpty() && !match.isEmpty() && !team.isEmpty()) {
				goal.setId(id);
				goal.setMatchID(match);
				goal.setTeamID(team);
				goal.setPlayerID(player);
				goal.setTime(time);
			}
			else {
				Log.v("GOAL","Insufficient information to enter the database");
				goal = null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return goal;
	}

	private ArrayList<Goal> loadGoals(JSONArray array) {
		ArrayList<Goal> goals = new ArrayList<Goal>();
		for (int i = 0; i < array.length(); i++) {
			try {
				// Calling each Goal node
				JSONObject c = array.getJSONObject(i);
				Goal goal = loadGoal(c);
				// Goals that fail the check in loadGoal come back as null and are dropped.
				if (goal != null)
					goals.add(goal);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return goals;
	}

	public static Card loadCard(JSONObject c) {
		Card card = new Card();

		try {
			String id = c.isNull("id")?"":c.getString("id");
			String match = c.isNull("match")?"":c.getString("match");
			String team = c.isNull("team")?"":c.getString("team");
			String playerID =  c.isNull("player")?"":c.getString("player");
			String time = c.isNull("time")?"":c.getString("time");

			// Checking data integrity
			if (!id.isEmpty() && !match.isEmpty() && !team.isEmpty()) {
				card.setId(id);
				card.setMatchID(match);
				card.setTeamID(team);
				card.setPlayerID(playerID);
				Log.v("Card Player Call",playerID);
				card.setTime(time);
			}
			else {
				Log.v("CARD","Insufficient information to enter the database");
				card = null;
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		return card;
	}

	private ArrayList<Card> loadCards(JSONArray array) {
		ArrayList<Card> cards = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			try {
				// Calling each Card node
				JSONObject c = array.getJSONObject(i);
				Card card = loadCard(c);
				if (card != null)
					cards.add(card);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cards;
	}

	public static NewsItem loadNew(Context context, JSONObject c, boolean downloadimages) {
		NewsItem newsItem = new NewsItem();

		try {
			String id = c.isNull("id")?"":c.getString("id");
			String title = c.isNull("title")?"":c.getString("title");
			String content = c.isNull("content")?"":c.getString("content");
			String notification = c.isNull("notification")?"":c.getString("notification");
			String imageUrl = c.isNull("image_url")?"":c.getString("image_url");
			//Replace localhost addresses
			imageUrl = imageUrl.replace("localhost",CURRENT_IP);
			imageUrl = imageUrl.replace("127.0.0.1",CURRENT_IP);

			// If the date or time is missing, the joined text still has its space, e.g. "
			// 14:05:00". That text fails to parse, dateString stays null, and the check below
			// rejects the item.
			String timeString = c.isNull("time")?"":c.getString("time");
			String input_date_string = c.isNull("date")?"":c.getString("date");
			String dateTimeString = input_date_string + " " + timeString;
			TimeZone UTC = TimeZone.getTimeZone("UTC");
			// The input format has seconds and the output does not, so a time of 14:05:30 is
			// stored as "14:05".
			DateFormat inputformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
			inputformat.setTimeZone(UTC);
			DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
			outputFormat.setTimeZone(UTC);
			Date date = null;
			String dateString = null;
			try {
				date = inputformat.parse(dateTimeString);
				dateString = outputFormat.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			String tag = c.isNull("tag")?"":c.getString("tag");
			String cat = c.isNull("cat")?"":c.getString("cat");

			// Checking data integrity
			if (!id.isEmpty() && !title.isEmpty() && !content.isEmpty() && dateString != null) {
				newsItem.setID(id);
				newsItem.setHeading(title);
				newsItem.setImageUrl(imageUrl);
				newsItem.setTime(timeString);
				newsItem.setDatetime(dateString);
				newsItem.setContent(content);
				newsItem.setTag(tag);
				newsItem.setCategory(cat);
				newsItem.setNotification(notification);

				// The image fetch and file write block the calling thread, so this branch must not
				// run on the main thread, where Android rejects network calls.
				if (downloadimages) {
					//Save image
					Bitmap bitmap = getBitmapFromURL(imageUrl);
					// The file name comes from the heading: "Big Win: Final!" becomes
					// "big_win:_final!" and then "big_win_final", saved as "big_win_final.png".
					// Items with the same heading share one file, and a failed download leaves the
					// image path null.
					newsItem.setImagePath(saveImageToInternal(context, bitmap, "News",
							newsItem.getHeading().toLowerCase().replace(" ", "_").replaceAll("[^A-Za-z0-9_]", "")));
				}
			}
			else {
				newsItem = null;
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		return newsItem;
	}

	/**
	 * Images are not downloaded here. Invalid items are dropped, so the list holds no null entries.
	 */
	private ArrayList<NewsItem> loadNews(JSONArray array) {
		ArrayList<NewsItem> newsItems = new ArrayList<>();

		// The try is per element, so one malformed entry does not stop the remaining news items.
		for (int i = 0; i < array.length(); i++) {
			try {
				//Reading in the news items
				JSONObject c = array.getJSONObject(i);
				NewsItem newsItem = loadNew(activity, c, false);
				if (newsItem != null)
					newsItems.add(newsItem);
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return newsItems;
	}

	/**
	 * Returns one category per distinct string, in the order each first appears among the items.
	 */
	private ArrayList<NewsCategory> loadNewsCategories(ArrayList<NewsItem> newsItems) {
		ArrayList<NewsCategory> newsCategories = new ArrayList<NewsCategory>();
		ArrayList<String> categories = new ArrayList<>();
		String category;

		for (NewsItem newsItem: newsItems) {
			category = newsItem.getCategory();
			if (!hasCategory(categories,category)) {
				NewsCategory newsCategory = new NewsCategory();
				newsCategory.setID(category);
				newsCategories.add(newsCategory);
				categories.add(category);
			}
		}

		return newsCategories;
	}

	/**
	 * TextUtils.equals is exact and case-sensitive and treats two nulls as equal.
	 */
	private boolean hasCategory(ArrayList<String> categories, String category) {
		for (String cat: categories) {
			if (TextUtils.equals(cat, category))
				return true;
		}
		return false;
	}

	public static Player loadPlayer(Context context, JSONObject c) {
		Player player = new Player();

		try {
			String id = c.isNull("id")?"":c.getString("id");
			String name = c.isNull("name")?"":c.getString("name");
			// The JSON "nickname" field becomes the player's short name.
			String shortname = c.isNull("nickname")?"":c.getString("nickname");
			String imageUrl = c.isNull("image_path")?"":c.getString("image_path");
			//Replace localhost addresses
			imageUrl = imageUrl.replace("localhost",CURRENT_IP);
			imageUrl = imageUrl.replace("127.0.0.1",CURRENT_IP);
			String age = c.isNull("age")?"":c.getString("age");
			String team = c.isNull("team_id")?"":c.getString("team_id");
			String role = c.isNull("role")?"":c.getString("role");
			String jersey = c.isNull("jersey")?"":c.getString("jersey");
			String weight = c.isNull("weight")?"":c.getString("weight");
			// Checking data integrity
			if (!id.isEmpty() && !name.isEmpty() && !team.isEmpty()) {
				player.setID(id);
				player.setName(name);
				player.setShortName(shortname);
				player.setImageUrl(imageUrl);
				player.setRole(role);
				player.setWeight(weight);
				player.setTeamID(team);
				player.setJerseyNumber(jersey);
				player.setAge(age);
			}
			else {
				Log.v("Player","Insufficient information to enter the database");
				player = null;
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		return player;
	}

	private ArrayList<Player> loadPlayers(JSONArray array) {
		ArrayList<Player> players = new ArrayList<>();

		for (int i = 0; i < array.length(); i++) {
			try {
				// Calling each Player node
				JSONObject c = array.getJSONObject(i);
				Player player = loadPlayer(activity, c);
				players.add(player);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return players;
	}

	/**
	 * Parses both sides on every call and returns one of them: number 1 gives the first team and
	 * any other value gives the second. Missing counts default to "0".
	 */
	public static MatchStat loadMatchStat(JSONObject c, int number) {
		// Temp MatchStat objects, one per team
		MatchStat matchStat1 = new MatchStat();
		MatchStat matchStat2 = new MatchStat();

		try {
			// Getting stuff from JSON
			String id = c.isNull(MATCHSTAT_ID)?"":c.getString(MATCHSTAT_ID);
			String match = c.isNull("match_id")?"":c.getString("match_id");
			String team1 = c.isNull(MATCHSTAT_1ST_TEAM_ID)?"":c.getString(MATCHSTAT_1ST_TEAM_ID);
			String team1_corners = c.isNull(MATCHSTAT_1ST_CORNERS)?"0":c.getString(MATCHSTAT_1ST_CORNERS);
			String team1_duels = c.isNull(MATCHSTAT_1ST_DUELS)?"0":c.getString(MATCHSTAT_1ST_DUELS);
			String team1_offsides = c.isNull(MATCHSTAT_1ST_OFFSIDES)?"0":c.getString(MATCHSTAT_1ST_OFFSIDES);
			String team1_possession = c.isNull(MATCHSTAT_1ST_POSSESSION)?"0":c.getString(MATCHSTAT_1ST_POSSESSION);
			String team1_shots = c.isNull(MATCHSTAT_1ST_SHOTS)?"0":c.getString(MATCHSTAT_1ST_SHOTS);
			String team2 = c.isNull(MATCHSTAT_2ND_TEAM_ID)?"0":c.getString(MATCHSTAT_2ND_TEAM_ID);
			String team2_corners = c.isNull(MATCHSTAT_2ND_CORNERS)?"0":c.getString(MATCHSTAT_2ND_CORNERS);
			String team2_duels = c.isNull(MATCHSTAT_2ND_DUELS)?"0":c.getString(MATCHSTAT_2ND_DUELS);
			String team2_offsides = c.isNull(MATCHSTAT_2ND_OFFSIDES)?"0":c.getString(MATCHSTAT_2ND_OFFSIDES);
			String team2_possession = c.isNull(MATCHSTAT_2ND_POSSESSION)?"0":c.getString(MATCHSTAT_2ND_POSSESSION);
			String team2_shots = c.isNull(MATCHSTAT_2ND_SHOTS)?"0":c.getString(MATCHSTAT_2ND_SHOTS);
			// Checking data integrity
			if (id.isEmpty() || match.isEmpty()) {
				Log.v("MATCHSTAT","Insufficient information to enter the database");
				return null;
			}
			// Setting the 1st MatchStat object parameters
			matchStat1.setID(id+"-"+team1);
			matchStat1.setMatchId(match);
			matchStat1.setTeamId(team1);
			matchStat1.setCorners(team1_corners);
			matchStat1.setDuels(team1_duels);
			matchStat1.setOffSides(team1_offsides);
			matchStat1.setPossession(team1_possession);
			matchStat1.setShots(team1_shots);
			// Setting the 2nd MatchStat object parameters
			matchStat2.setID(id+"-"+team2);
			matchStat2.setMatchId(match);
			matchStat2.setTeamId(team2);
			matchStat2.setCorners(team2_corners);
			matchStat2.setDuels(team2_duels);
			matchStat2.setOffSides(team2_offsides);
			matchStat2.setPossession(team2_possession);
			matchStat2.setShots(team2_shots);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		if (number == 1)
			return matchStat1;
		else
			return matchStat2;
	}

	private ArrayList<MatchStat> loadMatchStats(JSONArray array) {
		ArrayList<MatchStat> matchStats = new ArrayList<>();

		for (int i = 0; i < array.length(); i++) {
			try {
				// Calling each match stat node
				JSONObject c = array.getJSONObject(i);
				// Each JSON row is parsed twice, once per side, and adds two entries in order:
				// first team, then second.
				MatchStat matchStat1 = loadMatchStat(c,1);
				MatchStat matchStat2 = loadMatchStat(c,2);
				matchStats.add(matchStat1);
				matchStats.add(matchStat2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return matchStats;
	}

	public static LineUp loadLineUp(JSONObject c, int number) {
		// Temp LineUp objects, one per team
		LineUp line1 = new LineUp();
		LineUp line2 = new LineUp();

		try {
			// Getting stuff from JSON
			String id = c.getString(LINEUP_ID);
			String match = c.isNull(LINEUP_MATCH_ID)?"":c.getString(LINEUP_MATCH_ID);

			String team1 = c.isNull(LINEUP_1ST_TEAM)?"":c.getString(LINEUP_1ST_TEAM);
			String team1_one = c.isNull(LINEUP_1ST_ONE)?"":c.getString(LINEUP_1ST_ONE);
			String team1_two = c.isNull(LINEUP_1ST_TWO)?"":c.getString(LINEUP_1ST_TWO);
			String team1_three = c.isNull(LINEUP_1ST_THREE)?"":c.getString(LINEUP_1ST_THREE);
			String team1_four = c.isNull(LINEUP_1ST_FOUR)?"":c.getString(LINEUP_1ST_FOUR);
			String team1_five = c.isNull(LINEUP_1ST_FIVE)?"":c.getString(LINEUP_1ST_FIVE);
			String team1_six = c.isNull(LINEUP_1ST_SIX)?"":c.getString(LINEUP_1ST_SIX);
			String team1_seven = c.isNull(LINEUP_1ST_SEVEN)?"":c.getString(LINEUP_1ST_SEVEN);
			String team1_eight = c.isNull(LINEUP_1ST_EIGHT)?"":c.getString(LINEUP_1ST_EIGHT);
			String team1_nine = c.isNull(LINEUP_1ST_NINE)?"":c.getString(LINEUP_1ST_NINE);
			String team1_ten = c.isNull(LINEUP_1ST_TEN)?"":c.getString(LINEUP_1ST_TEN);
			String team1_eleven = c.isNull(LINEUP_1ST_ELEVEN)?"":c.getString(LINEUP_1ST_ELEVEN);
			String team2 = c.isNull(LINEUP_2ND_TEAM)?"":c.getString(LINEUP_2ND_TEAM);
			String team2_one = c.isNull(LINEUP_2ND_ONE)?"":c.getString(LINEUP_2ND_ONE);
			String team2_two = c.isNull(LINEUP_2ND_TWO)?"":c.getString(LINEUP_2ND_TWO);
			String team2_three = c.isNull(LINEUP_2ND_THREE)?"":c.getString(LINEUP_2ND_THREE);
			String team2_four = c.isNull(LINEUP_2ND_FOUR)?"":c.getString(LINEUP_2ND_FOUR);
			String team2_five = c.isNull(LINEUP_2ND_FIVE)?"":c.getString(LINEUP_2ND_FIVE);
			String team2_six = c.isNull(LINEUP_2ND_SIX)?"":c.getString(LINEUP_2ND_SIX);
			String team2_seven = c.isNull(LINEUP_2ND_SEVEN)?"":c.getString(LINEUP_2ND_SEVEN);
			String team2_eight = c.isNull(LINEUP_2ND_EIGHT)?"":c.getString(LINEUP_2ND_EIGHT);
			String team2_nine = c.isNull(LINEUP_2ND_NINE)?"":c.getString(LINEUP_2ND_NINE);
			String team2_ten = c.isNull(LINEUP_2ND_TEN)?"":c.getString(LINEUP_2ND_TEN);
			String team2_eleven = c.isNull(LINEUP_2ND_ELEVEN)?"":c.getString(LINEUP_2ND_ELEVEN);

			// Setting the 1st LineUp object parameters
			line1.setID(id+"-"+team1);
			line1.setMatchId(match);
			line1.setTeamId(team1);
			line1.setOne(team1_one);
			line1.setTwo(team1_two);
			line1.setThree(team1_three);
			line1.setFour(team1_four);
			line1.setFive(team1_five);
			line1.setSix(team1_six);
			line1.setSeven(team1_seven);
			line1.setEight(team1_eight);
			line1.setNine(team1_nine);
			line1.setTen(team1_ten);
			line1.setEleven(team1_eleven);
			// Setting the 2nd LineUp object parameters
			line2.setID(id+"-"+team2);
			line2.setMatchId(match);
			line2.setTeamId(team2);
			line2.setOne(team2_one);
			line2.setTwo(team2_two);
			line2.setThree(team2_three);
			line2.setFour(team2_four);
			line2.setFive(team2_five);
			line2.setSix(team2_six);
			line2.setSeven(team2_seven);
			line2.setEight(team2_eight);
			line2.setNine(team2_nine);
			line2.setTen(team2_ten);
			line2.setEleven(team2_eleven);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		if (number == 1)
			return line1;
		else
			return line2;
	}

	private ArrayList<LineUp> loadLineUps(JSONArray array) {
		ArrayList<LineUp> lineUps = new ArrayList<>();

		for (int i = 0; i < array.length(); i++) {
			try {
				// Calling each lineup node
				JSONObject c = array.getJSONObject(i);
				// Each JSON row adds two lineups, first team then second, so the list has twice as
				// many entries as the array.
				LineUp lineUp1 = loadLineUp(c,1);
				LineUp lineUp2 = loadLineUp(c,2);
				lineUps.add(lineUp1);
				lineUps.add(lineUp2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return lineUps;
	}

	/**********************************************************************************
	 * HELPER METHODS
	 **********************************************************************/
	public static boolean isNumeric(String str)
	{
		// Accepts "12", "-3" and "2.5", and rejects "", "+4", ".5" and "1e5". The argument must
		// not be null.
		return str.matches("-?\\d+(\\.\\d+)?");  //match a number with optional -
	}

	/**********************************************************************
	 * DOWNLOAD TASKS
	 **********************************************************************/
	private class GetItems extends AsyncTask<Void, Void, Void> {
		// URL to get JSON Object
		public static final String url = CURRENT_SITE + "wp-admin/admin-ajax.php?action=loaditems";
		/**
		 * The raw response; null when the request was not made or returned nothing.
		 */
		String jsonStr;
		// Set once a response has been read as a JSON object; otherwise the sync failed.
		boolean loaded;
		private ArrayList<Team> teams = new ArrayList<>();
		/**
		 * Runs on the UI thread before doInBackground; when offline, the dialog is dismissed at
		 * once and doInBackground then skips the request.
		 */
		@Override
		protected void onPreExecute() {
			if (!ConnectionCheck.isNetworkConnected(activity)) {
				if (mLoading != null) {
					mLoading.dismiss();
				}
			}
			super.onPreExecute();
		}
		/**
		 * Runs on a worker thread, so the blocking request and all database writes happen off the
		 * UI thread.
		 */
		@Override
		protected Void doInBackground(Void... arg0) {
			// Fetch the JSON content from the server and store it in the database
			ServiceHandler sh = new ServiceHandler();
			// Making a request to url and getting response
			if (!ConnectionCheck.isNetworkConnected(activity)) {
				if (mLoading != null) {
					mLoading.dismiss();
				}
			}
			else {
				// Only a null response is treated as no data; any other text goes on to JSON
				// parsing.
				jsonStr = sh.makeServiceCall(url, ServiceHandler.GET);
				// Printing out the responce
				Log.d("Response: ", "> " + jsonStr);
				if (jsonStr!= null) {
					DBHelper db = new DBHelper(activity);
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(jsonStr);
					} catch (JSONException e) {
						e.printStackTrace();
						// If the response is not a JSON object, parsing stops here, and
						// onPostExecute reports failure.
						return null;
					}
					// Set as soon as the top-level object parses, so a response with none of the
					// expected arrays still counts as a successful sync.
					loaded = true;
					// Storing leagues in the database
					try {
						// Calling each node array
						JSONArray leagues = jsonObject.getJSONArray("leagues");
						db.updateLeagues(loadLeagues(leagues));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Storing venues in the database
					try {
						// Calling each node array
						JSONArray venues = jsonObject.getJSONArray("venues");
						db.updateVenues(loadVenues(venues));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Storing teams in the database
					try {
						// Calling each node array
						JSONArray teams = jsonObject.getJSONArray("teams");
						db.updateTeams(loadTeams(teams));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Storing matches in the database
					try {
						// Calling each match node
						JSONArray array = jsonObject.getJSONArray("matches");
						// This must stay after the teams and venues sections, because loadMatch
						// resolves those ids through the database.
						ArrayList<Match> matches = loadMatches(array,db);
						// loadMatchDates sorts the matches in place, so updateMatches receives
						// them in sorted order.
						ArrayList<MatchDate> matchDates = loadMatchDates(matches);
						db.updateMatches(matches);
						db.updateMatchDates(matchDates);
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
					// Storing goals in the database
					try {
						// Calling each goal node
						JSONArray goals = jsonObject.getJSONArray("scores");
						db.updateGoals(loadGoals(goals));
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
					// Storing Yellow Cards in the database
					try {
						// Calling each yellow card node
						JSONArray yellows = jsonObject.getJSONArray("yellows");
						db.updateYellows(loadCards(yellows));
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
					// Storing Red Cards in the database
					try {
						// Calling each red card node
						JSONArray reds = jsonObject.getJSONArray("reds");
						db.updateReds(loadCards(reds));
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
					// Storing news in the database
					try {
						// Calling each news node
						JSONArray array = jsonObject.getJSONArray("news");
						// Items are parsed without downloading images, and their categories are
						// taken from the items that passed validation.
						ArrayList<NewsItem> newsItems = loadNews(array);
						ArrayList<NewsCategory> newsCategories = loadNewsCategories(newsItems);
						db.updateNews(newsItems);
						db.updateNewsCategories(newsCategories);
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
					// Storing players in the database
					try {
						// Calling each player node
						JSONArray players = jsonObject.getJSONArray("players");
						db.updatePlayers(loadPlayers(players));
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
					// Storing match stats in the database
					try {
						// Calling each match stat node
						JSONArray matchstats = jsonObject.getJSONArray("matchstats");
						db.updateMatchStat(loadMatchStats(matchstats));
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
					// Storing lineups in the database
					try {
						// Calling each lineup node
						JSONArray lineups = jsonObject.getJSONArray("lineups");
						db.updateLineUp(loadLineUps(lineups));
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
					// Storing league points in the database
					try {
						// Calling each league stat node
						JSONArray array = jsonObject.getJSONArray("leagueStats");
						db.updateLeaguePoints(loadLeaguePoints(array));
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else {
					Log.e("ServiceHandler", "Couldn't get any data from url");
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after doInBackground, including when it returned early.
			super.onPostExecute(result);
			SharedPreferences settings = activity.getSharedPreferences("AppPrefsFile", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// "app_loaded" is only ever set to true here and never cleared, so a later failed sync
			// leaves an earlier success recorded.
			if (loaded) {
				editor.putBoolean("app_loaded",true);
				editor.commit();
			}
			// Cleared on every completion, whether or not the sync succeeded.
			editor.putBoolean("loading_db",false);
			editor.commit();
			// Dismiss the progress dialog
			if (mLoading != null)
				mLoading.dismiss();
			// A failed sync calls only the failure listener, if one is registered. A registered
			// success listener takes the place of the local "refresh" broadcast; only one of the
			// two fires.
			if (!loaded) {
				if (onSyncFailureListener != null)
					onSyncFailureListener.onSync();
			}
			else if (onSyncSuccessListener != null)
				onSyncSuccessListener.onSync();
			else {
				// Receivers must register with LocalBroadcastManager for the action "refresh"; the
				// extra tells them which refresh is meant.
				Intent intent = new Intent("refresh");
				intent.putExtra("MESSAGE", "refresh_activities");
				LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
			}
		}
	}

	/**********************************************************************
	 * HELPER METHODS
	 **********************************************************************/
	public static Bitmap getBitmapFromURL(String link)
	{
		Bitmap bitmap = null;
		try
		{
			Log.v("Downloading from ",link);
			URL url = new URL(link);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(input);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Writes the bitmap as a PNG into the app's private files directory under name + ".png";
	 * folderName does not change the path. PNG is lossless, so the quality value has no effect.
	 * The method returns null only when the bitmap or context is null.
	 */
	private static String saveImageToInternal(Context context, Bitmap bmp, String folderName, String name) {
		String result = null;
		if (bmp != null && context != null) {
			FileOutputStream fos = null;
			try {
				// MODE_PRIVATE replaces any existing file of the same name.
				fos = context.openFileOutput(name + ".png", Context.MODE_PRIVATE);
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			result = name + ".png";
		}
		return result;
	}

	public static Comment loadComment(Context context, JSONObject cObject) {
		Comment comment = new Comment();

		try {
			// All fields use getString without guards, so the first missing key stops parsing, and
			// the comment is returned with only the fields set before that point.
			comment.setContext(context);
			comment.setID(cObject.getString("comment_ID"));
			comment.setPostID(cObject.getString("comment_post_ID"));
			comment.setDateString(cObject.getString("comment_date"));
			comment.setContent(cObject.getString("comment_content"));
			comment.setReplyID(cObject.getString("comment_parent"));
			if (cObject.has("user")) {
				JSONObject uObject = cObject.getJSONObject("user");
				// The user's id and user name come from the nested "user" object, while the email
				// and full name come from the comment object itself.
				comment.setUserID(uObject.getString("ID"));
				User user = new User();
				user.setContext(context);
				user.setID(uObject.getString("ID"));
				user.setEmail_address(cObject.getString("comment_author_email"));
				user.setUserName(uObject.getString("post_title"));
				// The thumbnail is optional and is left unset when absent.
				if (cObject.has("user_thumbnail"))
					user.setImageUrl(cObject.getString("user_thumbnail"));
				user.setFull_name(cObject.getString("comment_author"));

				comment.setUser(user);
			}
			if (cObject.has("likes")) {
				JSONArray likesArray = cObject.getJSONArray("likes");
				JSONObject object;
				ArrayList<Like> likes = new ArrayList<>();
				Like like;
				// One Like is built per element; a malformed like ends parsing of this comment,
				// and likes read so far are not attached.
				for (int i=0; i<likesArray.length();i++) {
					object = likesArray.getJSONObject(i);
					like = new Like(context);
					like.setID(object.getString("like_id"));
					like.setCommentID(object.getString("like_comment_ID"));
					like.setUserID(object.getString("like_user_id"));
					like.setPostID(object.getString("like_post_ID"));
					likes.add(like);
				}
				comment.setLikes(likes);
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return comment;
	}

	public static ArrayList<Comment> loadComments(Context context, JSONArray array) {
		ArrayList<Comment> comments = new ArrayList<>();

		for (int i=0; i<array.length();i++) {
			try {
				JSONObject c = array.getJSONObject(i);
				Comment comment = loadComment(context,c);
				// Comments that failed partway through parsing are still added, with whatever
				// fields were set.
				comments.add(comment);
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return comments;
	}

	public static Like loadLike(Context context, JSONObject cObject) {
		Like like = new Like(context);

		try {
			// "like_id" is read first, so a missing key stops all four reads; the null-id check
			// below then turns that case into a null result.
			like.setID(cObject.getString("like_id"));
			like.setPostID(cObject.getString("like_post_ID"));
			like.setCommentID(cObject.getString("like_comment_ID"));
			like.setUserID(cObject.getString("like_user_id"));
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		if (like.getID() == null)
			like = null;

		return like;
	}

	public static ArrayList<Like> loadLikes(Context context, JSONArray array) {
		ArrayList<Like> likes = new ArrayList<>();

		for (int i=0; i<array.length();i++) {
			try {
				JSONObject c = array.getJSONObject(i);
				Like like = loadLike(context,c);
				// Likes that loadLike returned as null are dropped, so the list holds no null
				// entries.
				if (like != null)
					likes.add(like);
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return likes;
	}
}
