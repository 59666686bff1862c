package com.taltevia.soccer24.app.oldmainpage;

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
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.core.DayHandler;
import com.taltevia.soccer24.app.core.ServiceCalls;
import com.taltevia.soccer24.app.objects.MatchDate;
import com.taltevia.soccer24.app.singlematch.SingleMatchTabsFragment.ViewPagerAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

// Shows the matches grouped by day, one tab per match day, opening on today or the next day
// with matches.
public class MatchTabsFragment extends Fragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The inflater is re-themed with AppThemeLight, so the tabs layout takes that theme
        // whatever the activity's theme is.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppThemeLight);
        inflater = inflater.cloneInContext(contextThemeWrapper);
        getActivity().setTitle(R.string.drawer_item_matches);
        View view = inflater.inflate(R.layout.tabs_layout, container, false);
        // The adapter and current page are set before the tabs are linked, so the tabs take
        // their titles and selection from the pager.
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);

        tabLayout.setupWithViewPager(viewPager);
        // Both colours are white, so the tab text does not change colour on selection.
        int color = getActivity().getResources().getColor(R.color.white);
        int sel_color = getActivity().getResources().getColor(R.color.white);
        tabLayout.setTabTextColors(sel_color, color);

        // With more than three tabs they scroll and are centred. With up to three they share the
        // width as fixed tabs.
        if (viewPager.getAdapter().getCount() > 3) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        }
        else
            tabLayout.setTabMode(TabLayout.MODE_FIXED);

        return view;
    }

    /**
     * StatisticsTabsFragment overrides this. It runs from onCreateView before the tabs are linked.
     */
    protected void setupViewPager(ViewPager viewPager) {
        DBHelper db = new DBHelper(getActivity());

        // Day ids are "05 March 2016" (ServiceCalls.getMatchDateString); the table returns them
        // in no date order, so they are parsed and sorted, and days without matches are left out.
        DateFormat format = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
        ArrayList<Date> dates = new ArrayList<>();
        for (MatchDate matchDate : db.getMatchDates()) {
            if (db.hasMatchesFromDate(matchDate.getID())) {
                try {
                    dates.add(format.parse(matchDate.getID()));
                } catch (ParseException e) {
                    // An ID that does not parse is only logged, and its day gets no tab.
                    e.printStackTrace();
                }
            }
        }
        Collections.sort(dates);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        Date today = new Date();
        // current counts the days strictly before today. Because dates is sorted, that count is
        // the index of the first day on or after today. For example, days 3, 5 and 8 March with
        // today 6 March give current 2, which is the 8th.
        int current = 0;
        for (Date date : dates) {
            // Titles read "Today", "Yesterday", "Tomorrow" or "05 March".
            adapter.addFragment(MatchListingFragment.newInstance(ServiceCalls.getMatchDateString(date)),
                    DayHandler.getDay(DayHandler.getDateString(date)));
            // A parsed day is midnight, which is before the current moment, so sameDates keeps
            // today from counting as past.
            if (date.before(today) && !DayHandler.sameDates(date, today))
                current++;
        }

        viewPager.setAdapter(adapter);
        // The first day that is today or later; when every day is past, the pager clamps this
        // to the last day.
        viewPager.setCurrentItem(current);
    }
}
