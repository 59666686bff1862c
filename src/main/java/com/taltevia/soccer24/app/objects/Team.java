/*
 * Describes a club: names and logo, squad lists, match history split by result, a league link with
 * table stats, news and a top-team flag. Helpers such as getShortName, isTopTeam and the has*
 * checks derive answers from these fields with null guards. Only part of the state is parceled
 * (ID, logo, names, matches, league stats, league ID, league and top), so favorite, country, the
 * squad, the news and the won, drew and lost lists come back as defaults after crossing a Parcel.
 */
package com.taltevia.soccer24.app.objects;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.taltevia.soccer24.app.items.Item;
import com.taltevia.soccer24.app.items.LeaguePoints;

import java.util.ArrayList;

public class Team extends Thumby implements Parcelable {
	/**
	 * Boxed but initialized to false, so isFavorite returns false rather than null unless
	 * setFavorite(null) is called.
	 */
	private Boolean favorite = false;
	private String assetLogo;
	private String name;
	private String shortName;
	private String top;

	public void setID(String ID) {
		super.setID(ID);
	}

	public String getShortName() {
		// Falls back to the full name when shortName is null, empty or the text "null" in any
		// letter case; for example "NULL" yields name, while "ABC" is returned as is.
		return shortName != null && !this.shortName.isEmpty() && !this.shortName.equalsIgnoreCase("null") ? this.shortName : this.name;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	private Player coach;
	private ArrayList<Player> managers;
	private ArrayList<Player> goalies;
	private ArrayList<Player> players;

	public Team() {
	}

	public Player getCoach() {
		return coach;
	}

	public void setCoach(Player coach) {
		this.coach = coach;
	}

	public ArrayList<Player> getManagers() {
		return managers;
	}

	public void setManagers(ArrayList<Player> managers) {
		this.managers = managers;
	}

	public ArrayList<Player> getGoalies() {
		return goalies;
	}

	public void setGoalies(ArrayList<Player> goalies) {
		this.goalies = goalies;
	}

	public ArrayList<Player> getPlayers() {
		return players;
	}

	public void setPlayers(ArrayList<Player> players) {
		this.players = players;
	}

	public Boolean hasPlayers() {
		return players != null && players.size() > 0;
	}

	public Boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(Boolean favorite) {
		this.favorite = favorite;
	}

	public void setAssetLogo(String assetLogo) {
		this.assetLogo = assetLogo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAssetLogo() {
		return assetLogo;
	}

	public String getName() {
		return name;
	}

	private ArrayList<Match> matches;
	private ArrayList<Match> wonMatches;
	private ArrayList<Match> drewMatches;
	private ArrayList<Match> lostMatches;

	public ArrayList<Match> getMatches() {
		return matches;
	}

	public void setMatches(ArrayList<Match> matches) {
		this.matches = matches;
	}

	public ArrayList<Match> getWonMatches() {
		return wonMatches;
	}

	public void setWonMatches(ArrayList<Match> wonMatches) {
		this.wonMatches = wonMatches;
	}

	public ArrayList<Match> getDrewMatches() {
		return drewMatches;
	}

	public void setDrewMatches(ArrayList<Match> drewMatches) {
		this.drewMatches = drewMatches;
	}

	public ArrayList<Match> getLostMatches() {
		return lostMatches;
	}

	public void setLostMatches(ArrayList<Match> lostMatches) {
		this.lostMatches = lostMatches;
	}

	private LeaguePoints leagueStats;

	public LeaguePoints getLeagueStats() {
		return leagueStats;
	}

	public void setLeagueStats(LeaguePoints leagueStats) {
		this.leagueStats = leagueStats;
	}

	private ArrayList<Item> news;

	public Boolean hasNews() {
		return news != null && news.size() > 0;
	}

	public ArrayList<Item> getNews() {
		return news;
	}

	public void setNews(ArrayList<Item> news) {
		this.news = news;
	}

	private String country;
	private String leagueID;
	private League league;
	/**
	 * True only when a league is attached and that league reports a table.
	 */
	public Boolean hasInfo() {
		return league != null && league.getHasTable();
	}
	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

    public String getLeagueID() {
        return leagueID;
    }

    public void setLeagueID(String leagueID) {
        this.leagueID = leagueID;
    }

	/**
	 * Reads the ID field from Thumby directly, while setID above writes it through Thumby's
	 * setter.
	 */
	@Override
	public String getID() {
		return ID;
	}

	public League getLeague() {
		return league;
	}

	public void setLeague(League league) {
		this.league = league;
	}

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

	/**
	 * TextUtils.equals is null-safe, so a null top or any value other than exactly "1" counts as
	 * not top.
	 */
	public boolean isTopTeam() {
		return TextUtils.equals(top, "1");
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; a change to either must be
	 * mirrored in the other and in MatchTeam, which reads its own fields right after these.
	 */
	protected Team(Parcel in) {
		ID = in.readString();
		assetLogo = in.readString();
		name = in.readString();
		shortName = in.readString();
		// readList appends into an existing list, so matches must be created before reading.
		matches = new ArrayList<>();
		in.readList(matches, Match.class.getClassLoader());
		leagueStats = (LeaguePoints) in.readValue(LeaguePoints.class.getClassLoader());
		leagueID = in.readString();
		league = (League) in.readValue(League.class.getClassLoader());
		top = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(ID);
		out.writeString(assetLogo);
		out.writeString(name);
		out.writeString(shortName);
		out.writeList(matches);
		out.writeValue(leagueStats);
		out.writeString(leagueID);
		out.writeValue(league);
		out.writeString(top);
	}

	public static final Parcelable.Creator<Team> CREATOR = new Parcelable.Creator<Team>() {
		@Override
		public Team createFromParcel(Parcel in) {
			return new Team(in);
		}

		@Override
		public Team[] newArray(int size) {
			return new Team[size];
		}
	};
}
