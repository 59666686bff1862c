package com.taltevia.soccer24.app.basefragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

/**
 * Base fragment that refreshes on creation, on resume, and on "refresh_fragments" broadcasts while
 * resumed.
 */
public class BaseFragment extends Fragment {
    /**
     * True only between onResume and onPause; broadcasts that arrive at other times are ignored.
     */
    boolean live = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before registering, so the first refresh never comes from a broadcast.
        refresh();
        // Register to receive messages.
        // We are registering an observer (mMessageReceiver) to receive Intents
        // with actions named "refresh".
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("refresh"));
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        live = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        live = false;
    }



    /**
     * Hook for subclasses; does nothing here.
     */
    protected void refresh(){

    }
    // Our handler for received Intents. This will be called whenever an Intent
    // with an action named "refresh" is broadcast.
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("MESSAGE");
            Log.d("BASE_FRAGMENT", "Got message: " + message);
            if (TextUtils.equals(message, "refresh_fragments")) {
                // Guards against a broadcast arriving after the fragment has been detached from
                // its activity.
                if (getActivity() != null && getActivity().getApplicationContext() != null) {
                    // Only refresh while the fragment is resumed
                    if(live)
                        refresh();
                }
            }
        }
    };
}
