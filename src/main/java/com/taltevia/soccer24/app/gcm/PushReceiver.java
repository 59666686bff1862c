/*
 * Handles push broadcasts by reading the "message" extra as a JSON object. When the extra is
 * missing, a fixed test string is used instead. That string is not a JSON object, so parsing fails
 * and the catch logs it. A payload without an "id" key either deletes a stored post, when it has a
 * "delete" key, or starts a background DBHelper sync. When that sync reports success, a local
 * "refresh" broadcast asks listening screens to reload. A payload that has an "id" key is ignored.
 */
package com.taltevia.soccer24.app.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.taltevia.soccer24.app.core.DBHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    @Override

    public void onReceive(final Context context, Intent intent) {
        String message = "Test notification";
        if (intent.getStringExtra("message") != null) {
            message = intent.getStringExtra("message");
            Log.v("Message", message);
        }

        try {
            // Parsing the push payload
            JSONObject mObject = new JSONObject(message);
            // Only payloads lacking "id" are handled; "delete" takes priority over syncing, so a
            // payload carrying both only deletes.
            if (!mObject.has("id")){
                if (mObject.has("delete")){
                    DBHelper db = new DBHelper(context);
                    db.deletePost(mObject.getString("delete"));
                }else{
                    SyncDB task = new SyncDB(context, mObject);
                    // THREAD_POOL_EXECUTOR lets this sync run alongside other AsyncTasks instead
                    // of queuing behind them on the serial executor.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    task.setOnSyncSuccessListener(new SyncDB.OnSyncListener() {
                        @Override
                        public void onSync() {
                            Intent intent = new Intent("refresh");
                            intent.putExtra("MESSAGE", "refresh_fragments");
                            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
