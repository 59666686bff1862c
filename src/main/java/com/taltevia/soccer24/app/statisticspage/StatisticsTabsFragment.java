package com.taltevia.soccer24.app.statisticspage;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.oldmainpage.MatchTabsFragment;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.objects.League;

import java.util.ArrayList;

// Shows the league tables, one tab per league that has a table.
public class StatisticsTabsFragment extends Fragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppThemeLight);
        inflater = inflater.cloneInContext(contextThemeWrapper);
        getActivity().setTitle(R.string.drawer_item_statistics);
        View view = inflater.inflate(R.layout.tabs_layout, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);

        tabLayout.setupWithViewPager(viewPager);
        int color = getActivity().getResources().getColor(R.color.white);
        int sel_color = getActivity().getResources().getColor(R.color.white);
        tabLayout.setTabTextColors(sel_color, color);

        if (viewPager.getAdapter().getCount() > 3) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        }
        else
            tabLayout.setTabMode(TabLayout.MODE_FIXED);

        return view;
    }

    private void setupViewPager(ViewPager viewPager) {
        DBHelper db = new DBHelper(getActivity());
        ArrayList<League> leagues = db.getLeaguesWithTables();

        // StatisticsListFragment takes the league's index in getLeaguesWithTables, so the tabs
        // follow that same order.
        MatchTabsFragment.ViewPagerAdapter adapter = new MatchTabsFragment.ViewPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < leagues.size(); i++) {
            adapter.addFragment(StatisticsListFragment.newInstance(i), leagues.get(i).getName());
        }

        viewPager.setAdapter(adapter);
    }
}
