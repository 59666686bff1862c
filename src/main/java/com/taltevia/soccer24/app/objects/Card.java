package com.taltevia.soccer24.app.objects;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A card event. nature and type are one value: RED, and anything else counts as yellow. A Red or
 * Yellow starts with its own nature; a plain Card() has 0 until setType or setNature.
 */
public class Card implements Parcelable {
    /**
     * These are nature values. getName treats every value except RED as yellow, including 0.
     */
    public static final int RED = 1;
    public static final int YELLOW = 2;

    private String id;
    private String matchID;
    private String teamID;
    private String playerID;
    private String time;
    private String playerName;
    private String teamLogo;
    private int nature;
    private boolean byTeam2 = false;

    public Card() {
    }

    public Card(String playerName, String time, String teamLogo) {
        this.playerName = playerName;
        this.time = time;
        this.teamLogo = teamLogo;
        // Subclasses pick their nature here by class. Any class other than Red, including Card
        // itself, gets YELLOW.
        this.nature = (this instanceof Red) ? RED : YELLOW;
    }

    /**
     * player may be null, which leaves the name empty and no player ID.
     */
    public Card(Player player, String time, String teamLogo) {
        // A null player gives an empty name and leaves playerID null.
        this(player != null ? player.getName() : "", time, teamLogo);
        if (player != null)
            this.playerID = player.getID();
    }

    public Card(Player player, String time, Team team) {
        // team must be non-null; its image path becomes the card's logo.
        this(player, time, team.getImagePath());
        this.teamID = team.getID();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMatchID() {
        return matchID;
    }

    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    public String getTeamID() {
        return teamID;
    }

    public void setTeamID(String teamID) {
        this.teamID = teamID;
    }

    public String getPlayerID() {
        return playerID;
    }

    public void setPlayerID(String playerID) {
        this.playerID = playerID;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPlayer_name() {
        return playerName;
    }

    /**
     * The event label of the card's row.
     */
    public String getName() {
        // A nature of 0, as in a plain Card() before setType, also reads "Yellow card".
        return (nature == RED) ? "Red card" : "Yellow card";
    }

    public int getNature() {
        return nature;
    }

    public void setNature(int nature) {
        this.nature = nature;
    }

    /**
     * getType and setType use the same field as getNature and setNature.
     */
    public int getType() {
        return nature;
    }

    public void setType(int type) {
        this.nature = type;
    }

    /**
     * As in Goal.setMatch: match and its team 2 must be non-null, and setTeamID must come first.
     * Only the side is kept from the match.
     */
    public void setMatch(Match match) {
        // TextUtils.equals treats two nulls as equal, so a null teamID against a team 2 with a
        // null ID sets byTeam2. Any other ID, team 1's included, clears it.
        if (TextUtils.equals(match.getTeam2().getID(), this.teamID))
            byTeam2 = true;
        else
            byTeam2 = false;
    }

    public boolean isByTeam2() {
        return byTeam2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The first three values are read back first, to build the Red or Yellow in CREATOR.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match the read order in CREATOR exactly.
        out.writeString(playerName);
        out.writeString(time);
        out.writeString(teamLogo);
        out.writeInt(nature);
        out.writeString(id);
        out.writeString(matchID);
        out.writeString(teamID);
        out.writeString(playerID);
        // The boolean is written as 1 or 0.
        out.writeInt(byTeam2 ? 1 : 0);
    }

    /**
     * Red and Yellow inherit this CREATOR; it gives back a Red when the nature is RED and a Yellow
     * otherwise, whichever class was written.
     */
    public static final Parcelable.Creator<Card> CREATOR = new Parcelable.Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel in) {
            String playerName = in.readString();
            String time = in.readString();
            String teamLogo = in.readString();
            int nature = in.readInt();
            // The subclass constructor sets nature from its class. The next line restores the
            // written value, so a card with nature 0 comes back as a Yellow with nature 0.
            Card card = (nature == RED) ? new Red(playerName, time, teamLogo) : new Yellow(playerName, time, teamLogo);
            card.nature = nature;
            card.id = in.readString();
            card.matchID = in.readString();
            card.teamID = in.readString();
            card.playerID = in.readString();
            // Any value other than 1 reads as false.
            card.byTeam2 = in.readInt() == 1;
            return card;
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };
}
