/*
 * Plain holder for one match as a flat set of strings, plus its goal and card lists and the two
 * MatchTeam sides. Scores, the live flag and the winner, loser and drew values are all kept as
 * strings and are never parsed or compared here. No setter touches any other field, so the
 * team1Name and team1Goals strings, the team1 object and the goals list agree only if whoever
 * fills them in keeps them so.
 */
package com.taltevia.soccer24.app.objects;

import com.taltevia.soccer24.app.items.Goal;

import java.util.ArrayList;

public class NewMatch {
    /**
     * Every string starts as null and stays null until its setter runs; the getters return it
     * unchanged, so callers must handle null.
     */
    private String team1ID, team2ID, ID, name, team1Name, team2Name, team1Goals, team2Goals, team1LogoPath, team2LogoPath, venue, league, date, startTime, endTime, live, winner, loser, drew, imageUrl, imagePath;
    /**
     * The three event lists start empty rather than null, while team1 and team2 start null.
     */
    private ArrayList<Goal> goals = new ArrayList<>();
    private ArrayList<Yellow> yellows = new ArrayList<>();
    private ArrayList<Red> reds = new ArrayList<>();
    private MatchTeam team1, team2;

    public String getID() {
        return ID;
    }

    public String getName() {
        return name;
    }

    public String getTeam1Name() {
        return team1Name;
    }

    public String getTeam2Name() {
        return team2Name;
    }

    public String getTeam1Goals() {
        return team1Goals;
    }

    public String getTeam2Goals() {
        return team2Goals;
    }

    public String getTeam1LogoPath() {
        return team1LogoPath;
    }

    public String getTeam2LogoPath() {
        return team2LogoPath;
    }

    public String getVenue() {
        return venue;
    }

    public String getLeague() {
        return league;
    }

    public String getDate() {
        return date;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLive() {
        return live;
    }

    /**
     * Held as a string like the score fields; nothing here derives it from team1Goals and
     * team2Goals.
     */
    public String getWinner() {
        return winner;
    }

    public String getLoser() {
        return loser;
    }

    public String getDrew() {
        return drew;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getTeam1ID() {
        return team1ID;
    }

    public String getTeam2ID() {
        return team2ID;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this match.
     */
    public ArrayList<Goal> getGoals() {
        return goals;
    }

    public ArrayList<Yellow> getYellows() {
        return yellows;
    }

    public ArrayList<Red> getReds() {
        return reds;
    }

    public MatchTeam getTeam1() {
        return team1;
    }

    public MatchTeam getTeam2() {
        return team2;
    }

    public void setTeam1ID(String team1ID) {
        this.team1ID = team1ID;
    }

    public void setTeam2ID(String team2ID) {
        this.team2ID = team2ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTeam1Name(String team1Name) {
        this.team1Name = team1Name;
    }

    public void setTeam2Name(String team2Name) {
        this.team2Name = team2Name;
    }

    public void setTeam1Goals(String team1Goals) {
        this.team1Goals = team1Goals;
    }

    public void setTeam2Goals(String team2Goals) {
        this.team2Goals = team2Goals;
    }

    public void setTeam1LogoPath(String team1LogoPath) {
        this.team1LogoPath = team1LogoPath;
    }

    public void setTeam2LogoPath(String team2LogoPath) {
        this.team2LogoPath = team2LogoPath;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public void setLeague(String league) {
        this.league = league;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    public void setLoser(String loser) {
        this.loser = loser;
    }

    public void setDrew(String drew) {
        this.drew = drew;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Replaces the list outright; passing null makes getGoals return null.
     */
    public void setGoals(ArrayList<Goal> goals) {
        this.goals = goals;
    }

    public void setYellows(ArrayList<Yellow> yellows) {
        this.yellows = yellows;
    }

    public void setReds(ArrayList<Red> reds) {
        this.reds = reds;
    }

    /**
     * Stores the reference as given; setting team1 does not fill team1ID, team1Name or
     * team1LogoPath.
     */
    public void setTeam1(MatchTeam team1) {
        this.team1 = team1;
    }

    public void setTeam2(MatchTeam team2) {
        this.team2 = team2;
    }

}
