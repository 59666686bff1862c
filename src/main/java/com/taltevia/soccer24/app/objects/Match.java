/*
 * Models one football match as a mutable object that Android components can pass around as a
 * Parcelable and that sorts by its parsed date. Setters fill in the teams, venue, date and flags,
 * and many of them return this so calls can be chained. setTeams copies each team's goals and
 * cards into match-wide lists. The date setters parse the date string into a UTC Date, and
 * compareTo orders matches by that Date. Status checks compare the string fields period, nature,
 * opened and comments_fetched against fixed constants. writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package com.taltevia.soccer24.app.objects;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.taltevia.soccer24.app.items.Goal;
import com.taltevia.soccer24.app.social.Commentary;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Match implements Parcelable, Comparable<Match>{

    public static int HAS_STATS = 1;
    public static int HAS_LINEUPS = 1;

    /**
     * isLive and isFixture compare nature against these values. No method here checks PAST_MATCH.
     */
    public static String LIVE_MATCH = "live";
    public static String FUTURE_MATCH = "future";
    public static String PAST_MATCH = "past";


    /**
     * The period checks below compare period against these exact strings. TextUtils.equals is
     * case-sensitive, so "Half_Time" matches none of them.
     */
    public static String FIRST_HALF = "kick_off";
    public static String HALF_TIME = "half_time";
    public static String SECOND_HALF = "second_half";
    public static String EXTRA_TIME = "extra_time";
    public static String FULL_TIME = "full_time";

    private String ID;
    private League league;
    private MatchTeam winner;
    private MatchTeam loser;
    private MatchTeam team1;
    private MatchTeam team2;
    /**
     * Only setLive and getLive use this flag. isLive ignores it and reads nature instead.
     */
    private Boolean live;
    private Boolean drew = false;
    private String endTime;
    /**
     * Both flags are stored as text. isOpened and isCommentsFetched treat only the exact string
     * "true" as set, so null, "TRUE" or "1" all read as not set.
     */
    private String opened = "false";
    private String comments_fetched = "false";

    /**
     * Starts empty, so isLive and isFixture both return false until setNature gives it a value.
     */
    private String nature = "";
    private String period;
    private String currentTime = "";

    private String name;


    /**
     * setTeams fills these lists from both teams. setGoals, setYellows and setReds swap in a new
     * list instead of merging.
     */
    private ArrayList<Goal> goals = new ArrayList<Goal>();
    private ArrayList<Yellow> yellows = new ArrayList<Yellow>();
    private ArrayList<Red> reds = new ArrayList<Red>();
    private ArrayList<Commentary> commentaries = new ArrayList<Commentary>();

    /**
     * hasMatchStats and hasLineUp count any non-empty text as present, so "0" means yes and only
     * "" means no. These checks need the field to be non-null.
     */
    private String hasStats = "";
    private String hasLineUps = "";
    private String matchDateTopic;
    private String silentPost;
    /**
     * Holds the cached result of isSilent after its first call.
     */
    private Boolean silent;

    /**
     * Stays null until getMatchSettings creates it on first use.
     */
    private MatchSettings matchSettings;

    public Match() {}

    /**
     * Calls setTeams first, so both teams must be non-null. Then it parses matchDate the same way
     * setMatchDate does; a null matchDate leaves dateTime null.
     */
    public Match(MatchTeam team1, MatchTeam team2, String matchId, String matchDate) {
        setTeams(team1, team2);
        this.matchDate = matchDate;
        this.matchId = matchId;

        if(matchDate != null) {
            TimeZone UTC = TimeZone.getTimeZone("UTC");

            DateFormat inputf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
            inputf1.setTimeZone(UTC);

            DateFormat inputf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            inputf2.setTimeZone(UTC);

            Date date = null;

            // Try date with time first, then date only
            try {
                date = inputf1.parse(matchDate);
            }
            catch (ParseException e) {
                try {
                    date = inputf2.parse(matchDate);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }
            // If neither pattern fits, date is still null here. dateTime then ends up null, and
            // compareTo reports this match as equal to any other.
            this.dateTime = date;
        }
    }

    /**
     * Reports true only once a League object has been attached through setLeague or read back from
     * a parcel.
     */
    public Boolean hasInfo() {
        return league != null;
    }

    public boolean isFirstHalf() { return TextUtils.equals(getPeriod(), FIRST_HALF); }
    public boolean isHalfTime() { return TextUtils.equals(getPeriod(), HALF_TIME); }
    public boolean isSecondHalf() { return TextUtils.equals(getPeriod(), SECOND_HALF); }
    public boolean isExtraTime() { return TextUtils.equals(getPeriod(), EXTRA_TIME); }
    public boolean isFullTime() { return TextUtils.equals(getPeriod(), FULL_TIME); }
    public boolean isOpened() { return TextUtils.equals(opened, "true"); }
    public boolean isCommentsFetched() { return TextUtils.equals(comments_fetched, "true");}


    /**
     * Builds a bare match that carries only its id. Teams, league and date stay null until they
     * are set.
     */
    public static Match newInstance(String matchId) {
        return new Match().setMatchId(matchId);
    }

    public Match setMatchId(String matchId) {
        this.matchId = matchId;
        return this;
    }

    /**
     * Appends each team's goals, then its yellows, then its reds to the match lists, team1 before
     * team2. It does not clear the lists first, so calling it twice adds the same events twice.
     * Both teams must be non-null.
     */
    public Match setTeams(MatchTeam team1, MatchTeam team2) {
        this.team1 = team1;
        this.team2 = team2;
        if(team1.hasGoals()) {
            for(Goal goal : getTeam1().getGoals()) {
                goals.add(goal);
            }
        }

        if(team2.hasGoals()) {
            for(Goal goal : getTeam2().getGoals()) {
                goals.add(goal);
            }
        }

        if(team1.hasYellows()) {
            for(Yellow yellow : getTeam1().getYellows()) {
                yellows.add(yellow);
            }
        }

        if(team2.hasYellows()) {
            for(Yellow yellow : getTeam2().getYellows()) {
                yellows.add(yellow);
            }
        }

        if(team1.hasReds()) {
            for(Red red : getTeam1().getReds()) {
                reds.add(red);
            }
        }

        if(team2.hasReds()) {
            for(Red red : getTeam2().getReds()) {
                reds.add(red);
            }
        }
        return this;
    }

    public Match setMatchPlace(Venue matchPlace) {
        this.matchPlace = matchPlace;
        return this;
    }

    public Match setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    /**
     * A null matchDate stores null but leaves any earlier dateTime unchanged.
     */
    public Match setMatchDate(String matchDate) {
        this.matchDate = matchDate;

        if(matchDate != null) {
            TimeZone UTC = TimeZone.getTimeZone("UTC");

            DateFormat inputf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
            inputf1.setTimeZone(UTC);

            DateFormat inputf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            inputf2.setTimeZone(UTC);

            Date date = null;

            try {
                date = inputf1.parse(matchDate);
            }
            catch (ParseException e) {
                // A date string with no time part fails the first pattern and is read here as
                // midnight UTC of that day.
                try {
                    date = inputf2.parse(matchDate);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }
            this.dateTime = date;
        }
        return this;
    }

    public Match setTimeOfPlay(String timeOfPlay) {
        this.timeOfPlay = timeOfPlay;
        return this;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setName(String name) { this.name = name; }

    public void setLeague(League league) { this.league = league;}

    public void setWinner(MatchTeam winner) { this.winner = winner; }

    public void setLoser(MatchTeam loser) { this.loser = loser; }

    /**
     * Unlike setTeams, setTeam1 and setTeam2 only swap the reference; the goal and card lists keep
     * the old team's events.
     */
    public void setTeam1(MatchTeam team1) { this.team1 = team1; }

    public void setTeam2(MatchTeam team2) { this.team2 = team2; }

    public void setLive(Boolean live) { this.live = live; }

    public void setDrew(Boolean drew) { this.drew = drew; }

    public void setEndTime(String endTime) { this.endTime = endTime; }

    public String getNature() { return nature; }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public void setPeriod(String period) { this.period = period; }

    public String getPeriod() {
        return period;
    }

    public String getName() { return name; }

    public String getOpened() { return opened; }

    public void setOpened(String opened) { this.opened = opened; }

    public String getComments_fetched() { return comments_fetched; }

    public void setComments_fetched(String comments_fetched) {
        this.comments_fetched = comments_fetched;
    }

    public League getLeague() { return league; }

    public MatchTeam getLoser() { return loser; }

    public Boolean getLive() {
        return live;
    }

    public Boolean getDrew() {
        return drew;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getID() {
        return ID;
    }

    public String getMatchId() { return matchId; }

    public MatchTeam getTeam1() {
        return team1;
    }

    public MatchTeam getTeam2() {
        return team2;
    }

    public Venue getMatchPlace() {
        return matchPlace;
    }

    public String getMatchDate() {
        return matchDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTimeOfPlay() {
        return timeOfPlay;
    }

    public MatchTeam getWinner() { return winner; }

    public Boolean hasGoals() { return goals.size() > 0; }

    public void setGoals(ArrayList<Goal> goals) {
        this.goals = goals;
    }

    public ArrayList<Goal> getGoals() {
        return goals;
    }

    public Boolean hasYellows() { return yellows.size() > 0; }

    public void setYellows(ArrayList<Yellow> yellows) { this.yellows = yellows; }

    public ArrayList<Yellow> getYellows() {
        return yellows;
    }

    public Boolean hasReds() { return reds.size() > 0; }

    public void setReds(ArrayList<Red> reds) { this.reds = reds;}

    public ArrayList<Red> getReds() { return reds; }

    public Boolean hasMatchStats() { return !hasStats.isEmpty(); }

    public Boolean hasLineUp() { return !hasLineUps.isEmpty(); }

    /**
     * If leagueID is non-empty, league is dereferenced, so league must already be set whenever a
     * league id is present.
     */
    public Boolean hasLeagueTable() { return (leagueID != null && !leagueID.isEmpty()) && league.getHasTable(); }

    public MatchStat getMatchStat() {
        return matchStat;
    }

    public void setMatchStat(MatchStat matchStat) {
        this.matchStat = matchStat;
    }

    public LineUp getLineUp() {
        return lineUp;
    }

    public void setLineUp(LineUp lineUp) {
        this.lineUp = lineUp;
    }

    public String getLeagueID() {
        return leagueID;
    }

    public void setLeagueID(String leagueID) {
        this.leagueID = leagueID;
    }

    protected String getDefaultImage() {
        // Default image
        return "logos/default_news.png";
    }

    public String getHasStats() {
        return hasStats;
    }

    public void setHasStats(String hasStats) {
        this.hasStats = hasStats;
    }

    public String getHasLineUps() {
        return hasLineUps;
    }

    public void setHasLineUps(String hasLineUps) {
        this.hasLineUps = hasLineUps;
    }

    /**
     * Reads nature, not the live flag.
     */
    public Boolean isLive() { return TextUtils.equals(nature, LIVE_MATCH); }

    public Boolean isFixture() { return TextUtils.equals(nature, FUTURE_MATCH); }

    public Date getDateTime() { return dateTime; }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getMatchDateTopic() {
        return matchDateTopic;
    }

    public void setMatchDateTopic(String matchDateTopic) {
        this.matchDateTopic = matchDateTopic;
    }

    public String getSilentPost() {
        return silentPost;
    }

    public void setSilentPost(String silentPost) {
        this.silentPost = silentPost;
    }

    /**
     * The first call fixes the answer: it is true only if silentPost is exactly "silent". Later
     * calls to setSilentPost do not change it.
     */
    public Boolean isSilent() {
        if(silent != null) {
            return silent;
        } else {
            silent = TextUtils.equals(silentPost, "silent");
            return silent;
        }
    }

    public Boolean hasCommentaries() { return commentaries.size() > 0; }
    public ArrayList<Commentary> getCommentaries() {
        return commentaries;
    }

    public void setCommentaries(ArrayList<Commentary> commentaries) {
        this.commentaries = commentaries;
    }

    /**
     * On first call, creates settings with every event notification switched on and the ID this
     * match has at that moment. Later calls to setID do not update it.
     */
    public MatchSettings getMatchSettings() {
        if(matchSettings == null) {
            matchSettings = new MatchSettings();
            matchSettings.setID(getID());
            matchSettings.setAllEnabled(true);
        }
        return matchSettings;
    }

    public void setMatchSettings(MatchSettings matchSettings) {
        this.matchSettings = matchSettings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields must be written in the exact order the Parcel constructor reads them. winner, loser,
     * live, drew, endTime, name, period, commentaries, the silent fields, matchSettings and
     * dateTime are not written.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(ID);
        out.writeValue(team1);
        out.writeValue(team2);
        out.writeValue(matchPlace);
        out.writeString(matchDate);
        out.writeString(startTime);
        out.writeString(timeOfPlay);
        out.writeString(matchId);
        out.writeList(goals);

        out.writeList(yellows);
        out.writeList(reds);
        out.writeValue(matchStat);
        out.writeValue(lineUp);
        out.writeValue(league);

        out.writeString(hasStats);
        out.writeString(hasLineUps);
        out.writeString(nature);
        out.writeString(currentTime);
        out.writeString(opened);
        out.writeString(comments_fetched);
        out.writeString(leagueID);
    }

    /**
     * Field initializers run before this body, so fields that are not read keep their defaults.
     * For example, drew stays false, and dateTime, period and commentaries stay null or empty
     * until set again.
     */
    private Match(Parcel in) {
        ID = in.readString();
        team1 = (MatchTeam)in.readValue(MatchTeam.class.getClassLoader());
        team2 = (MatchTeam)in.readValue(MatchTeam.class.getClassLoader());
        matchPlace = (Venue)in.readValue(Venue.class.getClassLoader());
        matchDate = in.readString();
        startTime = in.readString();
        timeOfPlay = in.readString();
        matchId = in.readString();
        // readArrayList returns an untyped list, and the cast to each element type is not checked
        // here.
        goals = in.readArrayList(Goal.class.getClassLoader());

        yellows = in.readArrayList(Yellow.class.getClassLoader());
        reds = in.readArrayList(Red.class.getClassLoader());
        matchStat = (MatchStat)in.readValue(MatchStat.class.getClassLoader());
        lineUp = (LineUp)in.readValue(LineUp.class.getClassLoader());
        league = (League)in.readValue(League.class.getClassLoader());
        hasStats = in.readString();
        hasLineUps = in.readString();
        nature = in.readString();
        currentTime = in.readString();
        opened = in.readString();
        comments_fetched = in.readString();
        leagueID = in.readString();

    }

    public static final Parcelable.Creator<Match> CREATOR
            = new Parcelable.Creator<Match>() {
        public Match createFromParcel(Parcel in) {
            return new Match(in);
        }

        public Match[] newArray(int size) {
            return new Match[size];
        }
    };

    private String leagueID;


    /**
     * Set by parsing the match date or by setDateTime. It is not parcelled, so a match read from a
     * parcel has a null dateTime until one of those runs.
     */
    Date dateTime;
    private MatchStat matchStat;

    private Venue matchPlace;

    private LineUp lineUp;

    private String matchDate;
    private String startTime;
    private String timeOfPlay;
    private String matchId;

    /**
     * Sorts ascending by dateTime. If either match has no dateTime the result is 0, so undated
     * matches keep their relative order under a stable sort.
     */
    @Override
    public int compareTo(Match match) {
        return (dateTime != null && match.getDateTime() != null) ? getDateTime().compareTo(match.getDateTime()) : 0;
    }
}
