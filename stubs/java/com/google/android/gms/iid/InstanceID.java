/* Stand-in for Google Play services' InstanceID: tokens are random UUIDs made and kept on the device. */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static final String PREFS = "instance_id";

    private final Context appContext;

    private InstanceID(Context appContext) {
        this.appContext = appContext;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    /** The same token comes back for the same sender and scope until the app's data is cleared. */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        synchronized (InstanceID.class) {
            SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String key = "token|" + authorizedEntity + "|" + scope;
            // Never throws, unlike the real call, which can fail on the network.
            String token = prefs.getString(key, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString(key, token).commit();
            }
            return token;
        }
    }
}
