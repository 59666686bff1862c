package com.taltevia.soccer24.app.loginreg;

import android.os.Bundle;

import com.taltevia.soccer24.app.DrawerActivity;
import com.taltevia.soccer24.app.R;

/**
 * Shows RegEmailFragment: a new registration, or the profile of the user in the "userID" extra.
 * The fragment's camera, gallery and crop results reach it through FragmentActivity.
 */
public class RegisterActivity extends DrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated activity keeps its restored fragment, which is the one waiting for results.
        if (savedInstanceState == null) {
            String userID = getIntent().getStringExtra("userID");
            // Only a null extra means a new registration. An empty string still counts as a user
            // ID.
            RegEmailFragment fragment = userID != null ? RegEmailFragment.newInstance(userID) : RegEmailFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        }
    }
}
