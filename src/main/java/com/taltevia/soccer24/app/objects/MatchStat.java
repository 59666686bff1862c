/*
 * Holds match statistics keyed by ID, matchId and teamId, with every value kept as text. Android
 * components pass it as a Parcelable, and Match parcels it as one of its fields. The stat fields
 * start as empty strings and the id fields start as null.
 */
package com.taltevia.soccer24.app.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class MatchStat implements Parcelable {

	private String ID;
	private String matchId;
	private String teamId;
	/**
	 * The values are stored as given with no number parsing, so "" means no value has been
	 * supplied.
	 */
	private String possession = "";
	private String offSides = "";
	private String fouls = "";
	private String corners = "";
	private String duels = "";
	private String shots = "";

	public MatchStat() {}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Each string must be written in the same order the Parcel constructor reads it back. A null
	 * written here comes back as null, not as "".
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(ID);
		out.writeString(matchId);
		out.writeString(teamId);
		out.writeString(possession);
		out.writeString(offSides);
		out.writeString(fouls);
		out.writeString(corners);
		out.writeString(duels);
		out.writeString(shots);
	}

	private MatchStat(Parcel in) {
		ID = in.readString();
		matchId = in.readString();
		teamId = in.readString();
		possession = in.readString();
		offSides = in.readString();
		fouls = in.readString();
		corners = in.readString();
		duels = in.readString();
		shots = in.readString();
	}
	
	/**
	 * Parcel.readValue in Match uses this creator to rebuild the statistics for a match.
	 */
	public static final Parcelable.Creator<MatchStat> CREATOR = new Parcelable.Creator<MatchStat>() {
		public MatchStat createFromParcel(Parcel in) {
			return new MatchStat(in);
		}

		public MatchStat[] newArray(int size) {
			return new MatchStat[size];
		}
	};

	public String getID() {
		return ID;
	}

	public String getMatchId() {
		return matchId;
	}

	public String getTeamId() {
		return teamId;
	}

	public String getPossession() {
		return possession;
	}

	public String getOffSides() {
		return offSides;
	}

	public String getFouls() {
		return fouls;
	}

	public String getCorners() {
		return corners;
	}

	public String getDuels() {
		return duels;
	}

	public String getShots() {
		return shots;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public void setPossession(String possession) {
		this.possession = possession;
	}

	public void setOffSides(String offSides) {
		this.offSides = offSides;
	}

	public void setFouls(String fouls) {
		this.fouls = fouls;
	}

	public void setCorners(String corners) {
		this.corners = corners;
	}

	public void setDuels(String duels) {
		this.duels = duels;
	}

	public void setShots(String shots) {
		this.shots = shots;
	}
}
