package com.taltevia.soccer24.app.core;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/**
 * Holds app-wide state: whether a push asked for a full reload, and whether any screen is in the
 * foreground.
 */
public class MyApplication extends Application {
    /**
     * Set by a "refresh" push (gcm/SyncDB); the next ParentActivity created cleans the database,
     * reloads and clears it.
     */
    private static boolean refreshApp = false;
    /**
     * Only the latest call counts: a pause after a resume leaves this false.
     */
    private static boolean activityVisible = false;
    private Tracker mTracker;

    public static boolean isRefreshApp() {
        return refreshApp;
    }

    public static void setRefreshApp(boolean refreshApp) {
        MyApplication.refreshApp = refreshApp;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    /**
     * Synchronized, so two threads asking at once never create two Trackers.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null)
            mTracker = new Tracker();
        return mTracker;
    }
}
