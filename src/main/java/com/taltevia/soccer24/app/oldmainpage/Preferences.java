package com.taltevia.soccer24.app.oldmainpage;

/**
 * A collection of preferences keys
 *
 */
public class Preferences {
	/*
	 * The tracking ID
	 */
	public static final String GA_TRACKING_ID = "ga_trackingId";

	/*
	 * The frequency of the synchronizations
	 */
	public static final String SYNC_FREQ = "sync_frequency";

	/*
	 * When set, the pull to refresh functionality is disabled
	 */
	public static final String DIS_PULL_REFRESH = "disable_pull_refresh";

	/*
	 * When true, each sync creates a notification if there are new posts
	 */
	public static final String NOTIFY_ON_NEW_POST = "notifications_new_post";

	/*
	 * The ringtone when the "new post" notification is triggered
	 */
	public static final String NEW_POST_RINGING_TONE = "notifications_new_post_ringtone";

	/*
	 * When true, the device vibrates
	 */
	public static final String VIBRATE_ON_NEW_POST = "notifications_new_post_vibrate";

	/*
	 * When true, it will notify the user when a new match was uploaded
	 */
	public static final String NOTIFY_ON_NEW_MATCH = "notifications_new_match";

}
