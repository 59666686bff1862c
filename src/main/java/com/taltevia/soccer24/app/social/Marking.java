package com.taltevia.soccer24.app.social;

/**
 * A user's marking of a post. markedAs and synced are stored as text; nothing sets them yet, so
 * they stay null.
 */
public class Marking {
    /**
     * There is no constructor of its own, so Java's default one leaves every field null until a
     * setter is called.
     */
    private String ID;
    private String postID;
    private String userID;
    private String dateString;
    private String markedAs;
    private String synced;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPostID() {
        return postID;
    }

    public void setPostID(String postID) {
        this.postID = postID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getMarkedAs() {
        return markedAs;
    }

    public String getSynced() {
        return synced;
    }
}
