/*
 * Holds the notification switches for one match, storing each switch twice: as a boolean and as
 * the matching text. Each string setter recomputes its boolean, and each boolean setter rewrites
 * its string as "true" or "false". Whichever side is set last decides both. setAllEnabled and
 * isAllEnabled cover only the five event switches; opened, commented and notifyComments are
 * handled one by one.
 */
package com.taltevia.soccer24.app.objects;

import android.text.TextUtils;

public class MatchSettings {

    /**
     * Match.getMatchSettings copies the match ID here when it builds default settings.
     */
    private String ID;
    /**
     * Until a setter runs, every boolean is false and every string is null, so a string getter on
     * a fresh object returns null.
     */
    private boolean kickOffEnabled;
    private boolean goalsEnabled;
    private boolean cardsEnabled;
    private boolean halfTimeEnabled;
    private boolean fullTimeEnabled;

    private boolean opened;
    private boolean commented;
    private boolean notifyComments;

    private String kickOff;
    private String goals;
    private String cards;
    private String halfTime;
    private String fullTime;

    private String openedString;
    private String commentedString;
    private String notifyCommentsString;


    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getKickOff() {
        return kickOff;
    }

    /**
     * Only the exact text "true" enables kick-off. For example, setKickOff("yes") keeps "yes" as
     * the stored string but sets kickOffEnabled to false.
     */
    public void setKickOff(String kickOff) {
        this.kickOff = kickOff;
        if (TextUtils.equals(kickOff, "true")) {
            kickOffEnabled = true;
        } else {
            kickOffEnabled = false;
        }
    }

    public String getGoals() {
        return goals;
    }

    public void setGoals(String goals) {
        this.goals = goals;
        if (TextUtils.equals(goals, "true")) {
            goalsEnabled = true;
        } else {
            goalsEnabled = false;
        }
    }

    public String getCards() {
        return cards;
    }

    public void setCards(String cards) {
        this.cards = cards;
        if (TextUtils.equals(cards, "true")) {
            cardsEnabled = true;
        } else {
            cardsEnabled = false;
        }
    }

    public String getHalfTime() {
        return halfTime;
    }

    public void setHalfTime(String halfTime) {
        this.halfTime = halfTime;
        if (TextUtils.equals(halfTime, "true")) {
            halfTimeEnabled = true;
        } else {
            halfTimeEnabled = false;
        }
    }

    public String getFullTime() {
        return fullTime;
    }

    public void setFullTime(String fullTime) {
        this.fullTime = fullTime;
        if (TextUtils.equals(fullTime, "true")) {
            fullTimeEnabled = true;
        } else {
            fullTimeEnabled = false;
        }
    }

    public boolean isKickOffEnabled() {
        return kickOffEnabled;
    }

    /**
     * Rewrites the string side as "true" or "false" so getKickOff matches the flag. The other
     * event setters below work the same way.
     */
    public void setKickOffEnabled(boolean kickOffEnabled) {
        this.kickOffEnabled = kickOffEnabled;
        kickOff = (kickOffEnabled) ? "true" : "false";
    }

    public boolean isGoalsEnabled() {
        return goalsEnabled;
    }

    public void setGoalsEnabled(boolean goalsEnabled) {
        this.goalsEnabled = goalsEnabled;
        goals = (goalsEnabled) ? "true" : "false";
    }

    public boolean isCardsEnabled() {
        return cardsEnabled;
    }

    public void setCardsEnabled(boolean cardsEnabled) {
        this.cardsEnabled = cardsEnabled;
        cards = (cardsEnabled) ? "true" : "false";
    }

    public boolean isHalfTimeEnabled() {
        return halfTimeEnabled;
    }

    public void setHalfTimeEnabled(boolean halfTimeEnabled) {
        this.halfTimeEnabled = halfTimeEnabled;
        halfTime = (halfTimeEnabled) ? "true" : "false";
    }

    public boolean isFullTimeEnabled() {
        return fullTimeEnabled;
    }

    public void setFullTimeEnabled(boolean fullTimeEnabled) {
        this.fullTimeEnabled = fullTimeEnabled;
        fullTime = (fullTimeEnabled) ? "true" : "false";
    }

    /**
     * Routes through the five boolean setters, so the matching strings are rewritten as well.
     */
    public void setAllEnabled(boolean enabled) {
        setCardsEnabled(enabled);
        setGoalsEnabled(enabled);
        setKickOffEnabled(enabled);
        setHalfTimeEnabled(enabled);
        setFullTimeEnabled(enabled);
    }

    /**
     * True only when all five event switches are on; a single false switch makes the result false.
     */
    public boolean isAllEnabled() {
        return isCardsEnabled() && isGoalsEnabled() && isHalfTimeEnabled() && isKickOffEnabled() && isFullTimeEnabled();
    }

    public String getCommentedString() {
        return commentedString;
    }

    public void setCommentedString(String commentedString) {
        this.commentedString = commentedString;
        if (TextUtils.equals(commentedString, "true")) {
            commented = true;
        } else {
            commented = false;
        }
    }

    public String getOpenedString() {
        return openedString;
    }

    /**
     * Same rule as the event switches: only "true" sets opened. commented and notifyComments
     * follow the same pattern.
     */
    public void setOpenedString(String openedString) {
        this.openedString = openedString;
        if (TextUtils.equals(openedString, "true")) {
            opened = true;
        } else {
            opened = false;
        }
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        openedString = (opened) ? "true" : "false";
    }

    public boolean isCommented() {
        return commented;
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
        commentedString = (commented) ? "true" : "false";
    }

    public String getNotifyCommentsString() {
        return notifyCommentsString;
    }

    public void setNotifyCommentsString(String notifyCommentsString) {
        this.notifyCommentsString = notifyCommentsString;
        if (TextUtils.equals(notifyCommentsString, "true")) {
            notifyComments = true;
        } else {
            notifyComments = false;
        }
    }

    public boolean isNotifyComments() {
        return notifyComments;
    }

    /**
     * Writes both sides of the pair, so getNotifyCommentsString returns "true" or "false" and
     * never null after this call.
     */
    public void setNotifyComments(boolean notifyComments) {
        this.notifyComments = notifyComments;
        notifyCommentsString = (notifyComments) ? "true" : "false";
    }
}
