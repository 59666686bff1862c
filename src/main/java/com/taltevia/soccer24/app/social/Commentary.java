/*
 * Plain holder for one comment posted on a match. It keeps the IDs of the comment, its author and
 * the match, the text, a date-time string and a read value, all as strings set through setters
 * without checks.
 */
package com.taltevia.soccer24.app.social;

/**
 * A commentary line posted on a match. read is kept as text, as in the database.
 */
public class Commentary {
    private String ID;
    private String userID;
    private String matchID;
    private String content;
    /**
     * Stored exactly as given and never parsed here, so its format is whatever the caller
     * supplies.
     */
    private String dateTimeString;
    private String read;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getMatchID() {
        return matchID;
    }

    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateTimeString() {
        return dateTimeString;
    }

    public void setDateTimeString(String dateTimeString) {
        this.dateTimeString = dateTimeString;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }
}
