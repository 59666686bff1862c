/*
 * Shows one team's page inside the drawer activity. onCreate sets up the toolbar, reads the Team
 * passed in the intent under "TEAM", hides the share button and calls refresh. refresh puts a
 * header fragment into header_frame_container and a TabsFragment into frame_container, each
 * through a replace transaction, so repeated refreshes swap the fragments rather than stack them.
 * TabsFragment takes the Team back out of its arguments and builds Info, Players and News pages on
 * a ViewPager with a linked TabLayout.
 */
package com.taltevia.soccer24.app.singleteam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevia.soccer24.app.DrawerActivity;
import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.singlematch.SingleMatchTabsFragment;
import com.taltevia.soccer24.app.objects.Team;
import com.taltevia.soccer24.app.oldmainpage.MatchActivity;


/**
 * One team: a header with logo, name and league, and the tabs Info, Players and News.
 */
public class SingleTeamActivity extends DrawerActivity
{
    /**
     * Set only in onCreate from the intent extras and read on every refresh.
     */
    Team team;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reuses the single-match layout, which provides the toolbar, header_frame_container,
        // frame_container and fab views used below.
        setContentView(R.layout.activity_single_match);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        // setContentInsetsAbsolute takes pixels: 20 on the left and 0 on the right.
        toolbar.setContentInsetsAbsolute(20, 0);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so these calls
        // must come after that line.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Without a "TEAM" extra the team stays null, and refresh then opens MatchActivity.
        Bundle extras = getIntent().getExtras();
        // extras.get returns an Object, and the cast needs the "TEAM" extra to hold a Team.
        if(extras != null)
            team = (Team)extras.get("TEAM");

        // The layout's share button has no use on this page.
        findViewById(R.id.fab).setVisibility(View.GONE);

        refresh();
    }

    @Override
    protected void refresh()
    {
        // Each refresh replaces the header and tab fragments.
        super.refresh();

        if(this.team != null) {
            addHeaderFragment(this.team);
            addSingleTeamTabs(this.team);
        }
        else
        {
            Intent intent = new Intent(this, MatchActivity.class);
            startActivity(intent);
        }
    }

    public void addHeaderFragment(Team instance)
    {
        SingleTeamHeaderFragment fragment = SingleTeamHeaderFragment.newInstance(instance);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // commit schedules the transaction rather than running it at once, so the header fragment
        // attaches on a later pass of the main thread.
        fragmentManager.beginTransaction()
                .replace(R.id.header_frame_container, fragment)
                .commit();
    }

    public void addSingleTeamTabs(Team instance)
    {
        TabsFragment fragment = new TabsFragment();
        Bundle args = new Bundle();
        // The key must match the getParcelable("TEAM") call in TabsFragment.onCreateView.
        args.putParcelable("TEAM", instance);
        fragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment)
                .commit();
    }

    /**
     * The team's pages, as SingleMatchTabsFragment does for a match; the team travels in the
     * arguments under "TEAM".
     */
    public static class TabsFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            Context themedContext = new ContextThemeWrapper(getActivity(), R.style.AppThemeLight);
            LayoutInflater localinflater = inflater.cloneInContext(themedContext);
            // The arguments must have been set the way addSingleTeamTabs sets them. A TabsFragment
            // created without arguments gets null from getArguments here.
            Team team = getArguments().getParcelable("TEAM");
            View v = localinflater.inflate(R.layout.match_tabs_layout, container, false);

            ViewPager viewPager = (ViewPager) v.findViewById(R.id.viewpager);
            // The child fragment manager ties the three pages to this fragment, so they are
            // removed when a later refresh replaces it.
            SingleMatchTabsFragment.ViewPagerAdapter adapter = new SingleMatchTabsFragment.ViewPagerAdapter(getChildFragmentManager());
            adapter.addFragment(SingleTeamInfoFragment.newInstance(team), "Info");
            adapter.addFragment(SingleTeamPlayersFragment.newInstance(team), "Players");
            adapter.addFragment(SingleTeamNewsFragment.newInstance(team), "News");
            viewPager.setAdapter(adapter);

            TabLayout tabLayout = (TabLayout) v.findViewById(R.id.tabs);
            // Called after setAdapter, so the tabs are built from the pages already in the
            // adapter.
            tabLayout.setupWithViewPager(viewPager);
            int color = getActivity().getResources().getColor(R.color.material_drawer_divider);
            int sel_color = getActivity().getResources().getColor(R.color.material_drawer_primary);
            tabLayout.setTabTextColors(sel_color, color);

            return v;
        }
    }
}
