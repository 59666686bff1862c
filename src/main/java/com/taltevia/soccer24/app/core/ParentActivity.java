package com.taltevia.soccer24.app.core;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.oldmainpage.MatchActivity;
import com.google.android.gms.analytics.Tracker;

/**
 * An Activity that all activities extend to set some basic and necessary
 * functionality.
 * 
 */
public class ParentActivity extends AppCompatActivity {
	/**
	 * live is true only between onResume and onPause, so subclasses can tell whether the screen is
	 * in the foreground.
	 */
	public boolean live = false;
	/**
	 * Used for Google Analytics.
	 */
	protected Tracker mTracker;
	DBHelper db = new DBHelper(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The field initializer already made a helper before the Context was ready; this one
		// replaces it once onCreate runs.
		db = new DBHelper(this);

		// The refresh flag is cleared only after the database is cleaned and a reload has started,
		// so only the first activity to be created while the flag is set does this work.
		if (MyApplication.isRefreshApp()) {
			Log.v("MyApplication", "refresh");
			db.cleanDatabase();
			if (MyApplication.isActivityVisible()) {
				Intent intent = new Intent(this, MatchActivity.class);
				startActivity(intent);
			}
			ServiceCalls serviceCall = new ServiceCalls(this);
			serviceCall.getItems();
			MyApplication.setRefreshApp(false);
		}

		MyApplication application = (MyApplication) getApplication();
		// Obtain the shared Tracker instance.
		mTracker = application.getDefaultTracker();

	}

	@Override
	protected void onResume() {
		super.onResume();
		live = true;
		// This feeds MyApplication.isActivityVisible, which onCreate uses to decide whether to
		// open MatchActivity after a refresh.
		MyApplication.activityResumed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		live = false;
		MyApplication.activityPaused();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_parent, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);

	}

	/**
	 * The result is true only when PackageManager knows the package.
	 */
	protected boolean isAppInstalled(String packageName) {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

}
