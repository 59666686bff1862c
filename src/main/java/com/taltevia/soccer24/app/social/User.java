package com.taltevia.soccer24.app.social;

import android.app.Activity;

import com.taltevia.soccer24.app.objects.Thumby;

/**
 * An app user or comment author; the profile picture is the Thumby image. Who is logged in is kept
 * by DBHelper (the "logged" preference), not here.
 */
public class User extends Thumby {
    private String userName;
    private String first_name;
    private String last_name;
    private String full_name;
    private String email_address;
    private String password;
    // Comment.SyncComment sends these as text parts, which may not be null
    private String authorIP = "";
    private String authorUrl = "";
    private String current;

    public User() {
    }

    /**
     * Thumby needs a context to read the stored picture (getBitmap) and the default asset.
     */
    public void setActivity(Activity activity) {
        setContext(activity);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    /**
     * Users made by the registration form have only first and last names, so those stand in when
     * no full name is set.
     */
    public String getFullName() {
        if (full_name != null && !full_name.isEmpty())
            return full_name;
        // An empty full name also falls back. A null part prints as "null", so first name "X" with
        // a null last name gives "X null".
        return first_name + " " + last_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getEmail_address() {
        return email_address;
    }

    public void setEmail_address(String email_address) {
        this.email_address = email_address;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAuthorIP() {
        return authorIP;
    }

    public void setAuthorIP(String authorIP) {
        // Passing null here undoes the non-null default that the comment above requires.
        this.authorIP = authorIP;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public void setAuthorUrl(String authorUrl) {
        this.authorUrl = authorUrl;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }
}
