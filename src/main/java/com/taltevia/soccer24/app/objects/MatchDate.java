package com.taltevia.soccer24.app.objects;

/**
 * A day with matches; its ID is the day in display form, e.g. "05 March 2016".
 */
public class MatchDate {
    /**
     * This is parsed elsewhere with the pattern "dd MMMM yyyy" in English.
     */
    private String ID;

    public MatchDate() {
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
