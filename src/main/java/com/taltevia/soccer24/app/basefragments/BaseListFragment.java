/*
 * Base for screens that show a vertical RecyclerView inside a pull-to-refresh layout, with an
 * empty-state panel. onCreateView inflates the themed layout and binds the shared views and
 * preferences. onActivityCreated registers a local receiver for "refresh" intents and runs the
 * first refresh, and subclasses override refresh, calling super first, to fill the list. The live
 * flag is true only between onResume and onPause, so broadcasts refresh only a resumed fragment. A
 * pull starts a server sync whose end is announced by another local broadcast.
 */
package com.taltevia.soccer24.app.basefragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.core.ServiceCalls;

public class BaseListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    protected DBHelper db;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected SharedPreferences preferences;
    protected RecyclerView recyclerView;
    protected TextView noText;
    AlertDialog dialog;
    protected ImageView noTextImage;
    protected View noTextContainer;
    SharedPreferences settings;
    ProgressDialog mLoading;
    protected boolean live = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Cloning the inflater with this wrapper inflates the layout under AppTheme_Light,
        // whatever theme the activity uses.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity().getBaseContext(), R.style.AppTheme_Light);
        db = new DBHelper(getActivity());
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.list_fragment_layout, container,
                false);
        // The AppPrefsFile store holds the loading_db flag that refresh reads, and it is separate
        // from the default preferences read below.
        this.settings = getActivity().getSharedPreferences("AppPrefsFile", Context.MODE_PRIVATE);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        noTextContainer = rootView.findViewById(R.id.no_content);
        noTextImage = (ImageView) rootView.findViewById(R.id.no_content_image);
        noText = (TextView) rootView.findViewById(R.id.no_content_text);
        // Hidden at the start, and subclasses make it visible when they have nothing to list.
        noTextContainer.setVisibility(View.GONE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // When disable_pull_refresh is set in the default preferences, the pull gesture is turned
        // off, so swiping no longer triggers onRefresh.
        if (preferences.getBoolean("disable_pull_refresh", false)) {
            swipeRefreshLayout.setEnabled(false);
        }

        return rootView;
    }

    private RecyclerView getListView() {
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        live = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        live = false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Register to receive messages.
        // We are registering an observer (mMessageReceiver) to receive Intents
        // with actions named "refresh".
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("refresh"));
        // This runs after onCreateView, so the swipe layout and settings that refresh reads are
        // already set, and a subclass refresh finds its recycler view in place.
        refresh();
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in onActivityCreated, so a fragment whose view is destroyed
        // receives no more refresh calls.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    /**
     * Subclasses call this first. It stops a running pull spinner and closes the loading dialog
     * unless the loading_db flag in AppPrefsFile is true.
     */
    public void refresh() {
        if(swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);

        boolean show_loading = settings.getBoolean("loading_db", false);
        if (show_loading == false) {
            dismissLoadingDialog();
        }

    }

    @Override
    public void onRefresh() {
        ServiceCalls serviceCalls = new ServiceCalls(getActivity(), this);
        serviceCalls.getItems();
        // One listener is set for both success and failure, so the same "refresh" broadcast with
        // the message refresh_activities goes out however the sync ends.
        ServiceCalls.OnSyncListener refreshListener = new ServiceCalls.OnSyncListener() {
            @Override
            public void onSync() {
                Intent intent = new Intent("refresh");
                // You can also include some extra data.
                intent.putExtra("MESSAGE", "refresh_activities");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        };
        serviceCalls.setOnSyncFailureListener(refreshListener);
        serviceCalls.setOnSyncSuccessListener(refreshListener);

    }

    // Our handler for received Intents. This will be called whenever an Intent
    // with an action named "refresh" is broadcast.
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("MESSAGE");
            Log.d("BASE_LIST_FRAGMENT", "Got message: " + message);
            // Only the refresh_fragments message triggers a refresh, and the activity checks skip
            // a fragment that is no longer attached.
            if (TextUtils.equals(message, "refresh_fragments")) {
                if (getActivity() != null && getActivity().getApplicationContext() != null) {
                    // Skips the refresh while the fragment is paused, since live is true only
                    // between onResume and onPause.
                    if (live)
                        refresh();
                }
            }
        }
    };


    private void showLoadingDialog() {
        mLoading = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
        if (!mLoading.isShowing()) {
            mLoading.setMessage(getString(R.string.loading));
            mLoading.setCancelable(true);
            mLoading.show();
        }
    }

    private void dismissLoadingDialog() {
        // mLoading stays null until showLoadingDialog runs, so refresh can call this even when no
        // dialog has ever been created.
        if (mLoading != null)
            mLoading.dismiss();

    }


}
