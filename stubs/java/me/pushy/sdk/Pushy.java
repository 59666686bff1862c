/* Stand-in for the Pushy SDK: listens to nothing; the device token is random hex made and kept on the device. */
package me.pushy.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class Pushy {

    private static final String PREFS = "pushy";
    private static final String TOKEN_KEY = "token";

    private Pushy() {
    }

    public static void listen(Context context) {
    }

    /** The same token comes back on every call until the app's data is cleared. */
    public static String register(Context context) throws Exception {
        synchronized (Pushy.class) {
            SharedPreferences prefs = context.getApplicationContext()
                    .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String token = prefs.getString(TOKEN_KEY, null);
            if (token == null) {
                // Eleven bytes give a 22-character lowercase hex token.
                byte[] bytes = new byte[11];
                new SecureRandom().nextBytes(bytes);
                StringBuilder hex = new StringBuilder();
                for (byte b : bytes) {
                    hex.append(String.format("%02x", b));
                }
                token = hex.toString();
                prefs.edit().putString(TOKEN_KEY, token).commit();
            }
            return token;
        }
    }
}
