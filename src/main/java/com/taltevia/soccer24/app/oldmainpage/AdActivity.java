package com.taltevia.soccer24.app.oldmainpage;

import android.os.Bundle;

import com.taltevia.soccer24.app.DrawerActivity;
import com.taltevia.soccer24.app.R;

/**
 * The drawer's "ads" target: the drawer screen with its banner ad.
 */
public class AdActivity extends DrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initializeDrawer, so the drawer sees this activity's selection when it is
        // built.
        selectedItem = 6;
        initializeDrawer(savedInstanceState);
        setTitle(R.string.drawer_item_ads);
    }
}
