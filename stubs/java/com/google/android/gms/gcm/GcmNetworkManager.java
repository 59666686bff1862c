/* Stand-in for Google Play services' GcmNetworkManager: keeps scheduled tasks by tag and never runs them. */
package com.google.android.gms.gcm;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GcmNetworkManager {

    private static GcmNetworkManager instance;

    private final Context appContext;
    private final Map<String, Task> tasks = new HashMap<String, Task>();

    private GcmNetworkManager(Context appContext) {
        this.appContext = appContext;
    }

    /** One manager per application; a new application (as in a new test) gets an empty one. */
    public static synchronized GcmNetworkManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new GcmNetworkManager(appContext);
        }
        return instance;
    }

    /** Keeps the task, replacing any earlier one with the same tag. */
    public synchronized void schedule(Task task) {
        // Replaces even without updateCurrent, where the real manager keeps the earlier task.
        tasks.put(task.getTag(), task);
    }

    /** The task last scheduled with this tag, or null. Not in the real API: for tests. */
    public synchronized Task getTask(String tag) {
        return tasks.get(tag);
    }
}
