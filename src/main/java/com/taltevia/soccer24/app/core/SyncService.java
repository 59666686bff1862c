/*
 * A background GCM task that starts ServiceCalls.getItems. When ServiceCalls reports a successful
 * sync, it sends a local broadcast with action REFRESH_ACTION and the MESSAGE extra
 * REFRESH_ACTIVITIES, so that registered screens can reload.
 */
package com.taltevia.soccer24.app.core;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

public class SyncService extends GcmTaskService {
	private String TAG = "SyncService";
	@Override
	public int onRunTask(TaskParams params) {
		Log.v(TAG, params.getTag());
		final ServiceCalls serviceCalls = new ServiceCalls(getApplicationContext());
		serviceCalls.getItems();

		serviceCalls.setOnSyncSuccessListener(new ServiceCalls.OnSyncListener() {
			@Override
			public void onSync() {
				// Receivers tell this message apart by the REFRESH_ACTION action and the MESSAGE
				// extra value.
				Intent intent = new Intent(Constants.REFRESH_ACTION);
				intent.putExtra(Constants.MESSAGE, Constants.REFRESH_ACTIVITIES);
				LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
			}
		});
		// The task reports 0 (success) whatever the listener later receives.
		return 0;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, flags, startId);
	}

}
