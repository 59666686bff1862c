/*
 * Describes one team's starting eleven for one match: the lineup's own ID, the IDs of the match
 * and team it belongs to, and eleven player-ID slots, all as text. Each slot has its own getter
 * and setter instead of a list, so code that walks the lineup reads getOne through getEleven in
 * turn. The object crosses component boundaries as a Parcel. writeToParcel writes the fourteen
 * strings, and the private Parcel constructor, reached only through CREATOR, reads them back in
 * the same order.
 */
package com.taltevia.soccer24.app.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One team's starting eleven in one match, as player IDs in lineup order (one to eleven).
 */
public class LineUp implements Parcelable {
    private String ID;
    private String matchId;
    private String teamId;
    /**
     * Slots one to eleven hold player IDs. The setters accept any string, including null, so a
     * partly filled lineup keeps nulls in the empty slots.
     */
    private String one;
    private String two;
    private String three;
    private String four;
    private String five;
    private String six;
    private String seven;
    private String eight;
    private String nine;
    private String ten;
    private String eleven;

    public LineUp() {
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getOne() {
        return one;
    }

    public void setOne(String one) {
        this.one = one;
    }

    public String getTwo() {
        return two;
    }

    public void setTwo(String two) {
        this.two = two;
    }

    public String getThree() {
        return three;
    }

    public void setThree(String three) {
        this.three = three;
    }

    public String getFour() {
        return four;
    }

    public void setFour(String four) {
        this.four = four;
    }

    public String getFive() {
        return five;
    }

    public void setFive(String five) {
        this.five = five;
    }

    public String getSix() {
        return six;
    }

    public void setSix(String six) {
        this.six = six;
    }

    public String getSeven() {
        return seven;
    }

    public void setSeven(String seven) {
        this.seven = seven;
    }

    public String getEight() {
        return eight;
    }

    public void setEight(String eight) {
        this.eight = eight;
    }

    public String getNine() {
        return nine;
    }

    public void setNine(String nine) {
        this.nine = nine;
    }

    public String getTen() {
        return ten;
    }

    public void setTen(String ten) {
        this.ten = ten;
    }

    public String getEleven() {
        return eleven;
    }

    public void setEleven(String eleven) {
        this.eleven = eleven;
    }

    /**
     * Private, so a LineUp is built from a Parcel only through CREATOR. The read order is ID,
     * matchId, teamId, then slots one to eleven. If it differs from writeToParcel, values land in
     * the wrong fields, for example a team ID in slot one.
     */
    private LineUp(Parcel in) {
        ID = in.readString();
        matchId = in.readString();
        teamId = in.readString();
        one = in.readString();
        two = in.readString();
        three = in.readString();
        four = in.readString();
        five = in.readString();
        six = in.readString();
        seven = in.readString();
        eight = in.readString();
        nine = in.readString();
        ten = in.readString();
        eleven = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, only strings, so this is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Null fields survive the round trip, because Parcel.writeString accepts null and
        // readString returns it.
        out.writeString(ID);
        out.writeString(matchId);
        out.writeString(teamId);
        out.writeString(one);
        out.writeString(two);
        out.writeString(three);
        out.writeString(four);
        out.writeString(five);
        out.writeString(six);
        out.writeString(seven);
        out.writeString(eight);
        out.writeString(nine);
        out.writeString(ten);
        out.writeString(eleven);
    }

    /**
     * Android finds this field by name when unparcelling. newArray returns an array whose entries
     * are all null.
     */
    public static final Parcelable.Creator<LineUp> CREATOR = new Parcelable.Creator<LineUp>() {
        public LineUp createFromParcel(Parcel in) {
            return new LineUp(in);
        }

        public LineUp[] newArray(int size) {
            return new LineUp[size];
        }
    };
}
