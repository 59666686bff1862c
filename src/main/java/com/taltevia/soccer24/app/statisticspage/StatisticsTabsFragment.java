package com.taltevia.soccer24.app.statisticspage;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.oldmainpage.MatchTabsFragment;
import com.taltevia.soccer24.app.singlematch.SingleMatchTabsFragment;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.objects.League;

import java.util.ArrayList;

// Shows the league tables, one tab per league that has a table, in the match tabs' layout.
public class StatisticsTabsFragment extends MatchTabsFragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // super sets the matches title and calls setupViewPager, which runs the override below.
        // Setting the title after super makes "statistics" the one shown.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getActivity().setTitle(R.string.drawer_item_statistics);
        return view;
    }

    @Override
    protected void setupViewPager(ViewPager viewPager) {
        DBHelper db = new DBHelper(getActivity());
        ArrayList<League> leagues = db.getLeaguesWithTables();

        // StatisticsListFragment takes the league's index in getLeaguesWithTables, so the tabs
        // follow that same order.
        SingleMatchTabsFragment.ViewPagerAdapter adapter = new SingleMatchTabsFragment.ViewPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < leagues.size(); i++) {
            adapter.addFragment(StatisticsListFragment.newInstance(i), leagues.get(i).getName());
        }

        viewPager.setAdapter(adapter);
    }
}
