/*
 * String keys and values shared across the app. SyncService, for example, broadcasts an Intent
 * whose action is REFRESH_ACTION, with the MESSAGE extra set to REFRESH_ACTIVITIES.
 */
package com.taltevia.soccer24.app.core;

/**
 *A list of constants used throughout the app.
 * 
 */
public class Constants {

	public static final String REFRESH_ACTIVITIES = "refresh_activities";
	public static final String REFRESH_ACTION = "refresh";
	public static final String REFRESH_FRAGMENTS = "refresh_fragments";
	public static final String PUSHY_REGISTERED = "pushy_registered";
	public static final String GCM_REGISTERED = "gcm_registered";
	public static final String PUSHY_ME_ID = "pushy_me_id";
	public static final String GCM_ID = "gcm_id";
	/**
	 * Used as an Intent extra key, paired with one of the REFRESH_ values above.
	 */
	public static final String MESSAGE = "MESSAGE";
	public static final String TEAM = "TEAM";
	public static final String NEWS = "NEWS";
	public static final String MATCH = "MATCH";
	public static final String MATCH_ID = "matchId";

}
