/*
 * A background GCM task that loads every stored match from DBHelper. For each match whose settings
 * mark it as opened, it starts a CommentCalls request for that match's comments. It then returns
 * 0, which GcmNetworkManager reads as success.
 */
package com.taltevia.soccer24.app.core;

import android.content.Intent;
import android.util.Log;

import com.taltevia.soccer24.app.objects.Match;
import com.taltevia.soccer24.app.social.CommentCalls;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

import java.util.ArrayList;

/**
 * A GcmTaskService that fetches the comments of every opened match.
 * 
 */
public class SyncComments extends GcmTaskService {

	private String TAG = "SyncService";

	@Override
	public int onRunTask(TaskParams params) {
		Log.v(TAG, params.getTag());
		DBHelper db = new DBHelper(getApplicationContext());
		ArrayList<Match> matches = db.getMatches();
		for (Match match : matches) {
			// Matches that are not opened are skipped, so an empty list, or one with no opened
			// matches, makes no calls.
			if (match.getMatchSettings().isOpened()) {
				CommentCalls cc = new CommentCalls(getApplicationContext(),match.getID() );
				cc.getComments();

			}
		}
		return 0;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, flags, startId);
	}

}
