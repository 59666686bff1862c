/*
 * Holds one side of a single match: its cards, goals, line-up, winner flag and per-match stats,
 * layered on the Team fields it inherits. Each of the card and goal lists carries a separate count
 * that its setter fills from the list size, and the has* checks read those counts rather than the
 * lists. writeToParcel and the Parcel constructor carry the whole object across Android
 * components, and they must write and read in the same order, with Team's fields first.
 */
package com.taltevia.soccer24.app.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltevia.soccer24.app.items.Goal;

import java.util.ArrayList;

public class MatchTeam extends Team implements Parcelable {

	private ArrayList<Yellow> yellows = new ArrayList<Yellow>();
	/**
	 * A snapshot of yellows.size() taken in setYellows or read from a parcel; items added later
	 * through getYellows leave it unchanged, so hasYellows can then disagree with the list.
	 */
	private int yellows_num = 0;
	private ArrayList<Red> reds = new ArrayList<Red>();
	private int reds_num = 0;
	private ArrayList<Goal> goals = new ArrayList<Goal>();
	private int goals_num = 0;
	/**
	 * Has three states: null until setWinner is called (or a null is parceled), then true or
	 * false, so callers unboxing it must allow for null.
	 */
	private Boolean winner;
	private ArrayList<Player> lineUp = new ArrayList<Player>();
	private MatchStat matchStat;

	public ArrayList<Yellow> getYellows() {
		return yellows;
	}

	/**
	 * Takes a raw ArrayList, so element types are not checked here; a null argument throws
	 * NullPointerException at size() after the field has already been replaced.
	 */
	public void setYellows(ArrayList yellows) {
		this.yellows = yellows;
		this.yellows_num = yellows.size();
	}

	public ArrayList<Red> getReds() {
		return reds;
	}

	public void setReds(ArrayList reds) {
		this.reds = reds;
		this.reds_num = reds.size();
	}

	public ArrayList<Goal> getGoals() {
		return goals;
	}

	public void setGoals(ArrayList goals) {
		this.goals = goals;
		this.goals_num = goals.size();
	}

	public int getYellows_num() {
		return yellows_num;
	}

	public Boolean hasYellows() {
		return yellows_num > 0;
	}

	public int getReds_num() {
		return reds_num;
	}

	public Boolean hasReds() {
		return reds_num > 0;
	}

	public int getGoals_num() {
		return goals_num;
	}

	public Boolean hasGoals() {
		return goals_num > 0;
	}

	public Boolean getWinner() {
		return winner;
	}

	/**
	 * Maps the match-level logo onto Team's asset logo, so getAssetLogo returns it.
	 */
	public void setLogo(String logo) {
		super.setAssetLogo(logo);
	}

	public void setName(String name) {
		super.setName(name);
	}

	private int numPlayers;

	public void setNumPlayers(int numPlayers) {
		this.numPlayers = numPlayers;
	}

	public void setWinner(Boolean winner) {
		this.winner = winner;
	}

	public int getNumPlayers() {
		return numPlayers;
	}

	public Boolean isWinner() {
		return winner;
	}

	private int shots;
	private int ballPossession;
	private int cornerKicks;
	private int offSides;

	public int getShots() {
		return shots;
	}

	public void setShots(int shots) {
		this.shots = shots;
	}

	public int getBallPossession() {
		return ballPossession;
	}

	public void setBallPossession(int ballPossession) {
		this.ballPossession = ballPossession;
	}

	public int getCornerKicks() {
		return cornerKicks;
	}

	public void setCornerKicks(int cornerKicks) {
		this.cornerKicks = cornerKicks;
	}

	public int getOffSides() {
		return offSides;
	}

	public void setOffSides(int offSides) {
		this.offSides = offSides;
	}

	public ArrayList<Player> getLineUp() {
		return lineUp;
	}

	public void setLineUp(ArrayList<Player> lineUp) {
		this.lineUp = lineUp;
	}

	/**
	 * Has no null guard, unlike Team.hasPlayers: after setLineUp(null) this throws.
	 */
	public Boolean hasLineUp() {
		return !this.lineUp.isEmpty();
	}

	public Boolean hasMatchStats() {
		return this.matchStat != null;
	}

	public MatchStat getMatchStat() {
		return matchStat;
	}

	public void setMatchStat(MatchStat matchStat) {
		this.matchStat = matchStat;
	}

	public MatchTeam() {
	}

	/**
	 * super(in) consumes Team's fields first, then the reads below follow writeToParcel field for
	 * field, replacing the empty lists set by the field initializers.
	 */
	protected MatchTeam(Parcel in) {
		super(in);
		numPlayers = in.readInt();
		yellows = in.readArrayList(Yellow.class.getClassLoader());
		yellows_num = in.readInt();
		reds = in.readArrayList(Red.class.getClassLoader());
		reds_num = in.readInt();
		goals = in.readArrayList(Goal.class.getClassLoader());
		goals_num = in.readInt();
		winner = (Boolean) in.readValue(Boolean.class.getClassLoader());
		lineUp = in.readArrayList(Player.class.getClassLoader());
		matchStat = (MatchStat) in.readValue(MatchStat.class.getClassLoader());
		shots = in.readInt();
		ballPossession = in.readInt();
		cornerKicks = in.readInt();
		offSides = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Team's fields go first so that Team(Parcel) reads them back before this class's
		// constructor continues.
		super.writeToParcel(out, flags);
		out.writeInt(numPlayers);
		out.writeList(yellows);
		out.writeInt(yellows_num);
		out.writeList(reds);
		out.writeInt(reds_num);
		out.writeList(goals);
		out.writeInt(goals_num);
		out.writeValue(winner);
		out.writeList(lineUp);
		out.writeValue(matchStat);
		out.writeInt(shots);
		out.writeInt(ballPossession);
		out.writeInt(cornerKicks);
		out.writeInt(offSides);
	}

	/**
	 * Android uses this to rebuild a MatchTeam from a Parcel through the protected constructor.
	 */
	public static final Parcelable.Creator<MatchTeam> CREATOR = new Parcelable.Creator<MatchTeam>() {
		@Override
		public MatchTeam createFromParcel(Parcel in) {
			return new MatchTeam(in);
		}

		@Override
		public MatchTeam[] newArray(int size) {
			return new MatchTeam[size];
		}
	};
}
