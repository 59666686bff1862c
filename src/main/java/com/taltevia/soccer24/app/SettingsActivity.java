/*
 * Hosts a PreferenceFragment that fills the window with the preference screen declared in
 * R.xml.preferences.
 */
package com.taltevia.soccer24.app;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatActivity;

/**
 * Edits the default SharedPreferences under the keys of oldmainpage/Preferences.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replacing android.R.id.content puts the fragment in the activity's root view, so the
        // activity needs no layout of its own. The platform fragment manager is used because
        // PreferenceFragment is a platform fragment.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }
}
