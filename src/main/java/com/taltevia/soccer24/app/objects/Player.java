/*
 * Models one team member, with name, short name, jersey number, age, weight, team ID and role as
 * strings, plus the ID and image fields inherited from Thumby. getPosition returns the role, so
 * setting the role changes both values. The object travels in Parcels. writeToParcel and the
 * protected Parcel constructor handle eleven strings in one shared order, ending with goalsNum,
 * and CREATOR rebuilds instances through that constructor.
 */
package com.taltevia.soccer24.app.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A player, coach or manager of a team; role says which. Every value is kept as text.
 */
public class Player extends Thumby implements Parcelable {
    private String name;
    private String shortName;
    private String jerseyNumber;
    /**
     * Age and weight are plain text with no unit or range check, so any string, including null, is
     * kept as given.
     */
    private String age;
    private String weight;
    private String teamID;
    private String role;
    /**
     * Nothing counts a player's goals yet, so this stays "0".
     */
    private String goalsNum = "0";

    public Player() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getJerseyNumber() {
        return jerseyNumber;
    }

    public void setJerseyNumber(String jerseyNumber) {
        this.jerseyNumber = jerseyNumber;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getTeamID() {
        return teamID;
    }

    public void setTeamID(String teamID) {
        this.teamID = teamID;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * The position shown under the name is the player's role.
     */
    public String getPosition() {
        return role;
    }

    /**
     * There is no setter, so this returns either the "0" default or whatever a Parcel carried in.
     */
    public String getGoalsNum() {
        return goalsNum;
    }

    protected Player(Parcel in) {
        ID = in.readString();
        name = in.readString();
        shortName = in.readString();
        imageUrl = in.readString();
        imagePath = in.readString();
        jerseyNumber = in.readString();
        age = in.readString();
        weight = in.readString();
        teamID = in.readString();
        role = in.readString();
        // The field initializer runs before this body, so this read overwrites the "0" default
        // with the written value. It stays "0" only because writeToParcel sends it.
        goalsNum = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(ID);
        out.writeString(name);
        out.writeString(shortName);
        out.writeString(imageUrl);
        out.writeString(imagePath);
        out.writeString(jerseyNumber);
        out.writeString(age);
        out.writeString(weight);
        out.writeString(teamID);
        out.writeString(role);
        out.writeString(goalsNum);
    }

    /**
     * Android finds this field by name. Each Player comes from the protected Parcel constructor,
     * and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<Player> CREATOR = new Parcelable.Creator<Player>() {
        @Override
        public Player createFromParcel(Parcel in) {
            return new Player(in);
        }

        @Override
        public Player[] newArray(int size) {
            return new Player[size];
        }
    };
}
