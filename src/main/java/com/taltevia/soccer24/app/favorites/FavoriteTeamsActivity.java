/*
 * Drawer screen whose content frame shows either the favourite teams or the league choice.
 * showFragment, reached through refresh, puts a new favourites fragment in R.id.frame_container
 * and shows the fab. The fab replaces that fragment with LeaguesChoiceFragment and hides itself,
 * so the fab is visible only while the favourites list is on screen. selectedItem is set before
 * initializeDrawer, as in the other drawer screens.
 */
package com.taltevia.soccer24.app.favorites;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.taltevia.soccer24.app.DrawerActivity;
import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.addteams.LeaguesChoiceFragment;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.FontAwesome;

/**
 * Drawer screen listing the favourite teams; the fab starts the team choice (leagues, then the
 * teams of the chosen league).
 */
public class FavoriteTeamsActivity extends DrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index 3 marks this screen's entry in the drawer.
        selectedItem = 3;
        initializeDrawer(savedInstanceState);
        setTitle(R.string.drawer_item_favorite_team);

        fab.setImageDrawable(new IconicsDrawable(this).icon(FontAwesome.Icon.faw_plus).color(Color.WHITE).sizeDp(24));
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hidden while the league choice is on screen; showFragment makes it visible
                // again.
                fab.setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, new LeaguesChoiceFragment()).commit();
            }
        });

        refresh();
    }

    @Override
    protected void refresh() {
        super.refresh();
        showFragment();
    }

    public void showFragment() {
        fab.setVisibility(View.VISIBLE);
        // A new fragment replaces whatever the frame holds, including the league choice, so each
        // refresh starts the list over.
        FavoriteTeamsFragment fragment = new FavoriteTeamsFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
    }
}
