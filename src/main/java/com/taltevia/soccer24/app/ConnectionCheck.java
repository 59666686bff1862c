package com.taltevia.soccer24.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.taltevia.soccer24.app.core.ServiceCalls;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Tells whether the phone has a network, and whether the app's backend can be reached over it.
 */
public class ConnectionCheck {

    /**
     * Only the active network's own state is read; it says nothing about whether the backend
     * answers. With no active network, such as in airplane mode, the result is false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Opens a connection to the backend's host on port 80, so it blocks: call it off the main thread.
     */
    public static boolean isInternetAvailable() {
        Socket socket = new Socket();
        try {
            // The 3000 ms timeout caps how long this blocks when the host stays silent. An
            // unresolvable host or a refused connection also ends in the false branch.
            socket.connect(new InetSocketAddress(Uri.parse(ServiceCalls.CURRENT_SITE).getHost(), 80), 3000);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                // Closing in finally releases the socket after a success as well as after a
                // failure.
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
